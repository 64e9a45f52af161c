/*
 * Adapts a growing list of mall products to RecyclerView rows, inflating the product item layout
 * and binding each row through MallViewHolder. addAllData appends batches of items and refreshes
 * the whole list. Binding plays a bottom-in animation only for rows beyond the furthest position
 * animated so far.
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
import com.yd.task.exchange.mall.adapter.holder.MallViewHolder;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;

import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<MallViewHolder> {

    private List<MallPoJo> mallPoJos;

    /**
     * This is the furthest position already animated; starting at 5 means rows 0 to 5 appear
     * without animation.
     */
    private int lastPosition = 5;

    @NonNull
    @Override
    public MallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(MallViewHolder holder, int position) {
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
            // The first non-null list becomes the adapter's storage itself, so later batches are
            // appended into that same list object.
            mallPoJos = newData;
        } else {
            mallPoJos.addAll(newData);
        }
        notifyDataSetChanged();
    }

    private synchronized void setAnimation(View viewToAnimate, int position) {

        LogUtil.printE(position + " : " + lastPosition);

        // Example: binding position 6 animates and sets lastPosition to 6; scrolling back to 3
        // afterwards does not animate.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.exchange_list_item_bottom_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }

    }

}
