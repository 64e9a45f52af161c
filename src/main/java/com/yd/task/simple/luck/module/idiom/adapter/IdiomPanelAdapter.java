/*
 * Lists candidate strings as tappable cells and reports each tap to an OnKey listener, saying
 * whether the tapped string equals the answer key. setData replaces the list and rebinds.
 * setSuccessData and setKeyListener only store values, which are read when a cell is tapped, not
 * when it is bound.
 */
package com.yd.task.simple.luck.module.idiom.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.module.idiom.holder.IdiomPanelHolder;

import java.util.ArrayList;
import java.util.List;

public class IdiomPanelAdapter extends RecyclerView.Adapter<IdiomPanelHolder> {
    private List<String> strings = new ArrayList<>();
    /**
     * Must be set through setSuccessData before any tap reaches a registered listener, because
     * onClick calls key.equals.
     */
    private String key;
    private OnKey onKey;

    @NonNull
    @Override
    public IdiomPanelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.luck_item_idiom_panel, parent, false);
        return new IdiomPanelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IdiomPanelHolder holder, int position) {
        String string = strings.get(position);
        holder.controlTextView.setText(string);
        // Each bind installs a new listener that captures that cell's string, so a recycled holder
        // reports the text it currently shows.
        holder.itemView.setOnClickListener(onClickListener(string));
    }

    private View.OnClickListener onClickListener(final String old) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onKey!=null) {
                    // Example: with key "A", tapping a cell that shows "B" calls isSuccess(false,
                    // "B").
                    onKey.isSuccess(key.equals(old),old);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public void setData(List<String> strings) {
        this.strings = strings;
        notifyDataSetChanged();
    }

    public void setSuccessData(String key) {
        this.key = key;
    }

    public void setKeyListener(OnKey onKey) {
        this.onKey = onKey;
    }

    public interface OnKey {
        void isSuccess(boolean success, String key);
    }
}
