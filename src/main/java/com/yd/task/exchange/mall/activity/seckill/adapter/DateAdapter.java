/*
 * Adapter for the horizontal date strip. Each session row is bound together with the selected id
 * so the row can show whether it is chosen. A click records that session as selected, redraws
 * every row and then reports the id and position to the listener. This selected id is kept here,
 * apart from the screen's own current date id.
 */
package com.yd.task.exchange.mall.activity.seckill.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.base.BaseAdapter;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.seckill.adapter.holder.DateViewHolder;
import com.yd.task.exchange.mall.pojo.seckill.DatePoJo;

public class DateAdapter extends BaseAdapter<DatePoJo, DateViewHolder> {

    private OnItemClickListener onItemClickListener;

    @Override
    public DateViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_seckill_date, parent, false));
    }

    @Override
    public void onMyBindViewHolder(DateViewHolder holder, int p) {
        holder.setData(getDataToIndex(p), getSelectedId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the listener runs, so the strip already shows the
                // new choice when the screen reacts.
                selectedById(getDataToIndex(p).getId());
                if (onItemClickListener != null) {
                    onItemClickListener.selected(getDataToIndex(p).getId(), p);
                }
            }
        });
    }

    private String id;

    /**
     * Returns the selected id, falling back lazily to the first session's id when none has been
     * chosen.
     */
    public String getSelectedId() {
        if (TextUtils.isEmpty(id)) {
            id = getDataToIndex(0).getId();
        }
        return id;
    }

    public void selectedById(String id) {
        this.id = id;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void selected(String id, int position);
    }
}
