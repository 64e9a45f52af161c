/*
 * Holds the user and ticket text views of one prize-list row, looked up by id once when the row
 * view is created.
 */
package com.yd.task.sign_in.module.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.task.sign_in.R;

public class DetailViewHolder extends BaseViewHolder {

    public TextView userTextView;
    public TextView ticketTextView;

    public DetailViewHolder(View itemView) {
        super(itemView);
        this.userTextView = (TextView) itemView.findViewById(R.id.user_tv);
        this.ticketTextView = (TextView) itemView.findViewById(R.id.ticket_tv);
    }

}
