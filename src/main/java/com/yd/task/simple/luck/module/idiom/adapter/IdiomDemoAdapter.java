/*
 * Shows an idiom's characters as a row of cells and keeps the cells flagged isSuccess blank until
 * success() reveals them. setData supplies the list and returns the adapter to the hidden state,
 * and success() sets the flag and rebinds every cell. A null entry keeps its slot but is drawn
 * invisible.
 */
package com.yd.task.simple.luck.module.idiom.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.module.idiom.holder.IdiomDemoHolder;
import com.yd.task.simple.luck.module.idiom.pojo.IdiomDemoPoJo;

import java.util.ArrayList;
import java.util.List;

public class IdiomDemoAdapter extends RecyclerView.Adapter<IdiomDemoHolder> {
    private List<IdiomDemoPoJo> idiomDemoPoJos = new ArrayList<>();
    /**
     * False after every setData call and true only after success().
     */
    private boolean success;

    @NonNull
    @Override
    public IdiomDemoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.luck_item_idiom_demo, parent, false);
        return new IdiomDemoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IdiomDemoHolder holder, int position) {
        IdiomDemoPoJo idiomDemoPoJo = idiomDemoPoJos.get(position);
        if (idiomDemoPoJo==null) {
            // INVISIBLE rather than GONE keeps the empty cell's space in the layout.
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            String key = idiomDemoPoJo.key;
            // Example: an entry whose isSuccess is true shows an empty string while success is
            // false, then shows its key once success() rebinds the cells.
            if (idiomDemoPoJo.isSuccess && !success) {
                key = "";
            }
            holder.panelTextView.setText(key);
        }
    }

    @Override
    public int getItemCount() {
        return idiomDemoPoJos.size();
    }

    public void setData(List<IdiomDemoPoJo> strings) {
        // The flag is cleared before the null check, so setData(null) keeps the old list but hides
        // its flagged keys again. With no rebind in that case, the change appears only as cells
        // are bound again.
        success = false;
        if (strings==null) {
            return;
        }
        idiomDemoPoJos = strings;
        notifyDataSetChanged();
    }

    public void success() {
        success = true;
        notifyDataSetChanged();
    }
}
