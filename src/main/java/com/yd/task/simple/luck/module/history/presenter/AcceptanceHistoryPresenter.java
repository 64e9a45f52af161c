/*
 * Drives the paged acceptance-history screen. init wires a linear list to
 * AcceptanceHistoryAdapter, installs a scroll listener and fetches the first page. Each successful
 * response stores whether more pages exist, advances the page counter and appends the records. The
 * scroll listener starts the next fetch near the end of the list and shows the tips text once the
 * end of the last page is in view. isRequesting is set before each call and cleared by both
 * callbacks, so scrolling cannot start overlapping fetches.
 */
package com.yd.task.simple.luck.module.history.presenter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.yd.activity.base.Presenter;
import com.yd.activity.util.MyLayoutAnimationHelper;
import com.yd.task.simple.luck.helper.LuckHttpDataStorage;
import com.yd.task.simple.luck.module.history.adapter.AcceptanceHistoryAdapter;
import com.yd.task.simple.luck.module.history.pojo.acceptance.AcceptanceHistoryPoJo;
import com.yd.task.simple.luck.module.history.pojo.acceptance.AcceptanceHistoryResultPoJo;
import com.yd.task.simple.luck.module.history.view.AcceptanceHistoryView;

import java.util.List;

public class AcceptanceHistoryPresenter extends Presenter<AcceptanceHistoryView> {

    private AcceptanceHistoryAdapter acceptanceHistoryAdapter;

    /**
     * Next page to request. It starts at 1 and is bumped only on success, so a failed page is
     * asked for again.
     */
    private int page = 1;
    /**
     * False until a response reports more pages. This also keeps the scroll listener from fetching
     * before the first page arrives.
     */
    private boolean isCanRequestData;
    private boolean isRequesting;

    public void init() {
        showProgressBar(true);
        acceptanceHistoryAdapter = new AcceptanceHistoryAdapter();
        RecyclerView.ItemAnimator itemAnimator = getView().listRecyclerView().getItemAnimator();
        // Turns off change animations on the list's animator. The cast requires that animator to
        // be a SimpleItemAnimator.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        getView().listRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        getView().listRecyclerView().setAdapter(acceptanceHistoryAdapter);
        getView().listRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // Fetches when the last visible index is within the last three rows. With 20 rows,
                // index 17, 18 or 19 qualifies, since 17 > 16.
                if (lastVisibleItemPosition > acceptanceHistoryAdapter.getItemCount() - 4 && !isRequesting &&
                        isCanRequestData) {
                    requestGetChannelRewardDetail();
                }

                // Once no pages remain, the tips show while one of the last two rows is visible,
                // for example index 18 or 19 of 20, and hide otherwise. The visibility checks skip
                // redundant setVisibility calls.
                if (!isCanRequestData && lastVisibleItemPosition >= acceptanceHistoryAdapter.getItemCount() - 2) {
                    if (getView().tipsTextView().getVisibility() != View.VISIBLE) {
                        getView().tipsTextView().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getView().tipsTextView().getVisibility() != View.GONE) {
                        getView().tipsTextView().setVisibility(View.GONE);
                    }
                }
            }
        });

        requestGetChannelRewardDetail();
    }

    public void requestGetChannelRewardDetail() {
        isRequesting = true;
        LuckHttpDataStorage.getInstance().requestGetChannelRewardDetail(page, new LuckHttpDataStorage
                .OnHttpDataListener<AcceptanceHistoryResultPoJo>() {
            @Override
            public void resort(AcceptanceHistoryResultPoJo acceptanceHistoryResultPoJo) {
                hideProgressBar();
                // If the activity is gone, the response is dropped after hiding the progress bar
                // and before any state or list change.
                if (mActivity == null) {
                    return;
                }
                isCanRequestData = acceptanceHistoryResultPoJo.isMore;
                isRequesting = false;
                page++;
                List<AcceptanceHistoryPoJo> acceptanceHistoryPoJos = acceptanceHistoryResultPoJo
                        .acceptanceHistoryPoJos;
                if (acceptanceHistoryPoJos != null && acceptanceHistoryPoJos.size() > 0) {
                    // The layout animation plays only while the list is still empty, so only for
                    // the first page that brings records.
                    if (acceptanceHistoryAdapter.getItemCount() == 0) {
                        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(getView().listRecyclerView(),
                                789321);
                    }
                    acceptanceHistoryAdapter.addAllData(acceptanceHistoryPoJos);
                }

                // Tips and title are updated from every response, including pages without records.
                getView().tipsTextView().setText(acceptanceHistoryResultPoJo.tips);
                getView().titleTextView().setText(acceptanceHistoryResultPoJo.title);
            }

            @Override
            public void error(Exception exception) {
                hideProgressBar();

                // Clearing the flag lets the next scroll retry the same page number.
                isRequesting = false;
            }
        });
    }
}
