/*
 * Holds the name, effective-date and submit-button views of one coupon list row, found once in the
 * constructor so binding code can fill them through the getters without repeating findViewById.
 */
package com.yd.task.exchange.mall.activity.order.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yd.task.exchange.mall.R;

public class CouponListViewHolder extends RecyclerView.ViewHolder {
    private final TextView mNameTv;
    private final TextView mEffectiveDateTv;
    private final ImageButton mSubmitBtn;

    public CouponListViewHolder(View itemView) {
        super(itemView);
        mNameTv = itemView.findViewById(R.id.name_tv);
        mEffectiveDateTv = itemView.findViewById(R.id.effective_date_tv);
        mSubmitBtn = itemView.findViewById(R.id.submit_btn);
    }

    public TextView getNameTv() {
        return mNameTv;
    }

    public TextView getEffectiveDateTv() {
        return mEffectiveDateTv;
    }

    /**
     * The button is only exposed here, not wired, so any click handling is attached by whoever
     * binds the row.
     */
    public ImageButton getSubmitBtn() {
        return mSubmitBtn;
    }
}
