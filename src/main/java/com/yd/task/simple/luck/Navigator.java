/*
 * Singleton that opens the luck home page through the sign-in Navigator's static navigate, so both
 * modules start their screens the same way. getTaskFragment keeps one HomePageFragment, created on
 * the first call. launchLuckTask reads five string extras from a launch intent. It builds a
 * LuckLaunchManager with marker, master colour and nickname, and launches it with the other two.
 */
package com.yd.task.simple.luck;

import android.content.Context;
import android.content.Intent;

import com.yd.base.callback.event.TaskIntentBroadcastReceiver;
import com.yd.task.simple.luck.module.home.activity.HomePageActivity;
import com.yd.task.simple.luck.module.home.fragment.HomePageFragment;

/**
 * Opens the luck module's home page, as a screen or as an embeddable fragment. As a
 * TaskIntentBroadcastReceiver it also turns incoming launch intents into a LuckLaunchManager launch.
 */
public class Navigator extends TaskIntentBroadcastReceiver {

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

    public void navigateToTaskActivity(Context context) {
        com.yd.task.sign_in.Navigator.navigate(context, HomePageActivity.class);
    }

    /**
     * Package-private and lazy: the fragment is built on the first request, and the same one is
     * returned afterwards.
     */
    HomePageFragment getTaskFragment() {
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
        }
        return homePageFragment;
    }

    @Override
    protected void launchLuckTask(Context context, Intent intent) {
        new LuckLaunchManager.Builder()
                .setMarker(intent.getStringExtra("y@3b^Dfs9kyv"))
                .setMasterColor(intent.getStringExtra("z]82wmaJsGd="))
                .setNickName(intent.getStringExtra("Fb}o7bQKr8+Z"))
                .build()
                .launch(context, intent.getStringExtra("mvMtLvN.{4J6"), intent.getStringExtra("U3>9;dqWaQDf"));
    }
}
