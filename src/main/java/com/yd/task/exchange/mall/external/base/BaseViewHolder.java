/*
 * Shared base for section holders: it looks up a title icon, a title and a description in the
 * given view and fills them from a TypePoJo.
 */
package com.yd.task.exchange.mall.external.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.external.mall.TypePoJo;

public abstract class BaseViewHolder {

    public ImageView titleIconIv;
    public TextView titleTv;
    public TextView titleDesc;

    public BaseViewHolder(View view) {
        titleIconIv = view.findViewById(R.id.title_icon_iv);
        titleTv = view.findViewById(R.id.title_tv);
        titleDesc = view.findViewById(R.id.title_desc);
    }

    public void setData(TypePoJo itemPoJo) {
        if (itemPoJo == null) {
            return;
        }
        // With no icon, name or description, the title's parent row is hidden. The texts below are
        // still set to those empty values.
        if (TextUtils.isEmpty(itemPoJo.getTitleIconUrl())
                && TextUtils.isEmpty(itemPoJo.getName())
                && TextUtils.isEmpty(itemPoJo.getDesc())) {
            ViewGroup viewGroup = (ViewGroup) titleTv.getParent();
            viewGroup.setVisibility(View.GONE);
        }

        // The white background and the image load happen only when a URL is given, so an empty URL
        // leaves the icon view as the layout set it.
        if(!TextUtils.isEmpty(itemPoJo.getTitleIconUrl())){
            titleIconIv.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            ImageLoadManager.getInstance().loadImage(itemPoJo.getTitleIconUrl(), titleIconIv);
        }
        titleTv.setText(itemPoJo.getName());
        titleDesc.setText(itemPoJo.getDesc());
    }
}
