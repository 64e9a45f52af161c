/*
 * Shows the app list for a deep-link task, with a back button and a title in the top bar. Setup
 * runs through the base MVP activity's hooks. createPresenter supplies a DeepLinkPresenter,
 * initData starts it, and recyclerView() hands the layout's list to it through DeepLinkView.
 * onDestroy releases the presenter before the activity itself is torn down.
 */
package com.yd.task.cpc.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.base.pojo.TaskPoJo;
import com.yd.task.cpc.R;
import com.yd.task.cpc.presenter.DeepLinkPresenter;
import com.yd.task.cpc.view.DeepLinkView;

public class DeepLinkActivity extends BaseMVPActivity<DeepLinkView, DeepLinkPresenter> implements DeepLinkView,
        ShowTabBarListener {

    /**
     * Opened by the task dispatch: the task and its list's sdk type go under the extras the
     * presenter reads.
     */
    public static void launch(Context context, TaskPoJo taskPoJo, int sdkType, Class<?> clx) {
        // The intent targets clx, which need not be DeepLinkActivity.
        Intent intent = new Intent(context, clx);
        intent.putExtra("task_id", taskPoJo.taskId);
        intent.putExtra("sdk_type", sdkType);
        // Required when context is not an Activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected DeepLinkPresenter createPresenter() {
        return new DeepLinkPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.deep_activity_application;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLinearLayout, LinearLayout titleLinearLayout, LinearLayout rightLinearLayout) {
        BaseTopBarView.backImageView(DeepLinkActivity.this, leftLinearLayout);
        BaseTopBarView.contentTextView(DeepLinkActivity.this, "应用列表", titleLinearLayout);
    }

    @Override
    public RecyclerView recyclerView() {
        // Looked up on every call, not cached.
        return (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // The activity is its own ShowTabBarListener, which supplies the top bar through
        // setTopBarViewContent.
        return this;
    }
}
