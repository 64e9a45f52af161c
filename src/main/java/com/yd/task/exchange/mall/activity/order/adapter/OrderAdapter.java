/*
 * Shows the products of an order, building a product row for entity items and a coupon row for the
 * rest. Each product row gets a callback for when it reports a changed ProductPoJo. The callback
 * either removes the item (pay status 3) or writes it back in place, then tells the fragment's
 * Refresh whether the list is now empty.
 */
package com.yd.task.exchange.mall.activity.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.base.base.BaseAdapter;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.adapter.holder.CouponViewHolder;
import com.yd.task.exchange.mall.activity.order.adapter.holder.ProductViewHolder;
import com.yd.task.exchange.mall.activity.order.frgment.OrderFragment;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

public class OrderAdapter extends BaseAdapter<ProductPoJo, RecyclerView.ViewHolder> {

    private OrderFragment.Refresh refresh;

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is used as an index into the data, so the row kind is read from the item at
        // that index.
        return getDataToIndex(viewType).isEntity() ? new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_order_product, parent, false))
                : new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_order_coupon, parent, false));
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).setData(getDataToIndex(position), onRefreshListByObject());
        } else if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).setData(getDataToIndex(position));
        }
    }

    private OnRefreshListByObject onRefreshListByObject() {
        return new OnRefreshListByObject() {
            @Override
            public void onRefreshListByObject(ProductPoJo data) {
                if (data.getPayStatus() == 3) {
                    OrderAdapter.this.removeItem(OrderAdapter.this.getDatas().indexOf(data));
                } else {
                    // The item is located with indexOf, so it must still be in the list; otherwise
                    // the index is -1 and set throws.
                    OrderAdapter.this.getDatas().set(OrderAdapter.this.getDatas().indexOf(data), data);
                    OrderAdapter.this.notifyDataSetChanged();
                }
                if (null != refresh) {
                    refresh.refresh(OrderAdapter.this.getDataCount() == 0);
                }
            }
        };
    }

    public void removeItem(int position) {
        if (position < 0 || getDataCount() <= position) {
            return;
        }
        getDatas().remove(position);
        notifyItemRemoved(position);
        // Items after the removed one shift down, so their bound positions are refreshed too. For
        // example, with 5 items and position 1 the size becomes 4 and positions 1 to 3 are
        // rebound.
        notifyItemRangeChanged(position, getDatas().size() - position);
    }

    public void setRefresh(OrderFragment.Refresh refresh) {
        this.refresh = refresh;
    }

    public interface OnRefreshListByObject {
        void onRefreshListByObject(ProductPoJo data);
    }
}
