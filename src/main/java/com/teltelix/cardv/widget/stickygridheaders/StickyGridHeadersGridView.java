/*
 * Adds no behaviour to the library grid: each of the three constructors hands its arguments
 * unchanged to the matching superclass constructor, so inflation with or without a default style
 * works as for the library class.
 */
package com.teltelix.cardv.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;

/** The sticky-header grid of com.tonicartos:stickygridheaders under the app's package. */
public class StickyGridHeadersGridView extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView {

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
