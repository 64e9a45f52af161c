package com.yd.config.utils;

import android.util.Log;

/**
 * Stand-in for the ad SDK's log helper: writes to logcat.
 */
public class LogcatUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
