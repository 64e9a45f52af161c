/*
 * Writes error logs under one tag; e logs only after setDebug(true), while printE always logs.
 */
package com.yd.base.util.log;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "YdTask";

    private static boolean isDebug;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null", because Log rejects null messages.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void printE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
