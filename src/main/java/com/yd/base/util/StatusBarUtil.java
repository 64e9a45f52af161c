/*
 * Static helpers that prepare an activity's window so content can draw under a transparent status
 * bar, and that set the bar's colour and icon shade.
 */
package com.yd.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        // android.R.id.content holds the layout set by setContentView, and its first child is the
        // root view that decides whether system-window insets apply.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // With no content child there is nothing to change.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // While the translucent flag is set, the system overlays its own tint and
        // setStatusBarColor has no effect, so the flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw the system bar backgrounds itself for setStatusBarColor to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Lets the layout extend beneath the status bar while keeping the insets stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons: false where the system cannot draw them (before Android 6).
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; any other visibility flags already set are kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static void setStatusBarColor(Activity activity, String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, e.g. a colour
        // without its leading '#'.
        activity.getWindow().setStatusBarColor(Color.parseColor(color));
    }
}
