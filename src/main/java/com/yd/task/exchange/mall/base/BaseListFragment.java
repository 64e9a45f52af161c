/*
 * Fragment counterpart of the list base. It sends the layout id and init step to abstract hooks
 * and keeps a page counter starting at 1, plus the in-flight and more-data flags that its scroll
 * listener reads. Unlike the activity version, these hooks are not final, and turning more data on
 * also advances the page.
 */
package com.yd.task.exchange.mall.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yd.base.base.BaseCustomFragment;

public abstract class BaseListFragment extends BaseCustomFragment {

    private boolean isCanRequestData;
    private boolean isRequesting;
    private int page = 1;

    @Override
    protected int getRootLayoutId() {
        return getRootView();
    }

    public interface OnMoreListener {
        void more();
    }

    protected abstract int getRootView();

    @Override
    protected void init() {
        initData();
    }

    protected abstract void initData();

    /**
     * Same trigger as the activity version. The adapter must already be set, and more() fires when
     * the last visible item is among the final three, only on real scrolls, while not requesting
     * and while more data is allowed.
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

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }

    public boolean isCanRequestData() {
        return isCanRequestData;
    }

    /**
     * Passing true also increments the page, so two calls with true in a row skip a page: starting
     * from page 1, they leave page 3.
     */
    public void setCanRequestData(boolean canRequestData) {
        isCanRequestData = canRequestData;
        if (isCanRequestData) {
            addPage();
        }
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
