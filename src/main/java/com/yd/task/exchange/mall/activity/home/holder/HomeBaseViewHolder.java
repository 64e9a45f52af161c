/*
 * Base holder for the home sections: it finds the title, description, "more" and inner list views
 * in the shared section layout and binds the title and description.
 */
package com.yd.task.exchange.mall.activity.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.home.ItemPoJo;

public class HomeBaseViewHolder extends SwitchSdkTypeViewHolder {
    private TextView mTitleTv;
    public TextView mDescTv;
    public TextView mMoreTv;
    /**
     * Inner list; each subclass gives it its own layout manager and adapter.
     */
    public RecyclerView mRv;
    public HomeBaseViewHolder(View itemView) {
        super(itemView);
        mTitleTv = itemView.findViewById(R.id.title_tv);
        mDescTv = itemView.findViewById(R.id.desc_tv);
        mMoreTv = itemView.findViewById(R.id.more_tv);
        mRv = itemView.findViewById(R.id.rv);
    }

    /**
     * Subclasses call this first and then fill mRv and mMoreTv themselves.
     */
    public void setData(ItemPoJo data){
        mTitleTv.setText(data.getName());
        mDescTv.setText(data.getDesc());
    }
}
