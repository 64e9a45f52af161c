package com.yd.activity.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.R;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.activity.helper.HDHttpHelper;
import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.pojo.deal.DealResultPoJo;
import com.yd.activity.util.HDConstant;
import com.yd.activity.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Alipay withdrawal of a won reward (DealResultPoJo, extra PQdP4n3VWK?@Ys): the user gives the
 * Alipay account and name, and the reward is withdrawn to it; done, the screen closes.
 */
public class AliPayDealActivity extends BaseCustomMainActivity implements ShowTabBarListener {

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
                Map<String, Object> body = new HashMap<>();
                body.put("draw_money_id", deal.drawMoneyId);
                body.put("stage", deal.stage);
                body.put("pay_way", deal.payWay);
                body.put("account", ((EditText) findViewById(R.id.hd_deal_account_et)).getText().toString());
                body.put("name", ((EditText) findViewById(R.id.hd_deal_name_et)).getText().toString());
                new HDHttpHelper().doPost(HDConstant.DAO.DEAL_DRAW_MONEY, body, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject answer = new JSONObject(response);
                            boolean done = answer.optInt("code") == 200;
                            Toast.makeText(AliPayDealActivity.this, answer.optString(done ? "data" : "msg"), Toast.LENGTH_SHORT).show();
                            if (done) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (Exception e) {
                            LogUtil.e("alipay deal: " + e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.e("alipay deal: " + e);
                    }
                });
            }
        });
    }

    @Override
    public void setTopBarViewContent(LinearLayout left, LinearLayout center, LinearLayout right) {
        BaseTopBarView.backImageView(this, left);
        BaseTopBarView.contentTextView(this, "支付宝提现", center);
    }
}
