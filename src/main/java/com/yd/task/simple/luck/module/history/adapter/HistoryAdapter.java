/*
 * Binds prize-history rows. Each row gets an icon loaded by the shared image loader, plus text for
 * its date, reward amount and reward description. setData swaps the whole list, and a null list
 * shows no rows.
 */
package com.yd.task.simple.luck.module.history.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.activity.util.image.ImageLoadManager;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.base.LuckBaseAdapter;
import com.yd.task.simple.luck.module.history.holder.HistoryViewHolder;
import com.yd.task.simple.luck.module.history.pojo.HistoryPrizePoJo;

import java.util.List;

public class HistoryAdapter extends LuckBaseAdapter<HistoryViewHolder> {

    /**
     * Public, and replaced rather than copied by setData; binding indexes it directly by position.
     */
    public List<HistoryPrizePoJo> prizePoJos;

    @Override
    public HistoryViewHolder onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.luck_history_item, parent, false));
    }

    @Override
    public void onSimpleBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        final HistoryPrizePoJo historyPrizePoJo = prizePoJos.get(position);

        final String createTime = historyPrizePoJo.createTime;

        final String icon = historyPrizePoJo.icon;
        final String reward = historyPrizePoJo.reward;
        final String rewardDesc = historyPrizePoJo.rewardDesc;

        // The icon string from the prize entry is handed to the shared loader together with the
        // row's image view.
        ImageLoadManager.getInstance().loadImage(icon, holder.iconImageView);

        holder.dateTextView.setText(createTime);
        holder.rewardTextView.setText(reward);
        holder.titleTextView.setText(rewardDesc);


    }

    @Override
    public int getSimpleItemCount() {
        return prizePoJos != null ? prizePoJos.size() : 0;
    }

    /**
     * Replaces the list instead of appending and redraws all rows; passing null empties the list.
     */
    public void setData(List<HistoryPrizePoJo> prizePoJos) {
        this.prizePoJos = prizePoJos;
        notifyDataSetChanged();
    }
}
