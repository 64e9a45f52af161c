/*
 * Shows a list of CityPoJo entries as rows from the exchange_item_dialog_address layout and
 * reports taps through a ProvinceAdapter.OnItemClickListener. The caller hands over its list with
 * setData, which keeps that reference, so clear and the selection methods change the same list
 * object. setSelected marks one entry and redraws, while initData only resets the flags.
 */
package com.yd.task.exchange.mall.activity.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.adapter.holder.CityViewHolder;
import com.yd.task.exchange.mall.activity.order.pojo.CityPoJo;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {

    private List<CityPoJo>                  cityPoJos;
    private ProvinceAdapter.OnItemClickListener onItemClick;

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_dialog_address, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CityViewHolder cityViewHolder, int position) {
        cityViewHolder.setData(cityPoJos.get(position));
        // The listener is set again on every bind. It reads getAdapterPosition at click time
        // instead of capturing position, so a recycled or shifted row reports its current place.
        cityViewHolder.cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClick) {
                    onItemClick.onItem((TextView) v, cityViewHolder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(ProvinceAdapter.OnItemClickListener onItemClickListener) {
        onItemClick = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives zero rows instead of a null dereference.
        return null == cityPoJos ? 0 : cityPoJos.size();
    }

    public void clear() {
        if (null == cityPoJos) {
            return;
        }
        cityPoJos.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike setSelected, this does not notify, so rows already on screen keep their old look
     * until the next redraw.
     */
    public void initData() {
        if (null == cityPoJos) {
            return;
        }

        for (CityPoJo cityPoJo : cityPoJos) {
            cityPoJo.isSelected = false;
        }
    }


    public void setData(List<CityPoJo> cityPoJos) {
        this.cityPoJos = cityPoJos;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        if (null == cityPoJos) {
            return;
        }

        for (CityPoJo cityPoJo : cityPoJos) {
            cityPoJo.isSelected = false;
        }

        cityPoJos.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItem(TextView textView, int position);
    }
}
