/*
 * Binds one exchange record row: icon, validity time, name, points, creation time and a status
 * label, plus two buttons. The use button opens the item's landing URL, in an external viewer or
 * in the in-app WebActivity depending on isBrowser. The detail button opens the mall detail screen
 * for the same item.
 */
package com.yd.task.exchange.mall.adapter.holder;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;
import com.yd.task.manager.module.web.WebActivity;
import com.yd.task.manager.module.web.WebBarStylePoJo;

public class MallRecordsListViewHolder extends RecyclerView.ViewHolder {


    public ImageView picImageView;
    public TextView effectiveTextView;
    public TextView nameTextView;
    public TextView integralTextView;
    public TextView timeTextView;
    public TextView statusTextView;
    public Button detailButton;
    public Button useButton;

    public MallRecordsListViewHolder(View itemView) {
        super(itemView);

        picImageView = itemView.findViewById(R.id.pic_iv);
        effectiveTextView = itemView.findViewById(R.id.effective_date_tv);
        nameTextView = itemView.findViewById(R.id.name_tv);
        integralTextView = itemView.findViewById(R.id.integral_tv);
        timeTextView = itemView.findViewById(R.id.time_tv);
        statusTextView = itemView.findViewById(R.id.status_tv);
        useButton = itemView.findViewById(R.id.use_btn);
        detailButton = itemView.findViewById(R.id.detail_btn);
    }


    public void setData(final MallPoJo mallPoJo) {
        ImageLoadManager.getInstance().loadImage(mallPoJo.icon, picImageView);
        effectiveTextView.setText("" + mallPoJo.effectiveTime);
        nameTextView.setText("" + mallPoJo.name);
        integralTextView.setText("" + mallPoJo.integral);
        timeTextView.setText("" + mallPoJo.createTime);
        // Status 0 shows the use button with the success label, and status 1 hides it with the
        // expired label. Any other value leaves the label empty and keeps the button's visibility
        // from the row's previous binding.
        String status = "";
        if (mallPoJo.status == 0) {
            useButton.setVisibility(View.VISIBLE);
            status = "兑换成功";
        } else if (mallPoJo.status == 1) {
            // INVISIBLE, unlike GONE, keeps the button's space, so the row layout does not shift
            // for expired items.
            useButton.setVisibility(View.INVISIBLE);
            status = "商品过期";
        }
        statusTextView.setText(status);
        // Listeners are replaced on every bind and capture this mallPoJo, so a recycled row acts
        // on its current item.
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mallPoJo.isBrowser) {
                    Uri uri = Uri.parse(mallPoJo.landingUrl);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK lets the view intent start even when the view's
                    // context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(uri);
                    v.getContext().startActivity(intent);
                } else {
                    // In-app pages get a white bar with black icons.
                    WebBarStylePoJo webBarStylePoJo = new WebBarStylePoJo();
                    webBarStylePoJo.backgroundColor = "#FFFFFF";
                    webBarStylePoJo.iconColor = "#000000";
                    WebActivity.launch(itemView.getContext(), mallPoJo.landingUrl, webBarStylePoJo);
                }
            }
        });


        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().navigateToMallDetailActivity(picImageView, mallPoJo);
            }
        });

    }
}
