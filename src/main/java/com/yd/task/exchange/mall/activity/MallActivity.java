/*
 * Exchange-mall screen. It builds a top bar with a back icon and a title, and exposes the layout's
 * coin, currency, record, detail and list views through MallView so MallPresenter can fill and
 * wire them. The presenter is created in createPresenter and started from initData. Activity
 * results are forwarded to the presenter, and going back reports result code 217 to the caller.
 */
package com.yd.task.exchange.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.presenter.MallPresenter;
import com.yd.task.exchange.mall.view.MallView;

public class MallActivity extends BaseMVPActivity<MallView, MallPresenter> implements MallView, ShowTabBarListener {

    /**
     * Assigned only in setTopBarViewContent, so titleTextView() returns null until the top bar has
     * been built.
     */
    private TextView titleTextView;


    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected MallPresenter createPresenter() {
        return new MallPresenter();
    }

    @Override
    public int getTopBarColor() {
        return Color.parseColor("#6236FF");
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.exchange_activity_exchange_mall;
    }

    @Override
    public void setTopBarViewContent(LinearLayout left_container, LinearLayout center_container, LinearLayout right_container) {
        BaseTopBarView.backImageView(this,left_container);
        titleTextView=BaseTopBarView.contentTextView(this,"兑换商城",center_container);
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    /**
     * Each view getter looks the view up in the inflated layout on every call rather than caching
     * it.
     */
    @Override
    public TextView coinsTextView() {
        return findViewById(R.id.coins_tv);
    }

    @Override
    public TextView currencyTextView() {
        return findViewById(R.id.currency_tv);
    }

    @Override
    public TextView recordTextView() {
        return findViewById(R.id.record_tv);
    }

    @Override
    public TextView detailTextView() {
        return findViewById(R.id.detail_tv);
    }

    @Override
    public RecyclerView listRecyclerView() {
        return findViewById(R.id.list_rv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // The guard skips forwarding while no presenter is set, instead of throwing.
        if(mPresenter!=null){
            mPresenter.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must run before the activity finishes for the caller's onActivityResult to
        // receive 217.
        setResult(217);
        super.onBackPressed();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

}
