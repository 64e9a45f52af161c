/*
 * Exposes the sliding RecyclerView that a history screen must supply.
 */
package com.yd.task.sign_in.module.history.view;

import android.support.v7.widget.RecyclerView;

public interface CurrentHistoryView {

    RecyclerView slideRecyclerView();
}
