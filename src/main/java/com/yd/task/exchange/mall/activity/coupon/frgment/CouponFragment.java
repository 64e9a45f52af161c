/*
 * Shows one coupon list for the status type given at creation, loading it page by page and
 * reloading from page 1 on pull-to-refresh or when requestRefreshGetCoupon is called from outside.
 * Every request goes through requestGetCoupon, which first gives the adapter the status so rows
 * render the right button, then marks a request in flight. The response is parsed inside a try, so
 * a bad payload is only logged, and after both success and error the empty image and the refresh
 * spinner are brought in line with what the adapter holds.
 */
package com.yd.task.exchange.mall.activity.coupon.frgment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.util.MyLayoutAnimationHelper;
import com.yd.base.util.gson.GsonUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.coupon.adapter.CouponAdapter;
import com.yd.task.exchange.mall.base.BaseListFragment;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.coupon.ProductMoreListPoJo;

/**
 * Describe：按状态分页加载的优惠券列表
 */
public class CouponFragment extends BaseListFragment {

    /**
     * Argument key under which newInstance stores the type that every request reads back.
     */
    private static final String BUNDLE_TYPE = "!@#$%^&*iu";

    private CouponAdapter couponAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRv;
    private ImageView mNoIv;

    /**
     * The type is kept in the arguments rather than in a field, so each request reads it back
     * through getArguments.
     */
    public static CouponFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_TYPE, type);
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootView() {
        return R.layout.exchange_activity_pull_refresh;
    }


    @Override
    protected void initData() {

        swipeRefreshLayout = findViewById(R.id.swipe_srl);
        mRv = findViewById(R.id.rv);
        mNoIv = findViewById(R.id.no_iv);

        couponAdapter = new CouponAdapter();
        // Starts in the not-finished state before the first page.
        couponAdapter.setLoadFinish(false);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setAdapter(couponAdapter);

        // First load for this fragment's type at the current page.
        requestGetCoupon(getArguments().getInt(BUNDLE_TYPE));

        setListMoreListener(mRv, new OnMoreListener() {
            @Override
            public void more() {
                requestGetCoupon(getArguments().getInt(BUNDLE_TYPE));
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 so the success handler clears the old rows before adding the
                // new ones.
                setPage(1);
                requestGetCoupon(getArguments().getInt(BUNDLE_TYPE));
            }
        });
    }

    /**
     * Same reset and reload as pull-to-refresh, called by the hosting activity when a child screen
     * returns.
     */
    public void requestRefreshGetCoupon() {
        setPage(1);
        requestGetCoupon(getArguments().getInt(BUNDLE_TYPE));
    }

    private void requestGetCoupon(int type) {
        // Status is set before the request, so rows bound from now on show the button for this
        // type.
        couponAdapter.setStatus(type);
        setRequesting(true);

        ExchangeHttpDataStorage.getInstance().requestGetCoupon(getPage(), type, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String data) {
                setRequesting(false);

                try {
                    BaseToGsonPoJo toGsonPoJo = GsonUtils.jsonToObject(data, ProductMoreListPoJo.class);

                    // Animates only while the list is empty and this fragment is the one the user
                    // sees, so off-screen pages load without it.
                    if (0 == couponAdapter.getItemCount() && getUserVisibleHint()) {
                        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(mRv, 789321);
                    }

                    // Rows are cleared only when the page is 1, as after a reset; other pages keep
                    // the existing rows.
                    if (1 == getPage()) couponAdapter.clearData();
                    couponAdapter.setListData(((ProductMoreListPoJo) toGsonPoJo.getData()).getCouponPoJos());
                    couponAdapter.setLoadFinish(((ProductMoreListPoJo) toGsonPoJo.getData()).isMore());
                    // The has-more flag decides whether the more-listener fires again.
                    setCanRequestData(((ProductMoreListPoJo) toGsonPoJo.getData()).isMore());
                } catch (Exception e) {
                    // A payload that fails to parse or lacks data is logged and the list is left
                    // as it was.
                    LogUtil.printE(e.getMessage());
                }

                // Runs after the try either way, so the empty image follows the adapter even when
                // parsing failed.
                mNoIv.setVisibility(0 == couponAdapter.getDataCount() ? View.VISIBLE : View.GONE);

                // Stops the spinner left running by a pull-to-refresh.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(Exception e) {
                // A failed page may be asked for again.
                setRequesting(false);
                // Also stops the spinner on failure, so a failed refresh does not leave it
                // spinning.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                mNoIv.setVisibility(0 == couponAdapter.getDataCount() ? View.VISIBLE : View.GONE);
                LogUtil.printE(e.getMessage());
            }
        });
    }

}
