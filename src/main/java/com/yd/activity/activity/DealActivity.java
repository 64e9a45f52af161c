/*
 * load posts the pay way to DEAL_GET_DRAW_MONEY_INFO and turns the answer into a balance text and
 * one button per option; a button sends that option's id to withdraw, which posts to
 * DEAL_DRAW_MONEY. A successful withdrawal ends in onWithdrawn, which reloads here so the new
 * balance shows and which subclasses can override, as they can title and withdraw(Map).
 */
package com.yd.activity.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.R;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.activity.helper.HDHttpHelper;
import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.util.HDConstant;
import com.yd.activity.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Withdrawal: the balance and the amounts that the pay way (extra u3QY$4LLf$qH) offers, from
 * /withdraw/getType; tapping one withdraws it.
 */
public class DealActivity extends BaseCustomMainActivity implements ShowTabBarListener {

    private TextView balanceTextView;
    private LinearLayout optionsLinearLayout;

    @Override
    protected int getRootLayoutId() {
        return R.layout.hd_activity_deal;
    }

    @Override
    protected void init() {
        balanceTextView = (TextView) findViewById(R.id.hd_deal_balance_tv);
        optionsLinearLayout = (LinearLayout) findViewById(R.id.hd_deal_options_ll);
        load();
    }

    private Map<String, Object> body() {
        Map<String, Object> body = new HashMap<>();
        // A fresh map on each call, so fields added by withdraw do not leak into later loads; a
        // missing extra sends pay way 0.
        body.put("pay_way", getIntent().getIntExtra("u3QY$4LLf$qH", 0));
        return body;
    }

    private void load() {
        new HDHttpHelper().doPost(HDConstant.DAO.DEAL_GET_DRAW_MONEY_INFO, body(), new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Expects data.balance and data.options, each option carrying desc and id.
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    balanceTextView.setText(data.optString("balance"));
                    // Old buttons are removed first, so a reload after a withdrawal does not
                    // duplicate them.
                    optionsLinearLayout.removeAllViews();
                    JSONArray options = data.getJSONArray("options");
                    for (int i = 0; i < options.length(); i++) {
                        final JSONObject option = options.getJSONObject(i);
                        Button button = new Button(DealActivity.this);
                        button.setText(option.optString("desc"));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                withdraw(option.optString("id"));
                            }
                        });
                        optionsLinearLayout.addView(button);
                    }
                } catch (Exception e) {
                    // Any parse error is only logged; buttons added before it stay on screen.
                    LogUtil.e("deal: " + e);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request is only logged; the screen keeps what it showed.
                LogUtil.e("deal: " + e);
            }
        });
    }

    private void withdraw(String drawMoneyId) {
        Map<String, Object> body = body();
        body.put("draw_money_id", drawMoneyId);
        withdraw(body);
    }

    /**
     * The answer shows as a toast; a withdrawal done sets the result and calls onWithdrawn.
     */
    protected void withdraw(Map<String, Object> body) {
        new HDHttpHelper().doPost(HDConstant.DAO.DEAL_DRAW_MONEY, body, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    // Only code 200 counts as done, and then the toast shows data; any other code,
                    // or none (optInt gives 0), shows msg instead.
                    boolean done = answer.optInt("code") == 200;
                    Toast.makeText(DealActivity.this, answer.optString(done ? "data" : "msg"), Toast.LENGTH_SHORT).show();
                    if (done) {
                        // RESULT_OK is set before onWithdrawn, so a subclass that finishes there
                        // returns it to the caller.
                        setResult(RESULT_OK);
                        onWithdrawn();
                    }
                } catch (Exception e) {
                    LogUtil.e("deal: " + e);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e("deal: " + e);
            }
        });
    }

    protected void onWithdrawn() {
        load();
    }

    protected String title() {
        return "提现";
    }

    @Override
    public void setTopBarViewContent(LinearLayout left, LinearLayout center, LinearLayout right) {
        // The centre of the top bar shows title(), so a subclass's title replaces the default
        // here.
        BaseTopBarView.backImageView(this, left);
        BaseTopBarView.contentTextView(this, title(), center);
    }
}
