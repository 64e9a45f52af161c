/*
 * Caches display density and screen width from setAppContext; until it runs, density stays 1 and
 * mScreenWidth 0.
 */
package com.yd.base.util;

import android.content.Context;

public class DensityUtils {

    public static int mScreenWidth;

    private static float density = 1f;

    public static void setAppContext(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds, e.g. 3 dp at density 2.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dp * density + 0.5f);
    }
}
