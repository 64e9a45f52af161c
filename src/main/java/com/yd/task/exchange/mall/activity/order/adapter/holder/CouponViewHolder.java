/*
 * Binds one exchanged-product order row: picture, name, currency text, effective date, order time,
 * a status label and two buttons. setData fills the product fields, and loadCouponData resets the
 * buttons, picks the status text from the exchange status and installs click listeners that
 * capture the bound product. The use button copies the exchange code, then shows a reminder dialog
 * or opens the landing URL; the detail button and the picture both go to the product detail
 * screen.
 */
package com.yd.task.exchange.mall.activity.order.adapter.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.dialog.ExchangeHelpDialogFragment;
import com.yd.task.exchange.mall.pojo.dialog.DialogPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;
import com.yd.task.manager.module.web.WebActivity;
import com.yd.task.manager.module.web.WebBarStylePoJo;

public class CouponViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTimeTv;
    private final ImageView mPicIv;
    private final TextView mEffectiveDateTv;
    private final TextView mNameTv;
    private final TextView mIntegralTv;
    private final Button mUseBtn;
    private final Button mDetailBtn;
    private final TextView mStatusTv;

    public CouponViewHolder(View itemView) {
        super(itemView);
        mTimeTv = itemView.findViewById(R.id.time_tv);
        mPicIv = itemView.findViewById(R.id.pic_iv);
        mEffectiveDateTv = itemView.findViewById(R.id.effective_date_tv);
        mNameTv = itemView.findViewById(R.id.name_tv);
        mIntegralTv = itemView.findViewById(R.id.integral_tv);
        mUseBtn = itemView.findViewById(R.id.use_btn);
        mDetailBtn = itemView.findViewById(R.id.detail_btn);
        mStatusTv = itemView.findViewById(R.id.status_tv);
    }

    public void setData(ProductPoJo data) {
        loadCouponData(data);
        ImageLoadManager.getInstance().loadImage(data.getPic(), mPicIv);
        mNameTv.setText(data.getName());
        mIntegralTv.setText(String.format("%s", data.getCurrencyStr()));
    }

    private void loadCouponData(ProductPoJo data) {
        // Both buttons are reset to VISIBLE on every bind because a recycled holder may still have
        // the use button INVISIBLE from an expired item.
        mUseBtn.setVisibility(View.VISIBLE);
        mDetailBtn.setVisibility(View.VISIBLE);
        mUseBtn.setText("使用券码");
        mDetailBtn.setText("商品详情");
        mEffectiveDateTv.setText(data.getEffectiveDate());
        mTimeTv.setText(String.format("订单时间: %s", data.getCreateTime()));

        // Status 0 shows the success text, 1 shows the expired text and hides the use button, and
        // any other value leaves the label empty with the button visible.
        String content = "";
        if (data.getExchangeStatus() == 0) {
            content = "兑换成功";
        } else if (data.getExchangeStatus() == 1) {
            mUseBtn.setVisibility(View.INVISIBLE);
            content = "商品过期";
        }
        mStatusTv.setText(content);
        mUseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clipboard copy is wrapped so that a failure there is only logged and the
                // dialog or landing-page step below still runs.
                try {
                    ClipboardManager manager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setPrimaryClip(ClipData.newPlainText("Label", data.getExchangeCode()));
                } catch (Exception e) {
                    LogUtil.printE(e.getMessage());
                }
                // With no landing URL the user only gets a dialog quoting the copied code; the
                // cast requires the view's context to be a FragmentActivity.
                if (TextUtils.isEmpty(data.getLandingUrl())) {
                    ExchangeHelpDialogFragment dialogFragment = new ExchangeHelpDialogFragment();
                    DialogPoJo dialogPoJo = new DialogPoJo();
                    dialogPoJo.setTitle("提醒");
                    dialogPoJo.setDesc(String.format("券码%s已复制", data.getExchangeCode()));
                    dialogPoJo.setButtonValue("我知道了");
                    dialogFragment.showDialog(((FragmentActivity) view.getContext()).getSupportFragmentManager(), dialogPoJo);

                }else {
                    // isBrowser chooses a VIEW intent with NEW_TASK that hands the URL to another
                    // app; otherwise the in-app WebActivity opens it with a white bar and black
                    // icons.
                    if (data.isBrowser()) {
                        Uri uri = Uri.parse(data.getLandingUrl());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(uri);
                        view.getContext().startActivity(intent);
                    } else {
                        WebBarStylePoJo webBarStyle = new WebBarStylePoJo();
                        webBarStyle.backgroundColor = "#FFFFFF";
                        webBarStyle.iconColor = "#000000";
                        WebActivity.launch(itemView.getContext(), data.getLandingUrl(), webBarStyle);
                    }
                }
            }
        });
        // Both views get listeners from the same factory, so tapping the button or the picture
        // behaves the same; each call builds a separate listener capturing this bind's data.
        mDetailBtn.setOnClickListener(onGoDetailClickListener(data));
        mPicIv.setOnClickListener(onGoDetailClickListener(data));
    }

    private View.OnClickListener onGoDetailClickListener(ProductPoJo data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPicIv is passed along with the product even when the detail button was the view
                // tapped.
                Navigator.getInstance().navigateToMallDetailActivity(mPicIv, data);
            }
        };
    }
}
