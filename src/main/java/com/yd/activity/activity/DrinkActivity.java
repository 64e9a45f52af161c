package com.yd.activity.activity;

import com.yd.activity.util.HDConstant;

/**
 * Drinking water: its stages, the next one claimed by the button.
 */
public class DrinkActivity extends StageActivity {

    @Override
    protected String title() {
        return "喝水";
    }

    @Override
    protected String loadPath() {
        return HDConstant.DAO.GET_DRINK;
    }

    @Override
    protected String stagePath() {
        return HDConstant.DAO.STAGED_DRINK;
    }
}
