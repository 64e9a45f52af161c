/*
 * Shows exchange records, binding each row of the order coupon layout through
 * MallRecordsListViewHolder. New batches from addAllData are appended to the stored list and
 * trigger a full refresh. Binding animates rows in from the bottom the first time the list scrolls
 * past them.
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
import com.yd.task.exchange.mall.adapter.holder.MallRecordsListViewHolder;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;

import java.util.List;

public class MallRecordsListAdapter extends RecyclerView.Adapter<MallRecordsListViewHolder> {

    private List<MallPoJo> mallPoJos;

    /**
     * This starts at 4, one lower than the other two mall adapters, so only rows 0 to 4 skip the
     * entry animation.
     */
    private int lastPosition = 4;

    @NonNull
    @Override
    public MallRecordsListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MallRecordsListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_order_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(MallRecordsListViewHolder holder, int position) {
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
            mallPoJos.addAll(newData);
        }
        notifyDataSetChanged();
    }

    private synchronized void setAnimation(View viewToAnimate, int position) {

        LogUtil.printE(position + " : " + lastPosition);

        // lastPosition only grows, so each position animates at most once for the life of this
        // adapter.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.exchange_list_item_bottom_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }

    }

}
