/*
 * Keeps its own copy of the rows and always reports one extra row after them, the footer, so the
 * footer shows even for an empty list. Subclasses create and bind data rows through the two
 * abstract methods. Every list update refreshes the whole list.
 */
package com.yd.base.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.pojo.FooterPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of T with a footer row that says whether more is loading.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays above every data row's type as long as the list has fewer than Integer.MAX_VALUE rows.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private final List<T> datas = new ArrayList<>();

    private final FooterPoJo footerPoJo = new FooterPoJo();

    public BaseAdapter() {
        // The footer starts out showing the loading text.
        setLoadFinish(false);
    }

    public abstract VH onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(VH holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yd_base_footer, parent, false));
        }
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).setData(footerPoJo);
        } else {
            // Here the position equals the data index, because the footer is last.
            onMyBindViewHolder((VH) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each data row's type is its position, so onMyCreateViewHolder receives the position as
        // viewType; with 3 rows, positions 0 to 2 get types 0 to 2 and position 3 is the footer.
        return position == datas.size() ? TYPE_FOOTER : position;
    }

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    public void setData(List<T> data) {
        datas.clear();
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page.
     */
    public void setListData(List<T> data) {
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        // Returns the live list; changes made through it are not announced to the RecyclerView.
        return datas;
    }

    public int getDataCount() {
        return datas.size();
    }

    public T getDataToIndex(int index) {
        // Returns null outside the range, including at the footer's index, such as 3 in a 3-row
        // list.
        return index >= 0 && index < datas.size() ? datas.get(index) : null;
    }

    public void setLoadFinish(boolean isFinish) {
        // The footer stays visible; only its text changes.
        footerPoJo.setVisibility(View.VISIBLE);
        footerPoJo.setText(isFinish ? "没有更多了" : "加载中…");
        notifyDataSetChanged();
    }
}
