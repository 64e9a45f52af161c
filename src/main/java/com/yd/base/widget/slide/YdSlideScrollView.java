/*
 * Puts the activity package's YdSlideScrollView under the base widget package, passing its three
 * standard view constructors through and adding no behaviour.
 */
package com.yd.base.widget.slide;

import android.content.Context;
import android.util.AttributeSet;

public class YdSlideScrollView extends com.yd.activity.widget.slide.YdSlideScrollView {

    public YdSlideScrollView(Context context) {
        super(context);
    }

    public YdSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YdSlideScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
