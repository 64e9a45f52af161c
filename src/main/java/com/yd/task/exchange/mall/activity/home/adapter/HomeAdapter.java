/*
 * Drives the home list: each ItemPoJo's type becomes both its view type and its item id, and
 * onMyCreateViewHolder maps that type to a section holder. Types 14, 15 and 16 get the recommend,
 * coupon and entity holders, which build their own inner lists. Any other type gets an empty
 * placeholder. The adapter also keeps the inner list of the entity section so callers can reach it
 * through getEntityRecyclerView.
 */
package com.yd.task.exchange.mall.activity.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.base.BaseAdapter;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.home.holder.HomeBaseViewHolder;
import com.yd.task.exchange.mall.activity.home.holder.HomeCouponViewHolder;
import com.yd.task.exchange.mall.activity.home.holder.HomeEntityViewHolder;
import com.yd.task.exchange.mall.activity.home.holder.HomeNullViewHolder;
import com.yd.task.exchange.mall.activity.home.holder.HomeRecommendViewHolder;
import com.yd.task.exchange.mall.pojo.home.ItemPoJo;

/**
 * Module name: 首页的适配器
 */
public class HomeAdapter extends BaseAdapter<ItemPoJo,RecyclerView.ViewHolder>{

    /**
     * Inner grid of the most recently created type-16 holder; it stays null until such a holder is
     * created.
     */
    private RecyclerView entityRecyclerView;

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // The item's type serves as its id, so a type-16 row gets id 16. When no item exists at
        // the position, the id falls back to the base class.
        return getDataToIndex(position) ==null ? super.getItemId(position) : getDataToIndex(position).getType();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the item type, which onMyCreateViewHolder turns into a holder
        // class.
        return getDataToIndex(position) ==null ? super.getItemViewType(position) : getDataToIndex(position).getType();
    }

    @Override
    public void onMyBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatch is by holder class. HomeNullViewHolder matches no branch, so placeholder rows
        // are never bound.
        if(viewHolder instanceof HomeRecommendViewHolder){
            ((HomeRecommendViewHolder)viewHolder).setData(getDataToIndex(i));
        }else if(viewHolder instanceof HomeCouponViewHolder){
            ((HomeCouponViewHolder)viewHolder).setData(getDataToIndex(i));
        }else if(viewHolder instanceof HomeEntityViewHolder){
            ((HomeEntityViewHolder)viewHolder).setData(getDataToIndex(i));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        HomeBaseViewHolder viewHolder;
        // All three section holders inflate the same layout and differ only in the layout manager
        // and adapter they set on its rv.
        if(i == 14){
            viewHolder = new HomeRecommendViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exchange_item_home_recomment,viewGroup,false));
        }else if(i == 15){
            viewHolder = new HomeCouponViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exchange_item_home_recomment,viewGroup,false));
        }else if(i == 16){
            viewHolder = new HomeEntityViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exchange_item_home_recomment,viewGroup,false));
            // Each new entity holder overwrites this reference, so only the latest one is kept.
            entityRecyclerView = ((HomeEntityViewHolder) viewHolder).mRv;
        }else{
            // Fallback for any other type: View.inflate with a null parent builds the list layout,
            // whose no_iv view the holder makes visible.
            viewHolder = new HomeNullViewHolder(View.inflate(viewGroup.getContext(), R.layout.exchange_activity_list,null));
        }
        return viewHolder;
    }

    /**
     * Returns null until a type-16 row has been created.
     */
    public RecyclerView getEntityRecyclerView() {
        return entityRecyclerView;
    }
}
