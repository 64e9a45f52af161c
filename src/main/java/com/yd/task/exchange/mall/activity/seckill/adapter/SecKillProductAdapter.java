/*
 * Adapter for a date's product rows; just before a row is bound it stamps the product with the
 * adapter's current date id, so the row knows which session it belongs to.
 */
package com.yd.task.exchange.mall.activity.seckill.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.base.base.BaseAdapter;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.seckill.adapter.holder.SecKillProductViewHolder;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

public class SecKillProductAdapter extends BaseAdapter<ProductPoJo, SecKillProductViewHolder> {
    String dateId;

    @Override
    public SecKillProductViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new SecKillProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_seckill_product, parent, false));
    }

    @Override
    public void onMyBindViewHolder(SecKillProductViewHolder holder, int position) {
        getDataToIndex(position).setDateId(dateId);
        holder.setData( getDataToIndex(position));
    }

    /**
     * Set by the screen before each page request; the new id reaches products only as their rows
     * are next bound.
     */
    public void setDateId(String dateId) {
        this.dateId = dateId;
    }
}
