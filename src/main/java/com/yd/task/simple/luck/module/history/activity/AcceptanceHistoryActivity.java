/*
 * Screen for the winning-results list. It gives the base MVP activity its presenter, layout and
 * top bar, and hands its views to the presenter through AcceptanceHistoryView. initData passes
 * control to the presenter's init. The presenter reaches the list, the tips and the title only
 * through the accessor methods here.
 */
package com.yd.task.simple.luck.module.history.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.module.history.presenter.AcceptanceHistoryPresenter;
import com.yd.task.simple.luck.module.history.view.AcceptanceHistoryView;

/**
 * 中奖公示
 */
public class AcceptanceHistoryActivity extends BaseMVPActivity<AcceptanceHistoryView, AcceptanceHistoryPresenter>
        implements AcceptanceHistoryView, ShowTabBarListener {
    /**
     * Set only in setTopBarViewContent, so titleTextView() returns null until the top bar has been
     * built.
     */
    private TextView titleTextView;

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.init();
        }
    }

    @Override
    protected AcceptanceHistoryPresenter createPresenter() {
        return new AcceptanceHistoryPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.luck_history_acceptance;
    }

    @Override
    public int getTopBarColor() {
        // An alpha of 00 makes the top bar fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout centerLayout, LinearLayout rightLayout) {
        ImageView backImageView = BaseTopBarView.backImageView(this, leftLayout);
        backImageView.setImageResource(R.drawable.yd_base_back_selector);
        titleTextView = BaseTopBarView.contentTextView(this, "中奖公示", centerLayout);
        titleTextView.setTextColor(Color.WHITE);
    }

    @Override
    public RecyclerView listRecyclerView() {
        // Each call looks the view up again with findViewById; nothing is cached.
        return (RecyclerView) findViewById(R.id.list_rv);
    }

    @Override
    public TextView tipsTextView() {
        return (TextView) findViewById(R.id.tips_tv);
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // Returns itself, so the base activity takes the bar color and the bar content from this
        // class.
        return this;
    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }
}
