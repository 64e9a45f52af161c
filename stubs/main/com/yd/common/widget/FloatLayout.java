package com.yd.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's floating layout: a plain FrameLayout.
 */
public class FloatLayout extends FrameLayout {

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
