/*
 * Shows a prize's name and a four-field address form, prefilled from shared preferences, and sends
 * the form as an order. KEYS and IDS are parallel, so index i pairs a field's view id with its
 * preference key; init, onClick and the success callback all walk them together. On submit, an
 * empty trimmed field stops with a toast. Otherwise the button stays disabled until the request
 * ends, the values are saved only on success, and the activity finishes.
 */
package com.yd.task.lucky.newyear.module.order.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.base.base.BaseActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.util.HDSPUtil;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.helper.LuckyNewYearConstants;
import com.yd.task.lucky.newyear.helper.LuckyNewYearHttpDataStorage;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

/**
 * 填写收货信息: a won prize's address form, filled from the last one sent; a sent form returns 217.
 */
public class OrderActivity extends BaseActivity implements ShowTabBarListener, View.OnClickListener {

    /**
     * Parallel to IDS: the same index names the preference that remembers that field's last sent
     * value. Both arrays must keep the same length and order.
     */
    private static final String[] KEYS = {LuckyNewYearConstants.SP.SP_ORDER_NAME, LuckyNewYearConstants.SP.SP_ORDER_PHONE,
            LuckyNewYearConstants.SP.SP_ORDER_ADDRESS, LuckyNewYearConstants.SP.SP_ORDER_DETAIL_ADDRESS};
    private static final int[] IDS = {R.id.name_et, R.id.phone_et, R.id.address_et, R.id.detail_address_et};
    private ProductPoJo productPoJo;

    @Override
    protected int getRootLayoutId() {
        return R.layout.lucky_activity_order;
    }

    @Override
    protected void init() {
        // The intent must carry a ProductPoJo under BUNDLE_PRODUCT, since the next line reads its
        // name straight away.
        productPoJo = (ProductPoJo) getIntent().getSerializableExtra(LuckyNewYearConstants.Bundle.BUNDLE_PRODUCT);
        ((TextView) findViewById(R.id.name_tv)).setText(productPoJo.name);
        // Prefills each field with the value stored by the last successful submit.
        for (int i = 0; i < IDS.length; i++) {
            ((EditText) findViewById(IDS[i])).setText(HDSPUtil.getInstance().getString(KEYS[i], ""));
        }
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public int getTopBarColor() {
        return Color.parseColor("#DB2834");
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout titleLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, leftLayout);
        BaseTopBarView.contentTextView(this, "填写收货信息", titleLayout);
    }

    @Override
    public void onClick(final View v) {
        // values is final so the success callback can still store it after the request. Trimming
        // means a field of only spaces counts as empty.
        final String[] values = new String[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            values[i] = ((EditText) findViewById(IDS[i])).getText().toString().trim();
            if (TextUtils.isEmpty(values[i])) {
                Toast.makeText(this, "请填写完整的收货信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Disabling blocks a second submit while the request is in flight. error re-enables the
        // button; success finishes the screen instead.
        v.setEnabled(false);
        // Address and detail are joined with one space: "Beijing" and "Room 5" are sent as
        // "Beijing Room 5".
        LuckyNewYearHttpDataStorage.getInstance().requestOrderSubmit(productPoJo, values[0], values[1], values[2] + " " + values[3],
                new BaseHttpDataStorage.OnHttpDataListener<String>() {
                    @Override
                    public void resort(String tip) {
                        // Fields are remembered only after the server accepts them, so a failed
                        // submit never overwrites the last good address.
                        for (int i = 0; i < KEYS.length; i++) {
                            HDSPUtil.getInstance().putString(KEYS[i], values[i]);
                        }
                        Toast.makeText(OrderActivity.this, TextUtils.isEmpty(tip) ? "提交成功" : tip, Toast.LENGTH_SHORT).show();
                        // 217 is the result code RecordFragment.onActivityResult checks before it
                        // reloads its list.
                        setResult(217);
                        finish();
                    }

                    @Override
                    public void error(Exception e) {
                        v.setEnabled(true);
                        Toast.makeText(OrderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
