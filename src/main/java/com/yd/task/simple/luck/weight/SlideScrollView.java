/*
 * Subclass of YdSlideScrollView that only forwards the three standard view constructors and adds
 * no behavior of its own.
 */
package com.yd.task.simple.luck.weight;

import android.content.Context;
import android.util.AttributeSet;

public class SlideScrollView extends com.yd.activity.widget.slide.YdSlideScrollView {

    public SlideScrollView(Context context) {
        super(context);
    }

    public SlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
