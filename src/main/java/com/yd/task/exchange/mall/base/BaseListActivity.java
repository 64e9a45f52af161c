/*
 * Base activity for paged lists. It sends the layout id and the init step to abstract hooks. It
 * also holds the paging state that its two scroll listeners read: a page counter starting at 1, an
 * in-flight flag and a more-data flag. A subclass attaches one listener to a RecyclerView, and
 * that listener calls more() when the list nears its end, but only while requesting is false and
 * canRequestData is true. The subclass must set those flags around each load and advance the page
 * itself with addPage or setPage.
 */
package com.yd.task.exchange.mall.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yd.base.base.BaseActivity;

public abstract class BaseListActivity extends BaseActivity {

    private boolean isCanRequestData;
    private boolean isRequesting;
    private int page = 1;

    @Override
    protected final int getRootLayoutId() {
        return getRootView();
    }

    public interface OnMoreListener {
        void more();
    }

    protected abstract int getRootView();

    @Override
    protected final void init() {
        initData();
    }
    
    protected abstract void initData();

    /**
     * The adapter must be set before this call, or no listener is attached. The listener fires
     * when the last visible position is among the final three items: with 20 items, positions 17
     * to 19 qualify because 19 > 16. dy != 0 skips callbacks that arrive without vertical
     * movement. more() fires again on every qualifying scroll event until the caller sets
     * requesting to true.
     */
    public void setListMoreListener(RecyclerView recyclerView, OnMoreListener moreListener) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (linearLayoutManager.findLastVisibleItemPosition() > recyclerView.getAdapter().getItemCount() - 4
                        && !isRequesting() && isCanRequestData() && dy != 0) {
                    if (moreListener != null) {
                        moreListener.more();
                    }
                }
            }
        });
    }

    public void setRareListMoreListener(RecyclerView recyclerView, OnMoreListener moreListener) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running total of dy since this listener was attached. With a list 1000 px tall,
            // more() becomes eligible once the total reaches 900.
            int scrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // Loads more once the accumulated scroll distance nears the list's own height
                if (!isRequesting() && isCanRequestData()
                        && scrollY >= recyclerView.getHeight() - 100) {
                    if (moreListener != null) {
                        moreListener.more();
                    }
                }
            }
        });
    }

    public boolean isRequesting() {
        return isRequesting;
    }
    
    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }

    public boolean isCanRequestData() {
        return isCanRequestData;
    }

    public void setCanRequestData(boolean canRequestData) {
        isCanRequestData = canRequestData;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void addPage() {
        page++;
    }

}
