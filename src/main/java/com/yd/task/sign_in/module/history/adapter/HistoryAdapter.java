/*
 * RecyclerView adapter for past history rows. Each row shows the stage, the reward pool and a
 * description line that depends on status. The status icon comes from getStatus, and clicks are
 * keyed by stage. setData replaces the list and refreshes every row.
 */
package com.yd.task.sign_in.module.history.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.task.sign_in.R;
import com.yd.task.sign_in.base.SignInBaseAdapter;
import com.yd.task.sign_in.module.history.holder.HistoryViewHolder;
import com.yd.task.sign_in.module.history.pojo.HistoryPoJo;

import java.util.List;

public class HistoryAdapter extends SignInBaseAdapter<HistoryViewHolder> {

    private List<HistoryPoJo> historyPoJos;

    @Override
    public HistoryViewHolder onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_item_history, parent, false);
        return new HistoryViewHolder(root);
    }

    @Override
    public void onSimpleBindViewHolder(@NonNull HistoryViewHolder holder, int position) {

        HistoryPoJo historyPoJo = historyPoJos.get(position);
        int stage = historyPoJo.stage;
        // status decides both the description text below and, through getStatus, the icon.
        int status = historyPoJo.status;

        String stageText = "第 " + stage + " 期";
        String rewardText = "奖池: " + historyPoJo.reward + historyPoJo.unit;
        String numberText = "数量: " + historyPoJo.number + " 份";

        holder.stageTextView.setText(stageText);
        // The reward text goes into the title view; this layout has no separate reward field.
        holder.titleTextView.setText(rewardText);

        // Statuses 3 and 4 show the amount per share; all other statuses show the share count.
        // The amount per share is reward / number, e.g. a reward of 100 and a number of 4 gives 25.
        holder.descTextView.setText((status == 3 || status == 4)
                ? "中奖金额: " + (historyPoJo.reward / historyPoJo.number) + historyPoJo.unit : numberText);

        holder.itemView.setOnClickListener(onClickListener(stage));
        // Any exception while setting the icon is ignored, so the rest of the row is still bound.
        try {
            holder.statusImageView.setImageResource(historyPoJo.getStatus());
        } catch (Exception e) {

        }
    }

    @Override
    public int getSimpleItemCount() {
        // A null list counts as zero rows until setData is called.
        return historyPoJos != null ? historyPoJos.size() : 0;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list only show after another
     * notify.
     */
    public void setData(List<HistoryPoJo> historyPoJos) {
        this.historyPoJos = historyPoJos;
        notifyDataSetChanged();
    }
}
