/*
 * Activity showing the prize history as tabbed pages. BaseMVPActivity pairs it with
 * HistoryPresenter, which initData starts. The activity supplies the layout, the top bar with a
 * back button and title, and the TabLayout and ViewPager that the presenter fills.
 */
package com.yd.task.sign_in.module.history.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.module.history.presenter.HistoryPresenter;
import com.yd.task.sign_in.module.history.view.HistoryView;

public class HistoryActivity extends BaseMVPActivity<HistoryView, HistoryPresenter> implements HistoryView, ShowTabBarListener {

    @Override
    protected void initData() {
        // Starts the presenter, which receives the tab and pager views through the HistoryView
        // methods below.
        mPresenter.init();
    }

    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.sign_in_history;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLinearLayout, LinearLayout titleLinearLayout, LinearLayout rightLinearLayout) {
        BaseTopBarView.backImageView(this, leftLinearLayout);
        BaseTopBarView.contentTextView(this, "中奖纪录", titleLinearLayout);
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public TabLayout tabLayout() {
        return (TabLayout) findViewById(R.id.tablayout);
    }

    @Override
    public ViewPager viewPager() {
        return (ViewPager) findViewById(R.id.viewpager);
    }
}
