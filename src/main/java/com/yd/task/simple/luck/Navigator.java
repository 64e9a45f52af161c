package com.yd.task.simple.luck;

import android.app.Activity;

import com.yd.task.simple.luck.module.home.activity.HomePageActivity;
import com.yd.task.simple.luck.module.home.fragment.HomePageFragment;

/**
 * Opens the luck module's home page, as a screen or as an embeddable fragment.
 */
public class Navigator {

    private static Navigator instance;

    private HomePageFragment homePageFragment;

    public static Navigator getInstance() {
        if (instance == null) {
            synchronized (Navigator.class) {
                if (instance == null) {
                    instance = new Navigator();
                }
            }
        }
        return instance;
    }

    public void navigateToTaskActivity(Activity context) {
        com.yd.task.sign_in.Navigator.navigate(context, HomePageActivity.class);
    }

    HomePageFragment getTaskFragment() {
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
        }
        return homePageFragment;
    }
}
