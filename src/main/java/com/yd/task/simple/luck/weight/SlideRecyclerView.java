package com.yd.task.simple.luck.weight;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.yd.activity.widget.OffsetLinearLayoutManager;

/**
 * RecyclerView
 */

public class SlideRecyclerView extends RecyclerView {

    /**
     * OnScrollListener here is the nested interface below, not RecyclerView.OnScrollListener. The
     * setter overloads the inherited one rather than overriding it.
     */
    private OnScrollListener listener;

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A no-argument overload; the inherited setLayoutManager(LayoutManager) is still available.
     */
    public void setLayoutManager() {
        OffsetLinearLayoutManager linearLayoutManager = new OffsetLinearLayoutManager(getContext());
        this.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != listener) {
            // RecyclerView scrolls by moving its children, so t here stays 0. The offset reported
            // comes from computeVerticalScrollOffset, whose value the layout manager decides.
            listener.onScroll(computeVerticalScrollOffset());
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

}
