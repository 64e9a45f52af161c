package com.baidu.mobstat;

import android.content.Context;

/**
 * Compile-time stand-in for Baidu Mobstat (no registry serves it): CustomActivity checks for it
 * with Class.forName and, as it is not built, logs that it is absent.
 */
public class StatService {

    public static String getAppKey(Context context) {
        return null;
    }

    public static void start(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }

    public static void onEvent(Context context, String id, String label, int count) {
    }
}
