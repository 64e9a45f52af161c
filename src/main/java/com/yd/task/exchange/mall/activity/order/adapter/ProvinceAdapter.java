/*
 * Shows ProvincePoJo entries as rows of exchange_item_dialog_address and defines
 * OnItemClickListener, the tap callback that the city and county adapters also accept. A tap on a
 * row's text reports the view and the holder's current adapter position. setSelected clears every
 * province's isSelected flag, marks the chosen one and redraws the whole list.
 */
package com.yd.task.exchange.mall.activity.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.adapter.holder.CityViewHolder;
import com.yd.task.exchange.mall.activity.order.pojo.ProvincePoJo;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<CityViewHolder> {

    private List<ProvincePoJo>      provincePoJos;
    private OnItemClickListener     onItemClick;

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_dialog_address, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CityViewHolder cityViewHolder, int position) {
        // provincePoJos is read without a null check, which holds because getItemCount reports
        // zero rows while it is unset, so no bind happens.
        cityViewHolder.setData(provincePoJos.get(position));
        cityViewHolder.cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClick) {
                    onItemClick.onItem((TextView) v, cityViewHolder.getAdapterPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return null == provincePoJos ? 0 : provincePoJos.size();
    }

    public void setData(List<ProvincePoJo> provincePoJos) {
        this.provincePoJos = provincePoJos;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        if (null == provincePoJos) {
            return;
        }

        for (ProvincePoJo provincePoJo : provincePoJos) {
            provincePoJo.isSelected = false;
        }

        // An out-of-range position makes List.get throw after every flag has already been cleared.
        provincePoJos.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * setData keeps the caller's list reference, so this empties that same list; a list that was
     * never set is left alone.
     */
    public void clear() {
        if (null == provincePoJos) {
            return;
        }
        provincePoJos.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItem(TextView textView, int position);
    }

}
