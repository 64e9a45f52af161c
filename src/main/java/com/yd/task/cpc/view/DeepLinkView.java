/*
 * Lets the presenter reach the RecyclerView that it fills with apps.
 */
package com.yd.task.cpc.view;

import android.support.v7.widget.RecyclerView;

public interface DeepLinkView {
    RecyclerView recyclerView();
}
