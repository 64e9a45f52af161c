/*
 * Subclass of YdSlideRecyclerView that only forwards the three standard view constructors and adds
 * no behavior of its own.
 */
package com.yd.task.simple.luck.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.yd.activity.widget.slide.YdSlideRecyclerView;

/**
 * RecyclerView
 */
public class SlideRecyclerView extends YdSlideRecyclerView {

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
