/*
 * Holds the icon, title and submit views of one ticket row, looked up by id once in the
 * constructor so an adapter can rebind the row without searching the view tree again.
 */
package com.yd.task.simple.luck.module.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.task.simple.luck.R;

public class TicketHolder extends RecyclerView.ViewHolder {

    public ImageView iconImageView;
    public TextView titleTextView;
    public TextView submitButton;

    public TicketHolder(View itemView) {
        super(itemView);
        iconImageView = itemView.findViewById(R.id.iv_icon);
        titleTextView = itemView.findViewById(R.id.tv_title);
        submitButton = itemView.findViewById(R.id.btn_submit);
    }
}
