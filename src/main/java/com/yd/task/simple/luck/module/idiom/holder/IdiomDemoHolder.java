/*
 * Holds one idiom demo cell and caches its panel_tv text view, so IdiomDemoAdapter can set the
 * cell's text on each bind without a view lookup.
 */
package com.yd.task.simple.luck.module.idiom.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.task.simple.luck.R;

public class IdiomDemoHolder extends RecyclerView.ViewHolder {
    public TextView panelTextView;

    public IdiomDemoHolder(View itemView) {
        super(itemView);
        panelTextView = itemView.findViewById(R.id.panel_tv);
    }
}
