/*
 * Binds product entries to product cards for the three-column grid that HomeCouponViewHolder
 * places inside the coupon section of the home list.
 */
package com.yd.task.exchange.mall.activity.home.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.base.base.BaseAdapter;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.home.holder.RecommendViewHolder;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

public class CouponAdapter extends BaseAdapter<ProductPoJo,RecommendViewHolder>{
    @Override
    public RecommendViewHolder onMyCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The two-argument RecommendViewHolder constructor sets the card frame to MATCH_PARENT
        // width, so each card fills its grid column instead of taking a fixed share of the screen.
        return new RecommendViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exchange_item_product,viewGroup,false),3);
    }

    @Override
    public void onMyBindViewHolder(@NonNull RecommendViewHolder recommendViewHolder, int i) {
        recommendViewHolder.setData(getDataToIndex(i));
    }
}
