/*
 * Caches the stage, title, description and status views of one row, looked up once per holder so
 * that binding can reuse them.
 */
package com.yd.task.sign_in.module.history.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.task.sign_in.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    public TextView stageTextView;
    public TextView titleTextView;
    public TextView descTextView;
    public ImageView statusImageView;

    public HistoryViewHolder(View itemView) {
        super(itemView);

        stageTextView = itemView.findViewById(R.id.stage_tv);
        titleTextView = itemView.findViewById(R.id.title_tv);
        descTextView = itemView.findViewById(R.id.desc_tv);
        statusImageView = itemView.findViewById(R.id.status_iv);
    }
}
