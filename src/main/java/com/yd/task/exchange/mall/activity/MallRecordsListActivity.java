/*
 * Exchange records list screen. It sets a back icon and a black title in the top bar, then hands
 * the RecyclerView and the no_iv image to MallRecordsListPresenter through the MallListView
 * getters. It shares MallListView and the list layout with MallDetailListActivity, and only the
 * presenter and title text differ.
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
import com.yd.task.exchange.mall.presenter.MallRecordsListPresenter;
import com.yd.task.exchange.mall.view.MallListView;

public class MallRecordsListActivity extends BaseMVPActivity<MallListView, MallRecordsListPresenter> implements MallListView, ShowTabBarListener {

    /**
     * Set only in setTopBarViewContent, so titleTextView() returns null before the top bar is
     * built.
     */
    private TextView titleTextView;

    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected MallRecordsListPresenter createPresenter() {
        return new MallRecordsListPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.exchange_activity_list;
    }

    @Override
    public void setTopBarViewContent(LinearLayout left_container, LinearLayout center_container, LinearLayout right_container) {
        BaseTopBarView.backImageView(this,left_container).setImageResource(R.drawable.yd_base_back_selector1);
        titleTextView=BaseTopBarView.contentTextView(this,"兑换记录",center_container);
        titleTextView.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public RecyclerView listRecyclerView() {
        // The view is looked up on every call, not cached.
        return  findViewById(R.id.rv);
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    public ImageView noImageView() {
        return findViewById(R.id.no_iv);
    }

    @Override
    public int getTopBarColor() {
        // -1 is opaque white as an ARGB int, which keeps the black title readable.
        return -1;
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

}
