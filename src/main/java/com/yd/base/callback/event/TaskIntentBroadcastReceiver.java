/*
 * Each send method packs the caller's values into extras under fixed keys and broadcasts within
 * the app's package. onReceive matches the action and calls its hook. Every hook here is empty, so
 * a subclass registered as receiver does the work and must read the same keys the senders write.
 * Several senders share the common extras built by taskIntent, and the nickname always goes under
 * one shared key.
 */
package com.yd.base.callback.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The modules' launch requests to each other, as broadcasts within the host app: the send
 * methods build them, onReceive hands each to its hook, which the receiving module overrides.
 */
public class TaskIntentBroadcastReceiver extends BroadcastReceiver {

    /**
     * Matched by exact string equality in onReceive; an action not listed here is ignored.
     */
    public static final String ACTION_LAUNCH_TASK = "com.yd.task.action.LAUNCH_TASK";
    public static final String ACTION_LAUNCH_TASK_BACK_FLOW = "com.yd.task.action.LAUNCH_TASK_BACK_FLOW";
    public static final String ACTION_LAUNCH_TASK_ALI_PAY = "com.yd.task.action.LAUNCH_TASK_ALI_PAY";
    public static final String ACTION_LAUNCH_TASK_DEAL = "com.yd.task.action.LAUNCH_TASK_DEAL";
    public static final String ACTION_LAUNCH_LUCKY_NEW_YEAR = "com.yd.task.action.LAUNCH_LUCKY_NEW_YEAR";
    public static final String ACTION_LAUNCH_SIGN_IN = "com.yd.task.action.LAUNCH_SIGN_IN";
    public static final String ACTION_LAUNCH_LUCK = "com.yd.task.action.LAUNCH_LUCK";
    public static final String ACTION_LAUNCH_MALL = "com.yd.task.action.LAUNCH_MALL";
    public static final String ACTION_LAUNCH_PRODUCT_DETAIL = "com.yd.task.action.LAUNCH_PRODUCT_DETAIL";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches no branch.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_LAUNCH_TASK.equals(action)) {
            launchTask(context, intent);
        } else if (ACTION_LAUNCH_TASK_BACK_FLOW.equals(action)) {
            launchTaskBackFlow(context, intent);
        } else if (ACTION_LAUNCH_TASK_ALI_PAY.equals(action)) {
            launchTaskAliPay(context, intent);
        } else if (ACTION_LAUNCH_TASK_DEAL.equals(action)) {
            launchTaskDeal(context, intent);
        } else if (ACTION_LAUNCH_LUCKY_NEW_YEAR.equals(action)) {
            launchLuckyNewYearTask(context, intent);
        } else if (ACTION_LAUNCH_SIGN_IN.equals(action)) {
            launchSignInTask(context, intent);
        } else if (ACTION_LAUNCH_LUCK.equals(action)) {
            launchLuckTask(context, intent);
        } else if (ACTION_LAUNCH_MALL.equals(action)) {
            launchMallActivity(context, intent);
        } else if (ACTION_LAUNCH_PRODUCT_DETAIL.equals(action)) {
            launchProductDetailActivity(context, intent);
        }
    }

    /**
     * Each hook is empty, so an action a subclass does not override is received and dropped; only
     * launchTask is public.
     */
    public void launchTask(Context context, Intent intent) {
    }

    protected void launchTaskBackFlow(Context context, Intent intent) {
    }

    protected void launchTaskAliPay(Context context, Intent intent) {
    }

    protected void launchTaskDeal(Context context, Intent intent) {
    }

    protected void launchLuckyNewYearTask(Context context, Intent intent) {
    }

    protected void launchSignInTask(Context context, Intent intent) {
    }

    protected void launchLuckTask(Context context, Intent intent) {
    }

    protected void launchMallActivity(Context context, Intent intent) {
    }

    protected void launchProductDetailActivity(Context context, Intent intent) {
    }

    public void sendLaunchLuckTaskByAction(Context context, String marker, String masterColor, String nickname, String channel, String userId) {
        // Adds the nickname to the four common extras; the luck and lucky-new-year senders differ
        // only in their action.
        send(context, taskIntent(ACTION_LAUNCH_LUCK, marker, masterColor, channel, userId).putExtra("Fb}o7bQKr8+Z", nickname));
    }

    public void sendLaunchLuckyNewYearTaskByAction(Context context, String marker, String masterColor, String nickname, String channel, String userId) {
        send(context, taskIntent(ACTION_LAUNCH_LUCKY_NEW_YEAR, marker, masterColor, channel, userId).putExtra("Fb}o7bQKr8+Z", nickname));
    }

    public void sendLaunchSignInTaskByAction(Context context, String marker, String masterColor, String channel, String userId) {
        // Sign-in carries only the common extras.
        send(context, taskIntent(ACTION_LAUNCH_SIGN_IN, marker, masterColor, channel, userId));
    }

    public void sendLaunchTaskDealByAction(Context context, int rewardType, String masterColor, String rewardName, int type, int... rewardNum) {
        // Built directly rather than through taskIntent: reward fields, a type, and the reward
        // counts as an int array that is empty when none are passed. masterColor goes under the
        // key taskIntent uses for it.
        send(context, new Intent(ACTION_LAUNCH_TASK_DEAL).putExtra("u3QY$4LLf$qH", rewardType).putExtra("z]82wmaJsGd=", masterColor)
                .putExtra("ARRmK6%B^Ae4Ho", rewardName).putExtra(">oX4gYLosV,3", type).putExtra("EhCp[ja]cCF78t", rewardNum));
    }

    public void sendLaunchMallDetailByAction(Context context, String marker, String masterColor, String channel, String userId, String nickname, String productId) {
        // Adds the nickname under the shared key and the product id under its own key.
        send(context, taskIntent(ACTION_LAUNCH_PRODUCT_DETAIL, marker, masterColor, channel, userId)
                .putExtra("Fb}o7bQKr8+Z", nickname).putExtra("M$DU2eJu9[XV", productId));
    }

    public void sendLaunchMallByAction(Context context, String nickname, String channel, String userId) {
        // Marker and color are sent as null extras.
        send(context, taskIntent(ACTION_LAUNCH_MALL, null, null, channel, userId).putExtra("Fb}o7bQKr8+Z", nickname));
    }

    private static Intent taskIntent(String action, String marker, String masterColor, String channel, String userId) {
        // Carries the four extras used by every request sent here except the deal one.
        return new Intent(action)
                .putExtra("y@3b^Dfs9kyv", marker)
                .putExtra("z]82wmaJsGd=", masterColor)
                .putExtra("mvMtLvN.{4J6", channel)
                .putExtra("U3>9;dqWaQDf", userId);
    }

    /**
     * Manifest receivers of this app only.
     */
    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
