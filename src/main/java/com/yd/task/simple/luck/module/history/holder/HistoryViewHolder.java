/*
 * Caches the icon, title, reward, date and divider views of one prize-history row, found by id
 * once per holder so that each bind only sets their content.
 */
package com.yd.task.simple.luck.module.history.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.task.simple.luck.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {


    public ImageView iconImageView;
    public TextView titleTextView;
    public TextView rewardTextView;
    public TextView dateTextView;
    public View line;

    public HistoryViewHolder(@NonNull View itemView) {
        super(itemView);

        // findViewById returns null when the inflated layout lacks an id, and that only shows up
        // later when the adapter sets the view.
        iconImageView = itemView.findViewById(R.id.icon_iv);
        titleTextView = itemView.findViewById(R.id.title_tv);
        rewardTextView = itemView.findViewById(R.id.reward_tv);
        dateTextView = itemView.findViewById(R.id.date_tv);
        line = itemView.findViewById(R.id.line);
    }
}
