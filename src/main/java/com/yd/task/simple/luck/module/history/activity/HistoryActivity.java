/*
 * Winning-record screen with the same MVP setup as the acceptance history screen. The base
 * activity gets its presenter, layout and top bar from here. The presenter reaches the gold,
 * money, withdrawal and detail-list views only through the HistoryView accessors. initData starts
 * the presenter, and activity results are forwarded to it, so any result delivered to this
 * activity reaches the presenter.
 */
package com.yd.task.simple.luck.module.history.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.module.history.presenter.HistoryPresenter;
import com.yd.task.simple.luck.module.history.view.HistoryView;

/**
 * 金币记录
 */
public class HistoryActivity extends BaseMVPActivity<HistoryView, HistoryPresenter> implements HistoryView, ShowTabBarListener {

    @Override
    protected void initData() {
        if (mPresenter != null) {
            // Guarded against a null presenter, as is the forwarding in onActivityResult.
            mPresenter.init();
        }
    }

    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.luck_history;
    }

    @Override
    public TextView currentGoldTextView() {
        // Like every accessor here, this looks the view up anew on each call instead of keeping a
        // field.
        return (TextView) findViewById(R.id.current_gold_tv);
    }

    @Override
    public TextView moneyTextView() {
        return (TextView) findViewById(R.id.money_tv);
    }

    @Override
    public Button withdrawalButton() {
        return (Button) findViewById(R.id.withdrawal_btn);
    }

    @Override
    public TextView detailDescTextView() {
        return (TextView) findViewById(R.id.detail_desc_tv);
    }

    @Override
    public TextView totalGoldTextView() {
        return (TextView) findViewById(R.id.total_gold_tv);
    }

    @Override
    public TextView todayGoldTextView() {
        return (TextView) findViewById(R.id.today_gold_tv);
    }

    @Override
    public TextView conversionTextView() {
        return (TextView) findViewById(R.id.conversion_tv);
    }

    @Override
    public RecyclerView detailRecyclerView() {
        return (RecyclerView) findViewById(R.id.detail_rv);
    }

    @Override
    public int getTopBarColor() {
        // An alpha of 00 makes the bar fully transparent, even though the color part is white.
        return Color.parseColor("#00FFFFFF");
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout centerLayout, LinearLayout rightLayout) {
        ImageView backImageView = BaseTopBarView.backImageView(this, leftLayout);
        backImageView.setImageResource(R.drawable.yd_base_back_selector);
        // The title view is not stored; it is coloured white right after it is created.
        BaseTopBarView.contentTextView(this, "中奖记录", centerLayout).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super runs first; then the result is passed on to the presenter unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // Returns itself, so the base activity reads the bar color and the bar content from this
        // class.
        return this;
    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }
}
