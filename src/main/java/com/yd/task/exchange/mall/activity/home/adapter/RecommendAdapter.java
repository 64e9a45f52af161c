package com.yd.task.exchange.mall.activity.home.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.base.base.BaseAdapter;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.home.holder.RecommendViewHolder;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

/**
 * Feeds the horizontal row in HomeRecommendViewHolder.
 */
public class RecommendAdapter extends BaseAdapter<ProductPoJo,RecommendViewHolder>{
    @Override
    public RecommendViewHolder onMyCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The one-argument constructor gives each card a fixed fraction of the screen width, so
        // the row can scroll.
        return new RecommendViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exchange_item_product,viewGroup,false));
    }

    @Override
    public void onMyBindViewHolder(@NonNull RecommendViewHolder recommendViewHolder, int i) {
        recommendViewHolder.setData(getDataToIndex(i));
    }
}
