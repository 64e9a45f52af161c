/*
 * Holds direct references to the text and image views of one history row, looked up once when the
 * holder is made, so binding code can set them without repeated searches.
 */
package com.yd.task.sign_in.module.history.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.task.sign_in.R;

public class CurrentHistoryViewHolder extends RecyclerView.ViewHolder {

    public TextView stageTextView;
    public TextView rewardTextView;
    public TextView numberTextView;
    public TextView startDateTextView;
    public TextView endDateTextView;
    public ImageView statusImageView;

    public CurrentHistoryViewHolder(View itemView) {
        super(itemView);

        // Each lookup returns null if the inflated row lacks that id.
        stageTextView = itemView.findViewById(R.id.stage_tv);
        rewardTextView = itemView.findViewById(R.id.reward_tv);
        numberTextView = itemView.findViewById(R.id.number_tv);
        startDateTextView = itemView.findViewById(R.id.start_date_tv);
        endDateTextView = itemView.findViewById(R.id.end_date_tv);
        statusImageView = itemView.findViewById(R.id.status_iv);
    }
}
