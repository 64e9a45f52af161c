/*
 * View holder for one cell of the idiom demo grid; it looks up panel_tv once so binding can set
 * its text directly.
 */
package com.yd.task.sign_in.module.idiom.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.task.sign_in.R;

public class IdiomDemoHolder extends RecyclerView.ViewHolder {
    public TextView panelTextView;

    public IdiomDemoHolder(View itemView) {
        super(itemView);
        panelTextView = itemView.findViewById(R.id.panel_tv);
    }
}
