/*
 * Static helpers that log through android.util.Log with the tag wrapped in dashes, or show a long
 * Toast.
 */
package com.teltelix.cardv.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtil {

    public static void i(Object TAG, Object obj) {
        Log.i("--" + TAG + "--", obj + "  >>>");
    }

    public static void showInfo(Context context, Object obj) {
        Toast.makeText(context, obj + "", Toast.LENGTH_LONG).show();
    }

    public static void e(Object obj) {
        Log.e("--error--", obj + "  >>>");
    }
}
