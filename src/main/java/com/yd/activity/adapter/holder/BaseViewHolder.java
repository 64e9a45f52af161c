/*
 * A plain RecyclerView holder that only passes the item view to its parent.
 */
package com.yd.activity.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
