/*
 * Drives a paged list screen: init wires an adapter and a layout manager to the view's
 * RecyclerView, installs a scroll listener and sends the first page request. Each response appends
 * its items, moves the page forward and records whether more pages exist. The scroll listener asks
 * again only when the list is near its end, no request is in flight and the last response said
 * more exist. The isRequesting and isCanRequestData flags are the shared state that keeps requests
 * one at a time and stops them at the last page.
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
import com.yd.task.exchange.mall.adapter.MallDetailListAdapter;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.mall.MallDetailListPoJo;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;
import com.yd.task.exchange.mall.view.MallListView;

import java.util.List;

public class MallDetailListPresenter extends Presenter<MallListView>{

    private MallDetailListAdapter mallDetailListAdapter;

    private boolean isRequesting;
    private int page = 1;
    // 是否还能请求数据
    private boolean isCanRequestData;

    @Override
    public void init() {
        mallDetailListAdapter = new MallDetailListAdapter();

        // Turns off change animations on the default animator; the null check skips this when no
        // animator is set.
        if (getView().listRecyclerView().getItemAnimator() != null) {
            ((SimpleItemAnimator) getView().listRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        }

        getView().listRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        getView().listRecyclerView().setAdapter(mallDetailListAdapter);

        getView().listRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                // Loads the next page once the last visible row falls within the final three; with
                // 20 items, position 17 (greater than 16) triggers it. The dy check skips
                // callbacks that come with no vertical scroll, and isCanRequestData starts false,
                // so nothing fires here before the first response arrives.
                if (layoutManager.findLastVisibleItemPosition() > mallDetailListAdapter.getItemCount() - 4 && !isRequesting && isCanRequestData && dy != 0) {
                    requestDetailed();
                }
            }
        });

        requestDetailed();
    }

    private void requestDetailed() {
        isRequesting = true;
        ExchangeHttpDataStorage.getInstance().requestDetailed(page, new BaseHttpDataStorage.OnHttpDataListener<MallDetailListPoJo>() {
            @Override
            public void resort(MallDetailListPoJo pojo) {
                // Drops the response once the activity is gone, which leaves isRequesting set to
                // true.
                if (mActivity == null) {
                    return;
                }
                isCanRequestData = pojo.isMore;
                isRequesting = false;
                // The page moves forward only on success; the error path leaves it as it is, so
                // the next request asks for the same page.
                page++;
                List<MallPoJo> list = pojo.mallPoJos;
                if (list != null && list.size() > 0) {
                    // Plays the layout animation only for the first non-empty batch, while the
                    // adapter is still empty.
                    if (mallDetailListAdapter.getItemCount() == 0) {
                        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(getView().listRecyclerView(), 789321);
                    }
                    mallDetailListAdapter.addAllData(list);
                }

                // Shows the empty image only when the server reports no more pages and nothing has
                // been loaded.
                if (!isCanRequestData && mallDetailListAdapter.getItemCount() == 0) {
                    getView().noImageView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());
                // Clears the in-flight flag but leaves isCanRequestData as it was, so scrolling
                // can retry only if an earlier response allowed more pages.
                isRequesting = false;
            }
        });
    }
}
