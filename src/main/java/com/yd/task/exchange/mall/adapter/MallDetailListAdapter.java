/*
 * Feeds exchange detail records to RecyclerView rows through MallDetailListViewHolder, using the
 * detail item layout. Items arrive in batches via addAllData, which appends them and redraws
 * everything. Each bind may start a slide-in animation for rows past the furthest one already
 * animated.
 */
package com.yd.task.exchange.mall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.adapter.holder.MallDetailListViewHolder;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;

import java.util.List;

public class MallDetailListAdapter extends RecyclerView.Adapter<MallDetailListViewHolder> {

    private List<MallPoJo> mallPoJos;

    /**
     * Rows 0 through 5 are never animated, because only a position greater than this value
     * triggers the animation.
     */
    private int lastPosition = 5;

    @NonNull
    @Override
    public MallDetailListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MallDetailListViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exchange_item_mall_exchange_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(MallDetailListViewHolder holder, int position) {
        // Before any data arrives, getItemCount returns 0, so this get never runs on a null list.
        holder.setData(mallPoJos.get(position));
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mallPoJos == null ? 0 : mallPoJos.size();
    }

    public void addAllData(List<MallPoJo> newData) {
        if (newData == null) {
            return;
        }

        if (mallPoJos == null) {
            mallPoJos = newData;
        } else {
            // The first batch is adopted by reference, and each later batch is added to that list,
            // which the caller also holds.
            mallPoJos.addAll(newData);
        }
        notifyDataSetChanged();
    }

    private synchronized void setAnimation(View viewToAnimate, int position) {

        LogUtil.printE(position + " : " + lastPosition);

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.exchange_list_item_bottom_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }

    }

}
