package com.yd.activity.activity;

import com.yd.activity.util.HDConstant;

/**
 * Walking: its stages, the next one claimed by the button.
 */
public class WalkActivity extends StageActivity {

    @Override
    protected String title() {
        return "走路";
    }

    @Override
    protected String loadPath() {
        return HDConstant.DAO.GET_WALK_ACTIVITY;
    }

    @Override
    protected String stagePath() {
        return HDConstant.DAO.STAGED_WALK;
    }
}
