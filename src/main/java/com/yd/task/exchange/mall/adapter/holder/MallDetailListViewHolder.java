/*
 * Fills one exchange detail row from a MallPoJo: a circular-cropped icon, the name, creation time,
 * reward amount and unit.
 */
package com.yd.task.exchange.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;

public class MallDetailListViewHolder extends RecyclerView.ViewHolder {


    public ImageView picImageView;
    public TextView nameTextView;
    public TextView timeTextView;
    public TextView rewardTextView;
    public TextView unitTextView;

    public MallDetailListViewHolder(View itemView) {
        super(itemView);

        picImageView = itemView.findViewById(R.id.pic_iv);
        nameTextView = itemView.findViewById(R.id.name_tv);
        timeTextView = itemView.findViewById(R.id.time_tv);
        rewardTextView = itemView.findViewById(R.id.reward_tv);
        unitTextView = itemView.findViewById(R.id.unit_tv);

    }

    /**
     * Each call rewrites every view, so a recycled row keeps nothing from its previous item.
     */
    public void setData(MallPoJo mallPoJo) {
        ImageLoadManager.getInstance().loadCircleImage(mallPoJo.icon, picImageView);
        // Concatenating with an empty string turns any field type into its text form, and a null
        // field shows as the word null instead of an empty label.
        nameTextView.setText("" + mallPoJo.name);
        timeTextView.setText("" + mallPoJo.createTime);
        rewardTextView.setText("" + mallPoJo.integral);
        unitTextView.setText("" + mallPoJo.unit);
    }
}
