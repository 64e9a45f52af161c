/*
 * Shows CountyPoJo entries in the same row layout and CityViewHolder that the city list uses,
 * passing taps on a row's text to a ProvinceAdapter.OnItemClickListener. setData stores the given
 * list without copying it, so clear empties the caller's list too. setSelected clears every
 * isSelected flag, sets one and redraws, and initData clears them all without redrawing.
 */
package com.yd.task.exchange.mall.activity.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.adapter.holder.CityViewHolder;
import com.yd.task.exchange.mall.activity.order.pojo.CountyPoJo;

import java.util.List;

public class CountyAdapter extends RecyclerView.Adapter<CityViewHolder> {

    private List<CountyPoJo>                countys;
    private ProvinceAdapter.OnItemClickListener onItemClick;

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_dialog_address, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CityViewHolder cityViewHolder, int position) {
        cityViewHolder.setData(countys.get(position));
        cityViewHolder.cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClick) {
                    // Position comes from the holder when tapped, not from the bind call, because
                    // the holder can move between binding and the tap.
                    onItemClick.onItem((TextView) v, cityViewHolder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(ProvinceAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClick = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return null == countys ? 0 : countys.size();
    }


    public void setData(List<CountyPoJo> countys) {
        this.countys = countys;
        notifyDataSetChanged();
    }

    public void clear() {
        if (null == countys) {
            return;
        }
        countys.clear();
        notifyDataSetChanged();
    }

    public void initData() {
        if (null == countys) {
            return;
        }

        for (CountyPoJo county : countys) {
            county.isSelected = false;
        }
    }

    /**
     * Position must lie inside the list, since List.get throws for an index such as -1 or the list
     * size. Clearing all flags first keeps at most one county marked.
     */
    public void setSelected(int position) {
        if (null == countys) {
            return;
        }

        for (CountyPoJo county : countys) {
            county.isSelected = false;
        }

        countys.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItem(TextView textView, int position);
    }
}
