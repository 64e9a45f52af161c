/*
 * Home section that shows coupon products in a non-scrolling three-column grid. The constructor
 * sets up the grid once, with 13 dp side margins and its own CouponAdapter. Each bind replaces the
 * grid's products and wires the "more" button to open CouponActivity. When the context is a
 * BaseActivity, that click also logs an analytics event. add hands the section's root view to
 * ExchangeViewGroup.
 */
package com.yd.task.exchange.mall.activity.home.holder;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.yd.base.base.BaseActivity;
import com.yd.base.util.DensityUtils;
import com.yd.task.exchange.mall.activity.coupon.CouponActivity;
import com.yd.task.exchange.mall.activity.home.adapter.CouponAdapter;
import com.yd.task.exchange.mall.external.ExchangeViewGroup;
import com.yd.task.exchange.mall.pojo.home.ItemPoJo;

public class HomeCouponViewHolder extends HomeBaseViewHolder {

    /**
     * One adapter per holder, set on mRv once in the constructor and refilled on each bind.
     */
    private final CouponAdapter couponAdapter = new CouponAdapter();
    public HomeCouponViewHolder(View itemView) {
        super(itemView);
        int spanCount = 3;
        // Both directions return false, so this grid never scrolls on its own and drags are left
        // to the enclosing list.
        GridLayoutManager mLl = new GridLayoutManager(itemView.getContext() , spanCount){

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRv.setLayoutManager(mLl);
        // The cast needs rv's parent in the section layout to be a RelativeLayout; any other
        // parent type throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRv.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dip2px(13),0,DensityUtils.dip2px(13),0);
        mRv.setLayoutParams(layoutParams);
        mRv.setAdapter(couponAdapter);
    }

    @Override
    public void setData(ItemPoJo data) {
        super.setData(data);
        // Replaces the grid contents on every bind, unlike the entity section, which fills only
        // once.
        couponAdapter.setData(data.getProducts());
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSdkType(v);
                Intent intent = new Intent(v.getContext(), CouponActivity.class);
                v.getContext().startActivity(intent);
                // The analytics call is skipped when the view's context is not a BaseActivity.
                if(v.getContext() instanceof BaseActivity){
                    ((BaseActivity)v.getContext()).baiDuAnalyseEvent("Mall15TypeMoreButtonClick","15 点击更多");
                }
            }
        });
    }

    /**
     * Passes this section's root view to ExchangeViewGroup.addViewToWelfare.
     */
    public void add(){
        ExchangeViewGroup.getInstance().addViewToWelfare(itemView);
    }
}
