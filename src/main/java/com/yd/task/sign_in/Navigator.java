/*
 * Singleton that opens the sign-in home page. navigateToTaskActivity starts HomePageActivity
 * through the static navigate, which the luck module's Navigator also uses for its own home page.
 * getTaskFragment hands out one HomePageFragment, made on the first call and reused after.
 * launchSignInTask reads four string extras from a launch intent and passes them to a
 * SignInLaunchManager built with a marker and a master colour.
 */
package com.yd.task.sign_in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yd.activity.util.log.LogUtil;
import com.yd.base.callback.event.TaskIntentBroadcastReceiver;
import com.yd.task.sign_in.module.home.activity.HomePageActivity;
import com.yd.task.sign_in.module.home.fragment.HomePageFragment;

/**
 * Opens the sign-in module's home page, as a screen or as an embeddable fragment. As a
 * TaskIntentBroadcastReceiver it also turns incoming launch intents into a SignInLaunchManager launch.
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
        navigate(context, HomePageActivity.class);
    }

    /** Opens a module's home page in a new task. */
    public static void navigate(Context context, Class<? extends Activity> homePage) {
        // A null context is logged and ignored instead of throwing.
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = new Intent(context, homePage);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context, such as the application or a broadcast receiver,
        // start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    HomePageFragment getTaskFragment() {
        // The same fragment object is returned every time, so a host must not add it to two
        // containers at once.
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
        }
        return homePageFragment;
    }

    @Override
    protected void launchSignInTask(Context context, Intent intent) {
        new SignInLaunchManager.Builder()
                .setMarker(intent.getStringExtra("y@3b^Dfs9kyv"))
                .setMasterColor(intent.getStringExtra("z]82wmaJsGd="))
                .build()
                .launch(context, intent.getStringExtra("mvMtLvN.{4J6"), intent.getStringExtra("U3>9;dqWaQDf"));
    }
}
