/*
 * Runs a paged two-column product grid under a balance header. init issues the first page request,
 * and a scroll listener asks for the next page once one of the last three positions is visible.
 * isRequesting blocks overlapping requests, isCanRequestData copies the server's isMore flag to
 * stop paging, and page advances after each successful reply. Each reply appends its items and
 * plays a layout animation on the first non-empty fill. loadData animates the coin counter from
 * the shown value to the new one and sets the header texts.
 */
package com.yd.task.exchange.mall.presenter;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.yd.base.base.Presenter;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.util.MyLayoutAnimationHelper;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.adapter.MallAdapter;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;
import com.yd.task.exchange.mall.pojo.mall.MallResultPoJo;
import com.yd.task.exchange.mall.view.MallView;

import java.util.List;

public class MallPresenter extends Presenter<MallView> implements View.OnClickListener {

    private MallAdapter mallAdapter;
    private boolean isCanRequestData;
    private boolean isRequesting;
    /**
     * Next page to fetch, starting at 1; it only grows here, so any later request continues after
     * the last page loaded.
     */
    private int page = 1;

    public void init() {
        getView().recordTextView().setOnClickListener(this);
        getView().detailTextView().setOnClickListener(this);
        mallAdapter = new MallAdapter();
        // Disables change animations for item updates when an animator is present.
        if (getView().listRecyclerView().getItemAnimator() != null) {
            ((SimpleItemAnimator) getView().listRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        }


        getView().listRecyclerView().setLayoutManager(new GridLayoutManager(mActivity, 2));
        getView().listRecyclerView().setAdapter(mallAdapter);

        getView().listRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items, a page is requested once position 17, 18 or 19 is
                // visible. The dy check skips callbacks that report no vertical movement.
                if (lastVisibleItemPosition > mallAdapter.getItemCount() - 4 && !isRequesting && isCanRequestData && dy != 0) {
                    requestMallList();
                }
            }
        });

        requestMallList();
    }

    private void requestMallList() {
        // Cleared in both callbacks, except when resort returns early because the activity is
        // gone.
        isRequesting = true;
        ExchangeHttpDataStorage.getInstance().requestMallList(page, new BaseHttpDataStorage.OnHttpDataListener<MallResultPoJo>() {
            @Override
            public void resort(MallResultPoJo t) {
                if (mActivity == null) {
                    return;
                }
                // Paging stops for good once the server reports no more data.
                isCanRequestData = t.isMore;
                page++;
                List<MallPoJo> mallPoJos = t.mallPoJos;
                if (mallPoJos != null && mallPoJos.size() > 0) {
                    // The animation plays only when the adapter was empty before this page.
                    if (mallAdapter.getItemCount() == 0) {
                        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(getView().listRecyclerView(),789321);
                    }
                    mallAdapter.addAllData(mallPoJos);
                }
                // The header is refreshed on every reply, even one with no items.
                loadData(t);
                isRequesting = false;
            }

            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());

                isRequesting = false;
            }
        });
    }

    private void loadData(MallResultPoJo t) {
        // Counts from the number on screen to the new integral over 500 ms; both must parse as
        // integers. The setText right after shows the final value at once, then the animator's
        // updates repaint it frame by frame until it ends on the same value.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(Integer.parseInt(getView().coinsTextView().getText().toString()), Integer.parseInt(t.integral));
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getView().coinsTextView().setText(animation.getAnimatedValue()+"");
            }
        });
        valueAnimator.start();
        getView().coinsTextView().setText(t.integral + "");
        getView().currencyTextView().setText(t.unit + "");
        getView().titleTextView().setText(t.title + "");
        getView().recordTextView().setText(t.records + "");
        getView().detailTextView().setText(t.detailed + "");
    }

    @Override
    public void onClick(View v) {
        // Disabled for the duration of the navigation call and re-enabled before onClick returns.
        v.setEnabled(false);
        if (v == getView().detailTextView()) {
            Navigator.getInstance().navigateToMallDetailListActivity(v.getContext());
        } else if (v == getView().recordTextView()) {
            Navigator.getInstance().navigateToMallRecordsListActivity(v.getContext());
        }
        v.setEnabled(true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 217 triggers a request, which fetches the current page number and
        // appends it.
        if (resultCode == 217) {
            requestMallList();
        }
    }
}
