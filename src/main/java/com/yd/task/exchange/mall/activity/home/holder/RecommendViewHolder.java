/*
 * Shows one product as a card: image, name, price and a struck-through old price. The one-argument
 * constructor sizes the card for a horizontal row; the two-argument one makes it fill a grid cell.
 * Both round the image corners. Each bind fills the views and sets a click listener that calls
 * switchSdkType and then opens the product detail screen.
 */
package com.yd.task.exchange.mall.activity.home.holder;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.base.util.DensityUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.widget.YdRoundImageView;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

public class RecommendViewHolder extends SwitchSdkTypeViewHolder {
    private final YdRoundImageView mPicIv;
    private final TextView mTitleTv;
    private final TextView mIntegralTv;
    private final TextView mNativeIntegralTv;
    public RecommendViewHolder(View itemView) {
        super(itemView);
        FrameLayout mBg = itemView.findViewById(R.id.product_fl);
        ViewGroup.LayoutParams mParams = mBg.getLayoutParams();
        // Width is the screen width divided by 3.2, so a row shows three cards and part of a
        // fourth. For example, 1080 px gives (int) 337.5, which is 337 px.
        mParams.width = (int) (DensityUtils.mScreenWidth / 3.2);
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBg.setLayoutParams(mParams);
        mPicIv = itemView.findViewById(R.id.pic_iv);
        mTitleTv = itemView.findViewById(R.id.title_tv);
        mIntegralTv = itemView.findViewById(R.id.integral_tv);
        mNativeIntegralTv = itemView.findViewById(R.id.native_integral_tv);
        mPicIv.setBorderRadius(20);
    }

    /**
     * Used by CouponAdapter for grid cells: the same setup as above, but the frame takes
     * MATCH_PARENT width.
     */
    public RecommendViewHolder(View itemView, int typeNum ) {
        super(itemView);
        FrameLayout mBg = itemView.findViewById(R.id.product_fl);
        ViewGroup.LayoutParams mParams = mBg.getLayoutParams();
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBg.setLayoutParams(mParams);
        mPicIv = itemView.findViewById(R.id.pic_iv);
        mTitleTv = itemView.findViewById(R.id.title_tv);
        mIntegralTv = itemView.findViewById(R.id.integral_tv);
        mNativeIntegralTv = itemView.findViewById(R.id.native_integral_tv);
        mPicIv.setBorderRadius(20);
    }

    public void setData(final ProductPoJo data){
        ImageLoadManager.getInstance().loadImage(data.getPic() , mPicIv);
        mTitleTv.setText(data.getName());
        // Prices come from getCurrencyStr and getOldCurrency. The old price is drawn struck
        // through because setFlags below replaces all paint flags.
        mIntegralTv.setText(data.getCurrencyStr());
        mNativeIntegralTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        mNativeIntegralTv.setText(data.getOldCurrency());

        // The listener is replaced on each bind so that it captures the product currently shown.
        // Navigation receives the image view along with the product.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchSdkType(view);
                Navigator.getInstance().navigateToMallDetailActivity(mPicIv,data);
            }
        });
    }
}
