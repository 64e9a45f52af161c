/*
 * Shows the answer choices as tappable cells and reports each tap to one OnKey listener. Call
 * setSuccessData to store the correct answer first. Each bind attaches a click listener that holds
 * that cell's text. On a click, the listener compares the text with the stored answer and passes
 * both the result and the text to the listener.
 */
package com.yd.task.sign_in.module.idiom.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.task.sign_in.R;
import com.yd.task.sign_in.module.idiom.holder.IdiomPanelHolder;

import java.util.ArrayList;
import java.util.List;

public class IdiomPanelAdapter extends RecyclerView.Adapter<IdiomPanelHolder> {

    private List<String> strings = new ArrayList<>();

    /**
     * The correct answer. It must be set through setSuccessData before any tap while a listener is
     * set, because onClick calls key.equals on it.
     */
    private String key;

    private OnKey onKey;

    @NonNull
    @Override
    public IdiomPanelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_item_idiom_panel, parent, false);
        return new IdiomPanelHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull IdiomPanelHolder holder, int position) {
        String s = strings.get(position);
        holder.controlTextView.setText(s);
        // A new listener is made on every bind, so a recycled cell always reports the text it
        // currently shows.
        holder.itemView.setOnClickListener(onClickListener(s));
    }

    private View.OnClickListener onClickListener(final String oldKey) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onKey != null) {
                    // Example: with key "山", tapping a cell showing "山" reports true, and tapping
                    // "水" reports false.
                    boolean success = key.equals(oldKey);
                    onKey.isSuccess(success, oldKey);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public void setData(List<String> strings) {
        // The list is kept as given rather than copied, so later changes to it by the caller show
        // up at the next bind.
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
