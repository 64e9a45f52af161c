/*
 * Activity showing a list of recent results with a back button and a title. The generic base class
 * pairs it with CurrentHistoryPresenter, which is created here and started from initData; the
 * activity itself only supplies the layout and the views the presenter needs.
 */
package com.yd.task.sign_in.module.history.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.module.history.presenter.CurrentHistoryPresenter;
import com.yd.task.sign_in.module.history.view.CurrentHistoryView;

public class CurrentHistoryActivity extends BaseMVPActivity<CurrentHistoryView, CurrentHistoryPresenter> implements CurrentHistoryView, ShowTabBarListener {

    @Override
    protected void initData() {
        // mPresenter comes from createPresenter and is assumed to be set by the base class before
        // initData runs.
        mPresenter.init();
    }

    @Override
    protected CurrentHistoryPresenter createPresenter() {
        return new CurrentHistoryPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.sign_in_history_current;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLinearLayout, LinearLayout titleLinearLayout, LinearLayout rightLinearLayout) {
        BaseTopBarView.backImageView(this, leftLinearLayout);
        BaseTopBarView.contentTextView(this, "近期结果", titleLinearLayout);
    }

    /**
     * The activity is its own listener, providing the top bar content and the recycler view.
     */
    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public RecyclerView slideRecyclerView() {
        return (RecyclerView) findViewById(R.id.srv);
    }
}
