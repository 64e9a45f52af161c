/*
 * Adds nothing to OffsetLinearLayoutManager; it only places the same behavior in this package.
 */
package com.yd.activity.widget.slide;

import android.content.Context;

import com.yd.activity.widget.OffsetLinearLayoutManager;

public class YdOffsetLinearLayoutManager extends OffsetLinearLayoutManager {

    public YdOffsetLinearLayoutManager(Context context) {
        super(context);
    }
}
