/*
 * Binds one seckill product row: setData loads the picture, name, price, struck-through old price,
 * progress and button, then attaches the same click behaviour to both the whole row and the
 * button. A click opens the mall detail screen. When the product has rule text, that text is first
 * shown in a help dialog, and navigation happens only once the dialog is dismissed.
 */
package com.yd.task.exchange.mall.activity.seckill.adapter.holder;

import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yd.base.base.BaseDialogFragment;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.dialog.ExchangeHelpDialogFragment;
import com.yd.task.exchange.mall.pojo.dialog.DialogPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

import java.lang.ref.WeakReference;

public class SecKillProductViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mPicIv;
    private final TextView mNameTv;
    private final TextView mCurrencyTv;
    private final TextView mOldCurrencyTv;
    private final ProgressBar mPb;
    private final TextView mProgressTv;
    private final Button mSubmitBtn;

    public SecKillProductViewHolder(View itemView) {
        super(itemView);

        mPicIv = itemView.findViewById(R.id.pic_iv);
        mNameTv = itemView.findViewById(R.id.name_tv);
        mCurrencyTv = itemView.findViewById(R.id.currency_tv);
        mOldCurrencyTv = itemView.findViewById(R.id.old_currency_tv);
        mPb = itemView.findViewById(R.id.pb);
        mProgressTv = itemView.findViewById(R.id.progress_tv);
        mSubmitBtn = itemView.findViewById(R.id.submit_btn);
    }

    public void setData(final ProductPoJo data) {
        ImageLoadManager.getInstance().loadImage(data.getPic(), mPicIv);
        mNameTv.setText(data.getName());
        mCurrencyTv.setText(data.getCurrencyStr());
        // setFlags replaces the paint's flags instead of adding to them, so only strike-through
        // and anti-aliasing stay set on this label.
        mOldCurrencyTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mOldCurrencyTv.setText(data.getOldCurrency());

        int progress = data.getProgress();
        // The maximum is fixed at 100, so getProgress is read as a percentage: 37 fills 37% of the
        // bar, and ProgressBar clamps values outside 0 to 100.
        mPb.setMax(100);
        mPb.setProgress(progress);

        mProgressTv.setText(data.getPercentDesc());

        // Status 1 gets the selectable background and every other status gets the unselected one,
        // while the click listeners below are attached either way.
        mSubmitBtn.setBackgroundResource(data.getStatus() == 1 ? R.drawable.exchange_mall_btn_selector : R.drawable.exchange_mall_btn_unselected);
        mSubmitBtn.setText(data.getButtonValue());

        itemView.setOnClickListener(onClickListener(data));
        mSubmitBtn.setOnClickListener(onClickListener(data));
    }

    /**
     * Builds a fresh listener on each call, capturing the item being bound, so rebinding a
     * recycled holder replaces it with one for the new item.
     */
    private View.OnClickListener onClickListener(final ProductPoJo data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty rule skips the dialog and opens the detail screen at once.
                if (TextUtils.isEmpty(data.getRule())) {
                    Navigator.getInstance().navigateMoreToMallDetailActivity(mPicIv, data);
                    return;
                }

                ExchangeHelpDialogFragment exchangeHelpDialogFragment = new ExchangeHelpDialogFragment();
                DialogPoJo dialogPoJo = new DialogPoJo();
                dialogPoJo.setTitle("提示");
                dialogPoJo.setDesc(data.getRule());
                dialogPoJo.setButtonValue("我知道了");
                exchangeHelpDialogFragment.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                    @Override
                    public void dismiss() {
                        Navigator.getInstance().navigateMoreToMallDetailActivity(mPicIv, data);
                    }
                });
                // The clicked view's context must be a FragmentActivity, because the dialog is
                // shown through its support fragment manager; the cast fails otherwise.
                exchangeHelpDialogFragment.showDialog(((FragmentActivity) v.getContext()).getSupportFragmentManager(), dialogPoJo);
            }
        };
    }
}
