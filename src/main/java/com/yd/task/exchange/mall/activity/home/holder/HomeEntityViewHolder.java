/*
 * Home section that shows entity products in a non-scrolling two-column grid. The first bind fills
 * the grid. Further pages arrive through addEntityData, which HomeAdapter's callers can feed once
 * they hold this section. Its "more" button opens EntityActivity and logs an analytics event when
 * the context is a BaseActivity. add hands the root view to ExchangeViewGroup.
 */
package com.yd.task.exchange.mall.activity.home.holder;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.yd.base.base.BaseActivity;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.activity.entity.EntityActivity;
import com.yd.task.exchange.mall.activity.home.adapter.EntityAdapter;
import com.yd.task.exchange.mall.external.ExchangeViewGroup;
import com.yd.task.exchange.mall.pojo.home.ItemPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

import java.util.List;

public class HomeEntityViewHolder extends HomeBaseViewHolder {

    private final EntityAdapter entityAdapter = new EntityAdapter();
    public HomeEntityViewHolder(View itemView) {
        super(itemView);
        // Two columns, matching EntityViewHolder cards that stretch to the full cell width.
        int spanCount = 2;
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
        // The cast needs rv's parent to be a RelativeLayout; 13 dp margins then inset the grid on
        // both sides.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRv.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dip2px(13),0,DensityUtils.dip2px(13),0);
        mRv.setLayoutParams(layoutParams);
        mRv.setAdapter(entityAdapter);
    }

    @Override
    public void setData(ItemPoJo data) {
        super.setData(data);
        // Filled on the first bind only: a rebind keeps the pages appended since.
        if (entityAdapter.getDataCount() == 0) {
            entityAdapter.setListData(data.getProducts());
        }
        // The listener is set again on every bind; it opens EntityActivity from the view's own
        // context.
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSdkType(v);
                Intent intent = new Intent(v.getContext(), EntityActivity.class);
                v.getContext().startActivity(intent);
                if(v.getContext() instanceof BaseActivity){
                    ((BaseActivity)v.getContext()).baiDuAnalyseEvent("Mall16TypeMoreButtonClick","16 点击更多");
                }
            }
        });
    }

    /**
     * Passes this section's root view to ExchangeViewGroup.addViewToBargain.
     */
    public void add(){
        ExchangeViewGroup.getInstance().addViewToBargain(itemView);
    }

    /**
     * Feeds a further page of products to the same setListData call the first bind uses, so those
     * items stay across later rebinds.
     */
    public void addEntityData(List<ProductPoJo> products) {
        if(entityAdapter  == null){
            LogUtil.printE("NullException: adapter is null");
            return;
        }
        entityAdapter.setListData(products);
    }
}
