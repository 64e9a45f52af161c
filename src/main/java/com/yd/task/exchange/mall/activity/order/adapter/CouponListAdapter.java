/*
 * Lists coupons for an order and lets the user pick one. Each bound row compares its nonceStr with
 * the remembered selected coupon to choose the selected or unselected icon. Tapping a row stores
 * that coupon, redraws all rows and triggers back navigation on the hosting activity, so the
 * picker closes after a choice.
 */
package com.yd.task.exchange.mall.activity.order.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.base.BaseAdapter;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.adapter.holder.CouponListViewHolder;
import com.yd.task.exchange.mall.pojo.coupon.CouponPoJo;

public class CouponListAdapter extends BaseAdapter<CouponPoJo, CouponListViewHolder> {

    private CouponPoJo selectedCoupon;

    @Override
    public CouponListViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_order_coupon_select, parent, false));
    }

    @Override
    public void onMyBindViewHolder(CouponListViewHolder holder, int position) {
        final CouponPoJo couponPoJo = getDataToIndex(position);
        holder.getNameTv().setText(couponPoJo.getName());
        // The effective-date line is shown only for coupons with a non-empty productId, and its
        // text is set only then.
        holder.getEffectiveDateTv().setVisibility(!TextUtils.isEmpty(couponPoJo.getProductId()) ? View.VISIBLE : View.GONE);
        if (holder.getEffectiveDateTv().getVisibility() == View.VISIBLE) {
            holder.getEffectiveDateTv().setText(couponPoJo.getEffective());
        }
        holder.getSubmitBtn().setImageResource(getSelectedCoupon().getNonceStr().equals(couponPoJo.getNonceStr()) ? R.drawable.exchange_order_pay_status_selected : R.drawable.exchange_order_pay_status_unselected);
        // The icon is made non-clickable so it does not consume taps, which lets them reach the
        // row's listener.
        holder.getSubmitBtn().setClickable(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedCoupon(couponPoJo);
                notifyDataSetChanged();
                ((FragmentActivity) v.getContext()).onBackPressed();
            }
        });
    }

    public CouponPoJo getSelectedCoupon() {
        // Created lazily so the bind comparison always has a coupon object to call on, even before
        // any choice.
        if (null == selectedCoupon) {
            selectedCoupon = new CouponPoJo();
        }
        return selectedCoupon;
    }

    public void setSelectedCoupon(CouponPoJo selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }
}
