/*
 * Holds one answer-panel cell and caches its control_tv text view, which IdiomPanelAdapter fills
 * with the candidate string on each bind.
 */
package com.yd.task.simple.luck.module.idiom.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.task.simple.luck.R;

public class IdiomPanelHolder extends RecyclerView.ViewHolder {
    public TextView controlTextView;
    public IdiomPanelHolder(View itemView) {
        super(itemView);
        controlTextView = itemView.findViewById(R.id.control_tv);
    }
}
