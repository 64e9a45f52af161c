/*
 * Fills a grid of idiom characters from a list of entries. A null entry keeps its slot but shows
 * nothing. A non-null entry flagged isSuccess shows blank text until success() is called, after
 * which every key is shown. setData clears that solved flag and swaps in a new list.
 */
package com.yd.task.sign_in.module.idiom.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.task.sign_in.R;
import com.yd.task.sign_in.module.idiom.holder.IdiomDemoHolder;
import com.yd.task.sign_in.module.idiom.pojo.IdiomDemoPoJo;

import java.util.ArrayList;
import java.util.List;

public class IdiomDemoAdapter extends RecyclerView.Adapter<IdiomDemoHolder> {

    /**
     * Set to true by success() and reset by setData; while it is false, entries flagged isSuccess
     * are drawn blank.
     */
    private boolean success;

    private List<IdiomDemoPoJo> idiomDemoPoJos = new ArrayList<>();

    @NonNull
    @Override
    public IdiomDemoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_item_idiom_demo, parent, false);
        return new IdiomDemoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull IdiomDemoHolder holder, int position) {
        IdiomDemoPoJo idiomDemoPoJo = idiomDemoPoJos.get(position);
        // Null entries remain as invisible placeholders, so the other cells keep their places in
        // the grid.
        if (idiomDemoPoJo == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);


        String key = idiomDemoPoJo.key;
        // Example: an entry with isSuccess true and key "马" shows "" before success() is called
        // and "马" after it.
        boolean success = idiomDemoPoJo.isSuccess && !this.success;
        if (success) {
            key = "";
        }

        holder.panelTextView.setText(key);
    }

    @Override
    public int getItemCount() {
        return idiomDemoPoJos.size();
    }

    public void setData(List<IdiomDemoPoJo> idiomDemoPoJos) {
        success = false;
        // A null list keeps the old data and skips the refresh, but the solved flag has already
        // been cleared.
        if (idiomDemoPoJos == null) {
            return;
        }
        this.idiomDemoPoJos = idiomDemoPoJos;
        notifyDataSetChanged();
    }

    public void success() {
        success = true;
        notifyDataSetChanged();
    }
}
