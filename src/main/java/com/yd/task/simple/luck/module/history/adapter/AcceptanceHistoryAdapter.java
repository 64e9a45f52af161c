/*
 * Shows a list of acceptance-history rows, each a time plus a reward description in which the
 * colorText substring is drawn bold in a fixed color. The list is filled in pages through
 * addAllData. Every bind also runs setAnimation, which slides a row in only when its position is
 * higher than any row bound before, so rows animate while scrolling down but not when scrolling
 * back up.
 */
package com.yd.task.simple.luck.module.history.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yd.activity.util.log.LogUtil;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.base.LuckBaseAdapter;
import com.yd.task.simple.luck.module.history.holder.AcceptanceHistoryViewHolder;
import com.yd.task.simple.luck.module.history.pojo.acceptance.AcceptanceHistoryPoJo;

import java.util.List;

public class AcceptanceHistoryAdapter extends LuckBaseAdapter<AcceptanceHistoryViewHolder> {

    /**
     * Null until the first addAllData call; the item count treats null as zero rows.
     */
    private List<AcceptanceHistoryPoJo> acceptanceHistoryPoJos;

    /**
     * Highest position animated so far. It starts at 0, so the row at position 0 never gets the
     * slide-in.
     */
    private int lastPosition;

    @Override
    public AcceptanceHistoryViewHolder onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AcceptanceHistoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.luck_history_acceptance_item, parent, false));
    }

    @Override
    public void onSimpleBindViewHolder(@NonNull AcceptanceHistoryViewHolder holder, int position) {
        final AcceptanceHistoryPoJo acceptanceHistoryPoJo = acceptanceHistoryPoJos.get(position);

        final String time = acceptanceHistoryPoJo.createTime;

        final String reward = acceptanceHistoryPoJo.rewardDesc;
        final String colorText = acceptanceHistoryPoJo.colorText;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(reward);

        if (!TextUtils.isEmpty(colorText)) {
            // Only the first occurrence is styled. For example, reward "Won 50 coins" with
            // colorText "50" gives start 4 and end 6. If colorText is not found, start is -1 and
            // no span is set.
            int start = reward.indexOf(colorText);
            int end = start + colorText.length();
            if (start != -1 && end != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF371C"));
                spannableStringBuilder
                        .setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder
                        .setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        holder.timeTextView.setText(time);
        holder.messageTextView.setText(spannableStringBuilder);
        // Runs on every bind, so recycled rows are checked again against lastPosition.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getSimpleItemCount() {
        return acceptanceHistoryPoJos != null ? acceptanceHistoryPoJos.size() : 0;
    }


    /**
     * Null input is ignored. The first non-null list becomes the backing list itself, and later
     * pages are appended into that same list object, so the caller's first list grows too.
     */
    public void addAllData(List<AcceptanceHistoryPoJo> acceptanceHistoryPoJos) {
        if (acceptanceHistoryPoJos == null) {
            return;
        }
        if (this.acceptanceHistoryPoJos == null) {
            this.acceptanceHistoryPoJos = acceptanceHistoryPoJos;
        } else {
            this.acceptanceHistoryPoJos.addAll(acceptanceHistoryPoJos);
        }
        notifyDataSetChanged();
    }

    synchronized private void setAnimation(View itemView, int position) {
        LogUtil.printE(position + " : " + lastPosition);
        // Starts the slide-in and raises lastPosition only for a position beyond the highest seen.
        // Rows that are rebound, or scrolled back to, stay still.
        if (position > lastPosition) {
            Animation animation = AnimationUtils
                    .loadAnimation(itemView.getContext(), R.anim.luck_list_item_bottom_in);
            itemView.startAnimation(animation);
            lastPosition = position;
        }
    }
}
