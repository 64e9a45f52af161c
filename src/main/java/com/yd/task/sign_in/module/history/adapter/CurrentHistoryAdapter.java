/*
 * RecyclerView adapter for the current history rows. Each HistoryPoJo is formatted into stage,
 * reward, count and date labels, and its status icon comes from getCurrentStatus. setData swaps in
 * a whole new list and redraws every row. Row clicks use the base adapter's listener keyed by
 * stage.
 */
package com.yd.task.sign_in.module.history.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.task.sign_in.R;
import com.yd.task.sign_in.base.SignInBaseAdapter;
import com.yd.task.sign_in.module.history.holder.CurrentHistoryViewHolder;
import com.yd.task.sign_in.module.history.pojo.HistoryPoJo;

import java.util.List;

public class CurrentHistoryAdapter extends SignInBaseAdapter<CurrentHistoryViewHolder> {

    /**
     * Null until setData runs; the item count treats null as empty, so binding never reads it
     * before then.
     */
    private List<HistoryPoJo> historyPoJos;

    @Override
    public CurrentHistoryViewHolder onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_item_history_current, parent, false);
        return new CurrentHistoryViewHolder(root);
    }

    @Override
    public void onSimpleBindViewHolder(@NonNull CurrentHistoryViewHolder holder, int position) {
        // position comes from the adapter and stays within the size reported by
        // getSimpleItemCount.
        HistoryPoJo historyPoJo = historyPoJos.get(position);

        String stage = "第 " + historyPoJo.stage + " 期";
        // Reward and unit are joined with no space between them, for example a reward of 100 with
        // its unit appended directly.
        String reward = "奖池: " + historyPoJo.reward + historyPoJo.unit;
        String number = "数量: " + historyPoJo.number + " 份";
        String startDate = "开始时间: " + historyPoJo.startDate;
        String endDate = "结束时间: " + historyPoJo.endDate;
        holder.stageTextView.setText(stage);
        holder.rewardTextView.setText(reward);
        holder.numberTextView.setText(number);
        holder.startDateTextView.setText(startDate);
        holder.endDateTextView.setText(endDate);
        // getCurrentStatus supplies a drawable resource id here, unlike HistoryAdapter, which uses
        // getStatus.
        holder.statusImageView.setImageResource(historyPoJo.getCurrentStatus());

        // The listener is built from the stage number, so two rows with the same stage act the
        // same when clicked.
        holder.itemView.setOnClickListener(onClickListener(historyPoJo.stage));
    }

    @Override
    public int getSimpleItemCount() {
        return historyPoJos != null ? historyPoJos.size() : 0;
    }

    /**
     * Keeps the caller's list reference and refreshes every row rather than computing individual
     * changes.
     */
    public void setData(List<HistoryPoJo> historyPoJos) {
        this.historyPoJos = historyPoJos;
        notifyDataSetChanged();
    }
}
