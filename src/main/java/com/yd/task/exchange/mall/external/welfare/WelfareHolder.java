/*
 * Binds a single-image welfare row. setData loads the section's image into pic_iv, sets a tap to
 * open the mall screen through Navigator, and passes the row's root view to ExchangeViewGroup.
 */
package com.yd.task.exchange.mall.external.welfare;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.external.ExchangeViewGroup;
import com.yd.task.exchange.mall.external.base.BaseViewHolder;
import com.yd.task.exchange.mall.pojo.external.mall.TypePoJo;

public class WelfareHolder extends BaseViewHolder {

    public ViewGroup itemView;
    private final ImageView picImageView;

    public WelfareHolder(ViewGroup itemView) {
        super(itemView);
        this.itemView = itemView;
        picImageView = itemView.findViewById(R.id.pic_iv);
    }

    @Override
    public void setData(TypePoJo typePoJo) {
        super.setData(typePoJo);
        ImageLoadManager.getInstance().loadImage(typePoJo.getImg(),picImageView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().navigateToMallActivity(v.getContext());
            }
        });
        // This runs on every bind rather than once per holder, so a rebound holder passes the same
        // view over again.
        ExchangeViewGroup.getInstance().addViewToWelfare(itemView);
    }
}
