/*
 * Holds the message and time text views of one acceptance-history row, found once when the holder
 * is created so that each bind only sets their text.
 */
package com.yd.task.simple.luck.module.history.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.task.simple.luck.R;

public class AcceptanceHistoryViewHolder extends RecyclerView.ViewHolder {


    public TextView messageTextView;
    public TextView timeTextView;

    public AcceptanceHistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        messageTextView = itemView.findViewById(R.id.message_tv);
        timeTextView = itemView.findViewById(R.id.time_tv);
    }
}
