/*
 * Stand-in for JPush's JPushInterface (not served by any registry): a push service; without it no
 * notification arrives, so the activity callbacks have nothing to report.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
