package com.teltelix.cardv.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull-to-refresh around a StickyGridHeadersGridView, which takes the grid attributes of the layout. */
public class PullToRefreshGridHeadersView extends PullToRefreshBase<StickyGridHeadersGridView> {

    public PullToRefreshGridHeadersView(Context context) {
        super(context);
    }

    public PullToRefreshGridHeadersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyGridHeadersGridView createRefreshableView(Context context, AttributeSet attrs) {
        StickyGridHeadersGridView gridView = new StickyGridHeadersGridView(context, attrs);
        // the layout's id belongs to this view, not to the grid inside it
        gridView.setId(View.NO_ID);
        return gridView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        StickyGridHeadersGridView gridView = getRefreshableView();
        if (gridView.getChildCount() == 0) {
            return true;
        }
        return gridView.getFirstVisiblePosition() == 0
                && gridView.getChildAt(0).getTop() >= gridView.getPaddingTop();
    }

    /** Refreshes as a pull-down would: shows the indicator and calls onPullDownToRefresh. */
    public void autoRefresh() {
        setRefreshing();
    }
}
