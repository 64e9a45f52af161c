/*
 * Binds product entries to EntityViewHolder cards for the two-column grid that
 * HomeEntityViewHolder places inside the entity section of the home list.
 */
package com.yd.task.exchange.mall.activity.home.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.base.base.BaseAdapter;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.home.holder.EntityViewHolder;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

public class EntityAdapter extends BaseAdapter<ProductPoJo,EntityViewHolder>{
    @Override
    public EntityViewHolder onMyCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the exchange_item_product1 layout, unlike the product layout inflated by the coupon
        // and recommend adapters.
        return new EntityViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exchange_item_product1,viewGroup,false));
    }

    @Override
    public void onMyBindViewHolder(@NonNull EntityViewHolder recommendViewHolder, int i) {
        recommendViewHolder.setData(getDataToIndex(i));
    }
}
