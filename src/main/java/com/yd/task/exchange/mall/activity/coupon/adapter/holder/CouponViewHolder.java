/*
 * Fills one coupon row with its picture, name and validity text, and turns the list's status into
 * the button's label and enabled state; a tap opens the detail screen for the coupon's product.
 */
package com.yd.task.exchange.mall.activity.coupon.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.widget.YdRoundImageView;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.coupon.CouponPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

public class CouponViewHolder extends RecyclerView.ViewHolder {

    private final YdRoundImageView mPicIv;
    private final TextView mNameTv;
    private final TextView mDateTv;
    private final Button mSubmitBtn;

    public CouponViewHolder(View itemView) {
        super(itemView);

        mPicIv = itemView.findViewById(R.id.pic_iv);
        mNameTv = itemView.findViewById(R.id.name_tv);
        mDateTv = itemView.findViewById(R.id.date_tv);
        mSubmitBtn = itemView.findViewById(R.id.submit_btn);
    }

    public void setData(final CouponPoJo couponPoJo, int status) {
        ImageLoadManager.getInstance().loadImage(couponPoJo.getPic(), mPicIv);

        mNameTv.setText(couponPoJo.getName());
        mDateTv.setText(couponPoJo.getEffective());

        // 0 gives the use label, 1 the used label, 2 the expired label and any other value an
        // empty label; only 0 leaves the button tappable.
        String statusStr = 0 == status ? "去使用" : (1 == status ? "已使用" : 2 == status ? "已过期" : "");
        mSubmitBtn.setText(statusStr);
        mSubmitBtn.setEnabled(0 == status);

        // A new listener is set on every bind, so a recycled row opens the coupon it now shows.
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the product id is filled in; the picture view is passed along with it.
                ProductPoJo productPoJo = new ProductPoJo();
                productPoJo.setId(couponPoJo.getProductId());
                Navigator.getInstance().navigateToMallDetailActivity(mPicIv, productPoJo);
            }
        });
    }
}
