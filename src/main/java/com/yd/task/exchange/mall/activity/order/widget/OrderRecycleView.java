package com.yd.task.exchange.mall.activity.order.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list of the region picker that can bring a row to its top and go back to its start.
 */
public class OrderRecycleView extends RecyclerView {

    public OrderRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        scrollToPosition(0);
    }

    public void smoothMoveToPosition(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }
}
