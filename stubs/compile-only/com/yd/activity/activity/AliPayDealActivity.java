package com.yd.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Compile-time stand-in for the task SDK's Alipay withdrawal screen (issue 13) until it joins the
 * build: javac sees it, the build does not hold it.
 */
public class AliPayDealActivity extends Activity {

    public static Intent getCallingIntent(Context context, String marker, String channel, String vuid,
                                          String masterColor, boolean isDebug, int selectedPage, Class<?> clazz) {
        return new Intent(context, clazz);
    }
}
