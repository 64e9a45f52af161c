/*
 * Binds one row of a region picker to a single TextView, with one setData overload each for
 * province, city and county entries; each overload shows the entry's name and sets the view's
 * enabled state from that entry's selected flag.
 */
package com.yd.task.exchange.mall.activity.order.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.pojo.CityPoJo;
import com.yd.task.exchange.mall.activity.order.pojo.CountyPoJo;
import com.yd.task.exchange.mall.activity.order.pojo.ProvincePoJo;

public class CityViewHolder extends RecyclerView.ViewHolder {

    public TextView cityTextView;

    public CityViewHolder(View itemView) {
        super(itemView);
        cityTextView = itemView.findViewById(R.id.city_tv);
    }

    public void setData(ProvincePoJo provincePoJo) {
        // The enabled state is the inverse of isSelected, so an entry already marked selected
        // renders disabled and an unselected one stays enabled.
        cityTextView.setEnabled(!provincePoJo.isSelected);
        cityTextView.setText(provincePoJo.provinceName);
    }

    public void setData(CityPoJo cityPoJo) {
        cityTextView.setEnabled(!cityPoJo.isSelected);
        cityTextView.setText(cityPoJo.cityName);
    }
    public void setData(CountyPoJo countyPoJo) {
        cityTextView.setEnabled(!countyPoJo.isSelected);
        cityTextView.setText(countyPoJo.countyName);
    }
}
