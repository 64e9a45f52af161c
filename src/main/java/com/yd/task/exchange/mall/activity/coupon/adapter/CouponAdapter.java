/*
 * Binds coupon rows and hands every row the same status value, so all rows of one list share one
 * button state.
 */
package com.yd.task.exchange.mall.activity.coupon.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.base.base.BaseAdapter;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.coupon.adapter.holder.CouponViewHolder;
import com.yd.task.exchange.mall.pojo.coupon.CouponPoJo;

public class CouponAdapter extends BaseAdapter<CouponPoJo, CouponViewHolder> {

    /**
     * One status for the whole adapter, set by the owning list before each request; it is 0 until
     * set.
     */
    private int status;

    @Override
    public CouponViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.exchange_item_coupon, parent, false));
    }

    @Override
    public void onMyBindViewHolder(CouponViewHolder holder, int position) {
        holder.setData(getDataToIndex(position), getStatus());
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
