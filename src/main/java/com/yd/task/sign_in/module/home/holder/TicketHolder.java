/*
 * Holds the icon, title and submit views of one ticket row for a RecyclerView adapter, resolved
 * once in the constructor; the submit control is typed as a TextView, so any TextView subclass in
 * the layout fits.
 */
package com.yd.task.sign_in.module.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.task.sign_in.R;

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
