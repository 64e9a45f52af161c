package com.yd.task.sign_in;

import android.app.Activity;
import android.content.Intent;

import com.yd.activity.util.log.LogUtil;
import com.yd.task.sign_in.module.home.activity.HomePageActivity;
import com.yd.task.sign_in.module.home.fragment.HomePageFragment;

/**
 * Opens the sign-in module's home page, as a screen or as an embeddable fragment.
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
        navigate(context, HomePageActivity.class);
    }

    /** Opens a module's home page in a new task. */
    public static void navigate(Activity context, Class<? extends Activity> homePage) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = new Intent(context, homePage);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    HomePageFragment getTaskFragment() {
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
        }
        return homePageFragment;
    }
}
