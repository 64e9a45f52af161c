/*
 * View holder that finds control_tv once at construction and exposes it, so an adapter can bind
 * text without calling findViewById again.
 */
package com.yd.task.sign_in.module.idiom.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.task.sign_in.R;

public class IdiomPanelHolder extends RecyclerView.ViewHolder {
    public TextView controlTextView;

    public IdiomPanelHolder(View itemView) {
        super(itemView);
        controlTextView = itemView.findViewById(R.id.control_tv);
    }
}
