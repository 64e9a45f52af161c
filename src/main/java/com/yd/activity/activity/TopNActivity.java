package com.yd.activity.activity;

import com.yd.activity.util.HDConstant;

/**
 * The TopN wall: its stages, the next one claimed by the button.
 */
public class TopNActivity extends StageActivity {

    @Override
    protected String title() {
        return "TopN 积分墙";
    }

    @Override
    protected String loadPath() {
        return HDConstant.DAO.GET_TOP_N;
    }

    @Override
    protected String stagePath() {
        return HDConstant.DAO.STAGED_TOP_N;
    }
}
