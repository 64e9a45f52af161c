/*
 * One adapter serves the console grid, the reward list and the exhibition grid, while the static
 * bind also fills the exhibition pager's pages. setData replaces the list and setSelected moves
 * the highlight; each redraws every cell.
 */
package com.yd.task.lucky.newyear.module.main.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * Prize cells: picture and name, with the collected pieces ("name 3/10") where the prize has a
 * total. The selected cell is highlighted (the console's spinning light).
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount works before data arrives. setData stores the given list
     * itself, so passing null would break getItemCount.
     */
    private List<ProductPoJo> productPoJos = new ArrayList<>();
    /**
     * -1 matches no position, so no cell is highlighted until setSelected is called.
     */
    private int selected = -1;

    public void setData(List<ProductPoJo> productPoJos) {
        this.productPoJos = productPoJos;
        notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Static so the pager can fill a page without an adapter; it returns the same view so the call
     * can be chained.
     */
    public static View bind(View itemView, ProductPoJo productPoJo) {
        ImageLoadManager.getInstance().loadImage(productPoJo.url, (ImageView) itemView.findViewById(R.id.pic_iv));
        ((TextView) itemView.findViewById(R.id.name_tv)).setText(productPoJo.totalNumber > 0
                ? productPoJo.name + " " + productPoJo.getNumber + "/" + productPoJo.totalNumber : productPoJo.name);
        return itemView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lucky_item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bind(holder.itemView, productPoJos.get(position));
        // Every unselected cell is reset to white, since recycled views keep the last background
        // they had.
        holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#FFD54F") : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        // When the data is empty, no cells are shown.
        return productPoJos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
