/*
 * Exchange detail list screen. It sets a back icon and a black title in the top bar, then hands
 * the RecyclerView and the no_iv image to MallDetailListPresenter through the MallListView
 * getters. It shares MallListView and the list layout with MallRecordsListActivity and differs
 * only in presenter and title text.
 */
package com.yd.task.exchange.mall.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.presenter.MallDetailListPresenter;
import com.yd.task.exchange.mall.view.MallListView;

public class MallDetailListActivity extends BaseMVPActivity<MallListView, MallDetailListPresenter> implements MallListView, ShowTabBarListener {
    /**
     * Set only in setTopBarViewContent, so it is null before the top bar exists.
     */
    private TextView titleTextView;

    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected MallDetailListPresenter createPresenter() {
        return new MallDetailListPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.exchange_activity_list;
    }

    @Override
    public void setTopBarViewContent(LinearLayout left_container, LinearLayout center_container, LinearLayout right_container) {
        BaseTopBarView.backImageView(this, left_container).setImageResource(R.drawable.yd_base_back_selector1);
        titleTextView = BaseTopBarView.contentTextView(this, "兑换明细", center_container);
        titleTextView.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    public RecyclerView listRecyclerView() {
        // The view is looked up on every call, not cached.
        return findViewById(R.id.rv);
    }

    @Override
    public ImageView noImageView() {
        return findViewById(R.id.no_iv);
    }

    @Override
    public int getTopBarColor() {
        // -1 is opaque white as an ARGB int, which the black title set above stays readable on.
        return -1;
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

}
