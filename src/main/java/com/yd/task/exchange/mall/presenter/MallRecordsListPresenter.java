/*
 * Shows the user's exchange records as a paged vertical list. init issues the first request, and
 * scrolling asks for the next page once one of the last three rows is visible. The isRequesting
 * flag and the server's isMore flag guard each request. Each reply appends items, plays a layout
 * animation on the first non-empty fill, sets the title, and shows an empty-state image when
 * nothing at all was returned.
 */
package com.yd.task.exchange.mall.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.yd.base.base.Presenter;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.util.MyLayoutAnimationHelper;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.adapter.MallRecordsListAdapter;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;
import com.yd.task.exchange.mall.pojo.mall.MallRecordsListPoJo;
import com.yd.task.exchange.mall.view.MallListView;

import java.util.List;

public class MallRecordsListPresenter extends Presenter<MallListView> {

    private MallRecordsListAdapter mallRecordsListAdapter;
    private boolean isCanRequestData;
    private boolean isRequesting;
    /**
     * Next page to fetch, starting at 1 and incremented on each successful reply.
     */
    private int page = 1;

    public void init() {

        mallRecordsListAdapter = new MallRecordsListAdapter();
        if (getView().listRecyclerView().getItemAnimator() != null) {
            ((SimpleItemAnimator) getView().listRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        }
        getView().listRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        getView().listRecyclerView().setAdapter(mallRecordsListAdapter);

        getView().listRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 10 rows, a page is requested once row 7, 8 or 9 is visible while
                // scrolling vertically.
                if (lastVisibleItemPosition > mallRecordsListAdapter.getItemCount() - 4 && !isRequesting && isCanRequestData && dy != 0) {
                    requestRecords();
                }
            }
        });

        requestRecords();
    }

    private void requestRecords() {
        isRequesting = true;
        ExchangeHttpDataStorage.getInstance().requestRecords(page, new BaseHttpDataStorage.OnHttpDataListener<MallRecordsListPoJo>() {
            @Override
            public void resort(MallRecordsListPoJo t) {
                if (mActivity == null) {
                    return;
                }
                isCanRequestData = t.isMore;
                // Cleared before the adapter update, so the scroll check may request again as soon
                // as new rows lay out.
                isRequesting = false;
                page++;
                List<MallPoJo> mallPoJos = t.mallPoJos;
                if (mallPoJos != null && mallPoJos.size() > 0) {
                    if (mallRecordsListAdapter.getItemCount() == 0) {
                        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(getView().listRecyclerView(),789321);
                    }
                    mallRecordsListAdapter.addAllData(mallPoJos);
                }
                // The empty-state image appears only when the server reports no more pages and the
                // list is still empty; nothing here hides it again.
                if (!isCanRequestData && mallRecordsListAdapter.getItemCount() == 0) {
                    getView().noImageView().setVisibility(View.VISIBLE);
                }
                getView().titleTextView().setText(t.title + "");
            }

            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());

                // On failure page is unchanged, so the next scroll retries the same page.
                isRequesting = false;
            }
        });
    }
}
