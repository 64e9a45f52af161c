/*
 * A ScrollView that passes its vertical scroll offset to one listener on every scroll change.
 * BaseActivity's top bar fades with that offset.
 */
package com.yd.activity.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 */

public class YdSlideScrollView extends ScrollView {

    private OnScrollListener listener;

    /**
     * A new listener replaces the old one.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public YdSlideScrollView(Context context) {
        super(context);
    }

    public YdSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YdSlideScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only t, the new top offset in pixels, is passed on. With no listener set, the view just
     * scrolls.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != listener) {
            listener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

}
