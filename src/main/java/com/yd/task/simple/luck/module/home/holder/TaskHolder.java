/*
 * Caches the views of one task row for a RecyclerView adapter. The constructor looks up each view
 * by id once, so binding code can fill the row without searching the view tree again.
 */
package com.yd.task.simple.luck.module.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.task.simple.luck.R;

public class TaskHolder extends RecyclerView.ViewHolder {

    public View topView;
    public View bottomView;
    public ImageView iconImageView;
    public TextView titleTextView;
    public TextView descTextView;
    /**
     * Declared as TextView, so the btn_submit view must be a TextView or a subclass such as
     * Button.
     */
    public TextView submitButton;

    public TaskHolder(View itemView) {
        super(itemView);
        topView = itemView.findViewById(R.id.v_top);
        bottomView = itemView.findViewById(R.id.v_bottom);
        iconImageView = itemView.findViewById(R.id.iv_icon);
        titleTextView = itemView.findViewById(R.id.tv_title);
        descTextView = itemView.findViewById(R.id.tv_desc);
        submitButton = itemView.findViewById(R.id.btn_submit);
    }
}
