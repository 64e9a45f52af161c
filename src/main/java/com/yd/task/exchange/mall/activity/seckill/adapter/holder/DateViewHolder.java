/*
 * Binds one date/time tab of a seckill schedule: setData fills the day and time labels, then
 * styles the tab as selected when its id matches the given dateId and as unselected otherwise.
 */
package com.yd.task.exchange.mall.activity.seckill.adapter.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.seckill.DatePoJo;

public class DateViewHolder extends RecyclerView.ViewHolder {

    private final TextView mDayTv;
    private final TextView mTimeTv;

    public DateViewHolder(View itemView) {
        super(itemView);
        mDayTv = itemView.findViewById(R.id.day_tv);
        mTimeTv = itemView.findViewById(R.id.time_tv);
    }

    public void setData(DatePoJo data, String dateId) {
        mDayTv.setText(data.getDate());
        mTimeTv.setText(data.getTime());

        // getId must be non-null; a null dateId never matches, so every tab gets the unselected
        // style. Both branches set every styled property, so a recycled view keeps no earlier
        // highlight.
        if (data.getId().equals(dateId)) {
            mDayTv.setTextColor(Color.parseColor("#FFFFFF"));
            mTimeTv.setTextColor(Color.parseColor("#FFFFFF"));
            mTimeTv.setBackgroundResource(R.drawable.exchange_yellow_btn);
        } else {
            mDayTv.setTextColor(Color.parseColor("#B9BABA"));
            mTimeTv.setTextColor(Color.parseColor("#B9BABA"));
            mTimeTv.setBackground(null);
        }
    }
}
