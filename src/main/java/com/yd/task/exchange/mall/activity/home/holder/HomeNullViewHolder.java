/*
 * Placeholder for unknown home item types: it shows no_iv and binds nothing.
 */
package com.yd.task.exchange.mall.activity.home.holder;

import android.view.View;

import com.yd.task.exchange.mall.R;

/**
 * 缺省viewHolder
 */
public class HomeNullViewHolder extends HomeBaseViewHolder {
    public HomeNullViewHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.no_iv).setVisibility(View.VISIBLE);
    }
}
