/*
 * Replaces the withdrawal screen's body with a form: it shows the reward text and, on submit,
 * posts the reward's ids with the typed account and name through the inherited withdraw(Map).
 * Because init is overridden, the balance and option list are not loaded here.
 */
package com.yd.activity.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.activity.base.R;
import com.yd.activity.pojo.deal.DealResultPoJo;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay withdrawal of a won reward (DealResultPoJo, extra PQdP4n3VWK?@Ys): the user gives the
 * Alipay account and name, and the reward is withdrawn to it; done, the screen closes.
 */
public class AliPayDealActivity extends DealActivity {

    @Override
    protected int getRootLayoutId() {
        return R.layout.hd_activity_ali_pay_deal;
    }

    @Override
    protected void init() {
        final DealResultPoJo deal = (DealResultPoJo) getIntent().getSerializableExtra("PQdP4n3VWK?@Ys");
        ((TextView) findViewById(R.id.hd_deal_reward_tv)).setText(deal.rewardDesc);
        findViewById(R.id.hd_deal_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account and name are read at tap time, so the latest typed text is sent.
                Map<String, Object> body = new HashMap<>();
                body.put("draw_money_id", deal.drawMoneyId);
                body.put("stage", deal.stage);
                body.put("pay_way", deal.payWay);
                body.put("account", ((EditText) findViewById(R.id.hd_deal_account_et)).getText().toString());
                body.put("name", ((EditText) findViewById(R.id.hd_deal_name_et)).getText().toString());
                withdraw(body);
            }
        });
    }

    @Override
    protected void onWithdrawn() {
        // Replaces the reload with closing the screen, after the result has been set to OK.
        finish();
    }

    @Override
    protected String title() {
        return "支付宝提现";
    }
}
