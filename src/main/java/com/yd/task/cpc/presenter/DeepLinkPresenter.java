/*
 * Shows a progress indicator, then fills a vertical RecyclerView with apps fetched through
 * DeepHttpDataStorage for the task named by the launching intent, and hides the indicator whether
 * the request succeeds or fails. init must run before destroy, because destroy uses the adapter
 * that init creates. The adapter is built before the request starts, so the success callback
 * always has one to fill.
 */
package com.yd.task.cpc.presenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yd.activity.base.Presenter;
import com.yd.task.cpc.adapter.AppAdapter;
import com.yd.task.cpc.helper.DeepHttpDataStorage;
import com.yd.task.cpc.pojo.AppResultPoJo;
import com.yd.task.cpc.view.DeepLinkView;

public class DeepLinkPresenter extends Presenter<DeepLinkView> {

    private AppAdapter appAdapter;

    public void init() {
        showProgressBar(true);
        appAdapter = new AppAdapter();
        setLinearLayoutManager(getView().recyclerView(), appAdapter);
        requestDeepLinkApps();
    }

    private void requestDeepLinkApps() {
        // Both stay 0 when the activity has no intent; an intent that lacks either extra yields -1
        // for it instead.
        int type = 0;
        int number = 0;
        Intent temp = mActivity.getIntent();
        if (temp != null) {
            type = temp.getIntExtra("R%6qQ=KMeG9B", -1);
            number = temp.getIntExtra("k>t2P;h9UEus", -1);
        }
        String taskId = mActivity.getIntent().getStringExtra("task_id");

        DeepHttpDataStorage.getInstance().requestDeepLinkApps(taskId, type, number,
                new DeepHttpDataStorage.OnHttpDataListener<AppResultPoJo>() {
                    @Override
                    public void resort(AppResultPoJo result) {
                        // The adapter gets the task id and the sdk type (0 when that extra is
                        // missing) before it gets the cost time and the app list.
                        hideProgressBar();

                        String taskId = mActivity.getIntent().getStringExtra("task_id");
                        int sdkType = mActivity.getIntent().getIntExtra("sdk_type", 0);
                        appAdapter.setTaskId(taskId);
                        appAdapter.setSdkType(sdkType);

                        appAdapter.setTime(result.costTime);
                        appAdapter.setData(result.appPoJos);
                    }

                    @Override
                    public void error(Exception e) {
                        hideProgressBar();
                    }
                });
    }

    private void setLinearLayoutManager(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(llm);
        // With no item animator, data updates redraw rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    public void destroy() {
        appAdapter.destroy();
    }
}
