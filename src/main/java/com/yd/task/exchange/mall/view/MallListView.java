/*
 * Exposes the widgets of a mall list screen: its RecyclerView, title text and noImageView.
 */
package com.yd.task.exchange.mall.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

public interface MallListView {
    RecyclerView listRecyclerView();

    TextView titleTextView();
    ImageView noImageView();
}
