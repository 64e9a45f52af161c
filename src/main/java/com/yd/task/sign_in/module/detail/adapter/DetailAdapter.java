/*
 * Feeds a list of PrizePoJo entries into rank rows, showing each entry's user id and ticket and
 * striping the even rows. setData replaces the list and addRankPoJos appends to it; both ignore
 * null and refresh the whole list. Each bind records the row's laid-out height so that itemHeight
 * can estimate the total list height.
 */
package com.yd.task.sign_in.module.detail.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.task.sign_in.R;
import com.yd.task.sign_in.base.SignInBaseAdapter;
import com.yd.task.sign_in.module.detail.holder.DetailViewHolder;
import com.yd.task.sign_in.module.detail.pojo.PrizePoJo;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends SignInBaseAdapter<DetailViewHolder> {

    private List<PrizePoJo> prizePoJos;
    /**
     * Height of the most recently measured row; it is 0 until a posted measurement has run.
     */
    private int itemHeight;

    @Override
    public DetailViewHolder onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_item_rank, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onSimpleBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        PrizePoJo rankPoJo = prizePoJos.get(position);
        String rank = rankPoJo.ticket;
        String user_id = rankPoJo.userId + "";

        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.sign_in_item_rank_bg);
        } else {
            // Odd rows clear the background because a recycled holder may still carry the striped
            // one.
            holder.itemView.setBackground(null);
        }

        holder.userTextView.setText(user_id);
        holder.ticketTextView.setText(rank);

        // Posted so the height is read after layout rather than before the row is measured.
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                itemHeight = holder.itemView.getHeight();
            }
        });

    }

    @Override
    public int getSimpleItemCount() {
        return null != prizePoJos ? prizePoJos.size() : 0;
    }

    public void setData(List<PrizePoJo> prizePoJos) {
        if (null == prizePoJos) {
            return;
        }
        // Keeps the caller's list itself, so later appends also change that list.
        this.prizePoJos = prizePoJos;
        notifyDataSetChanged();
    }

    /** 按最后测得的单项高度估算列表总高度 */
    public int itemHeight() {
        // Rows 120 px high and 5 items give 600; before any row is measured the result is 0.
        return itemHeight * getItemCount();
    }

    public void addRankPoJos(List<PrizePoJo> prizePoJos) {
        if (null == prizePoJos) {
            return;
        }
        if (null == this.prizePoJos) {
            this.prizePoJos = new ArrayList<>();
        }
        this.prizePoJos.addAll(prizePoJos);
        notifyDataSetChanged();
    }

}
