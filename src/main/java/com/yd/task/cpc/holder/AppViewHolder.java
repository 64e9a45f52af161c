/*
 * Holds the views of one app list row, looking up the name, description, icon and open button once
 * when the holder is built so binding code can reuse them.
 */
package com.yd.task.cpc.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.task.cpc.R;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public TextView nameTextView;
    public TextView descTextView;
    public ImageView iconImageView;
    public Button openAppButton;

    /**
     * The row layout must contain all four ids; findViewById returns null for any id it lacks,
     * leaving that field null.
     */
    public AppViewHolder(View itemView) {
        super(itemView);
        this.nameTextView = (TextView) itemView.findViewById(R.id.name_tv);
        this.descTextView = (TextView) itemView.findViewById(R.id.desc_tv);
        this.iconImageView = (ImageView) itemView.findViewById(R.id.icon_iv);
        this.openAppButton = (Button) itemView.findViewById(R.id.open_app_btn);
    }
}
