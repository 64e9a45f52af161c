/*
 * A FrameLayout that can move itself down by the system status-bar height, only once.
 */
package com.yd.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A floating icon's frame; setTopBar keeps it below the status bar.
 */
public class YdFloatLayout extends FrameLayout {

    public YdFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean topBar;

    public void setTopBar() {
        // This guard stops repeated calls from adding the margin again.
        if (topBar) {
            return;
        }
        topBar = true;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Needs the system dimension to exist and margin-capable layout params, which exist only
        // once the view sits in a parent. Otherwise nothing moves, but the flag stays set.
        if (id > 0 && getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) getLayoutParams()).topMargin += getResources().getDimensionPixelSize(id);
            requestLayout();
        }
    }
}
