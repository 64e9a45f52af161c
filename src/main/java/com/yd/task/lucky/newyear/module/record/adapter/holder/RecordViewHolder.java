/*
 * Holds a record row's picture, order status, name and time views. They are looked up once when
 * the holder is created, so binding a row needs no further findViewById calls. The row layout must
 * contain all four ids.
 */
package com.yd.task.lucky.newyear.module.record.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.task.lucky.newyear.R;

public class RecordViewHolder extends RecyclerView.ViewHolder {
    public ImageView picImageView;
    public TextView orderStatusTextView;
    public TextView nameTextView;
    public TextView timeTextView;

    public RecordViewHolder(View itemView) {
        super(itemView);
        picImageView = itemView.findViewById(R.id.pic_iv);
        orderStatusTextView = itemView.findViewById(R.id.order_status_tv);
        nameTextView = itemView.findViewById(R.id.name_tv);
        timeTextView = itemView.findViewById(R.id.time_tv);
    }
}
