/*
 * Presenter for the current-history screen. init shows the progress bar, attaches a new adapter to
 * the view's RecyclerView, then requests results. The callback hides the bar and fills the
 * adapter.
 */
package com.yd.task.sign_in.module.history.presenter;

import android.support.v7.widget.LinearLayoutManager;

import com.yd.activity.base.Presenter;
import com.yd.task.sign_in.helper.SignInHttpDataStorage;
import com.yd.task.sign_in.module.history.adapter.CurrentHistoryAdapter;
import com.yd.task.sign_in.module.history.pojo.HistoryPoJo;
import com.yd.task.sign_in.module.history.view.CurrentHistoryView;

import java.util.List;

public class CurrentHistoryPresenter extends Presenter<CurrentHistoryView> {

    public CurrentHistoryAdapter currentHistoryAdapter;

    public void init() {
        mActivity.showProgressBar(true);
        // The adapter must exist before requestHistory, since the callback writes into it.
        currentHistoryAdapter = new CurrentHistoryAdapter();
        getView().slideRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        getView().slideRecyclerView().setAdapter(currentHistoryAdapter);
        requestHistory();
    }

    private void requestHistory() {
        // requestGetResult takes no status, unlike the per-status fragments. resort runs on
        // success and error on failure, and both hide the bar shown in init.
        SignInHttpDataStorage.getInstance().requestGetResult(new SignInHttpDataStorage.OnHttpDataListener<List<HistoryPoJo>>() {
            @Override
            public void resort(List<HistoryPoJo> historyPoJos) {
                mActivity.hideProgressBar();
                // The list is passed as received.
                currentHistoryAdapter.setData(historyPoJos);
            }

            @Override
            public void error(Exception e) {
                mActivity.hideProgressBar();
            }
        });
    }
}
