/*
 * Reads a PaymentRespInfoPoJo from the intent and fills a tip layout: a title chosen by success,
 * an amount line when there is a price, and a single button that acts as back.
 */
package com.yd.task.exchange.mall.activity.order;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.exchange.mall.R;
import com.yd.task.manager.module.pay.pojo.PaymentRespInfoPoJo;

/**
 * The outcome of an order: success or failure, with the amount paid.
 */
public class PayResultActivity extends BaseActivity implements ShowTabBarListener {

    @Override
    protected int getRootLayoutId() {
        return R.layout.exchange_dialog_tip;
    }

    @Override
    protected void init() {
        // Callers must put this parcelable in the intent, because init reads it without a null
        // check.
        PaymentRespInfoPoJo paymentRespInfoPoJo = getIntent().getParcelableExtra("A,8ygY.Di7Bb");
        ((TextView) findViewById(R.id.title_tv)).setText(paymentRespInfoPoJo.isSuccess() ? "兑换成功" : "支付失败");
        // A null or empty price leaves the line blank; otherwise "9.90" is shown as 实付金额: ¥9.90.
        String price = paymentRespInfoPoJo.getPrice();
        ((TextView) findViewById(R.id.desc_tv)).setText(price == null || price.isEmpty() ? "" : "实付金额: ¥" + price);
        // Only the right button is used, so the left one is hidden.
        findViewById(R.id.left_btn).setVisibility(View.GONE);
        Button button = findViewById(R.id.right_btn);
        button.setText("完成");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "完成" leaves the screen the same way as back.
                onBackPressed();
            }
        });
    }

    @Override
    public int getTopBarColor() {
        return Color.WHITE;
    }

    @Override
    public void setTopBarViewContent(LinearLayout topLeftLayout, LinearLayout topCenterLayout, LinearLayout topRightLayout) {
        BaseTopBarView.backImageView(this, topLeftLayout).setImageResource(R.drawable.yd_base_back_normal);
        BaseTopBarView.contentTextView(this, "支付结果", topCenterLayout).setTextColor(Color.BLACK);
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
