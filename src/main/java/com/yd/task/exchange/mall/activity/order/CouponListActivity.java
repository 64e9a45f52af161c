/*
 * Loads the coupons for an order through ExchangeHttpDataStorage and shows them in a list, with
 * the coupon passed in marked as selected. An empty view appears when the reply fails, cannot be
 * parsed, has no data or holds no coupons. On back, the adapter's current selection goes back to
 * the caller under result code 217, using the same extra key the coupon came in on.
 */
package com.yd.task.exchange.mall.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.yd.base.base.BaseActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.util.gson.GsonUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.adapter.CouponListAdapter;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.coupon.CouponPoJo;
import com.yd.task.exchange.mall.pojo.coupon.ProductMoreListPoJo;

/**
 * The coupons an order may use; a tap picks one and goes back to the order with it.
 */
public class CouponListActivity extends BaseActivity implements ShowTabBarListener {

    /**
     * Kept as a field because onBackPressed reads its selection after init.
     */
    private CouponListAdapter couponListAdapter;

    @Override
    protected int getRootLayoutId() {
        return R.layout.exchange_activity_list;
    }

    @Override
    protected void init() {
        RecyclerView recyclerView = findViewById(R.id.rv);
        final View noView = findViewById(R.id.no_iv);
        couponListAdapter = new CouponListAdapter();
        // The result is null when the caller passes no coupon, which leaves nothing selected.
        couponListAdapter.setSelectedCoupon((CouponPoJo) getIntent().getSerializableExtra("A,8ygY.Di7Bb"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(couponListAdapter);
        // The intent's string extra is passed unchanged as the request argument.
        ExchangeHttpDataStorage.getInstance().requestSelectCoupon(getIntent().getStringExtra("A6fNQ6*Koz&M"), new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String data) {
                // A null result means the JSON could not be parsed.
                ProductMoreListPoJo reply = GsonUtils.jsonToObject(data, ProductMoreListPoJo.class);
                if (reply == null) {
                    noView.setVisibility(View.VISIBLE);
                    return;
                }
                // The envelope's data payload is itself read as a ProductMoreListPoJo that holds
                // the coupon list.
                ProductMoreListPoJo productMoreListPoJo = (ProductMoreListPoJo) reply.getData();
                if (productMoreListPoJo == null) {
                    noView.setVisibility(View.VISIBLE);
                    return;
                }
                couponListAdapter.setData(productMoreListPoJo.getCouponPoJos());
                couponListAdapter.setLoadFinish(false);
                // The empty view shows when the parsed list has no coupons, e.g. an empty array
                // gives a count of 0.
                noView.setVisibility(couponListAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(Exception e) {
                // A failed request shows the empty view and always logs, even when debug is off.
                noView.setVisibility(View.VISIBLE);
                LogUtil.printE(e.getMessage());
            }
        });
    }

    @Override
    public int getTopBarColor() {
        return Color.WHITE;
    }

    @Override
    public void setTopBarViewContent(LinearLayout topLeftLayout, LinearLayout topCenterLayout, LinearLayout topRightLayout) {
        BaseTopBarView.backImageView(this, topLeftLayout).setImageResource(R.drawable.yd_base_back_normal);
        BaseTopBarView.contentTextView(this, "选择优惠券", topCenterLayout).setTextColor(Color.BLACK);
    }

    @Override
    public void onBackPressed() {
        // The current selection is sent back even when it is null or unchanged.
        Intent intent = new Intent();
        intent.putExtra("A,8ygY.Di7Bb", couponListAdapter.getSelectedCoupon());
        // setResult must come before super.onBackPressed, which finishes the activity.
        setResult(217, intent);
        super.onBackPressed();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
