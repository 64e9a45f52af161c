/*
 * Declares accessors for a title label, a list and a tips label that an implementing screen
 * supplies.
 */
package com.yd.task.simple.luck.module.history.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

public interface AcceptanceHistoryView {

    TextView titleTextView();

    RecyclerView listRecyclerView();

    TextView tipsTextView();
}
