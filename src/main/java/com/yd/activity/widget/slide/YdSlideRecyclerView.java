/*
 * Reports the list's vertical scroll offset to one registered listener each time the view's scroll
 * position changes. The no-argument setLayoutManager() installs YdOffsetLinearLayoutManager.
 */
package com.yd.activity.widget.slide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class YdSlideRecyclerView extends RecyclerView {

    public interface OnScrollListener {
        void onScroll(int v);
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops the reports.
     */
    private OnScrollListener listener;

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }
    public YdSlideRecyclerView(Context context) {
        super(context);
    }

    public YdSlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YdSlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(){
        setLayoutManager(new YdOffsetLinearLayoutManager(getContext()));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(null != listener){
            // The listener gets computeVerticalScrollOffset(), not the t argument, so the value is
            // what the current layout manager computes as the offset.
            listener.onScroll(computeVerticalScrollOffset());
        }
    }
}
