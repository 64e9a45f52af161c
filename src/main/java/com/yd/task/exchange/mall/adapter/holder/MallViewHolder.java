/*
 * Binds one mall product card, showing its icon, title, current points and a struck-through
 * original points value. A click anywhere on the card opens the mall detail screen for that
 * product.
 */
package com.yd.task.exchange.mall.adapter.holder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;

public class MallViewHolder extends RecyclerView.ViewHolder {

    public ImageView picImageView;
    public TextView titleTextView;
    public TextView integralTextView;
    public TextView nativeIntegralTextView;

    public MallViewHolder(View itemView) {
        super(itemView);

        picImageView = itemView.findViewById(R.id.pic_iv);
        titleTextView = itemView.findViewById(R.id.title_tv);
        integralTextView = itemView.findViewById(R.id.integral_tv);
        nativeIntegralTextView = itemView.findViewById(R.id.native_integral_tv);

    }

    public void setData(final MallPoJo mallPoJo) {
        ImageLoadManager.getInstance().loadImage(mallPoJo.icon, picImageView);
        titleTextView.setText(mallPoJo.name);
        integralTextView.setText(mallPoJo.integral);
        // setFlags overwrites the label's paint flags, leaving only strike-through and
        // anti-aliasing on.
        nativeIntegralTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        nativeIntegralTextView.setText(mallPoJo.oldIntegral);

        // A new listener is set on each bind, so a recycled card navigates with the item it
        // currently shows; picImageView is passed to the navigator along with the item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().navigateToMallDetailActivity(picImageView, mallPoJo);
            }
        });

    }
}
