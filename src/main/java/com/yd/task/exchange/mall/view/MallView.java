/*
 * Exposes the main mall screen's widgets: the title, the item RecyclerView, the currency and coins
 * texts, and the record and detail texts.
 */
package com.yd.task.exchange.mall.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

public interface MallView {
    TextView titleTextView();

    RecyclerView listRecyclerView();

    TextView currencyTextView();

    TextView coinsTextView();

    TextView recordTextView();

    TextView detailTextView();
}
