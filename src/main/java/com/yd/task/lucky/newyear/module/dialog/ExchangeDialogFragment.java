package com.yd.task.lucky.newyear.module.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import com.yd.base.base.BaseDialogFragment;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyExchangePoJo;

/**
 * A title, the tip and one button that closes it: an exchange's or a draw's result, the rule.
 * On the exchange mall's help dialog layout.
 */
public class ExchangeDialogFragment extends BaseDialogFragment<LuckyExchangePoJo> {

    @Override
    protected int getRootLayoutId() {
        return R.layout.exchange_dialog_help;
    }

    @Override
    protected void initData() {
        LuckyExchangePoJo luckyExchangePoJo = getBundleSerializable();
        ((TextView) findViewById(R.id.title_tv)).setText(TextUtils.isEmpty(luckyExchangePoJo.title) ? "兑换成功" : luckyExchangePoJo.title);
        ((TextView) findViewById(R.id.desc_tv)).setText(luckyExchangePoJo.tip);
        ((TextView) findViewById(R.id.submit_btn)).setText("确定");
        findViewById(R.id.submit_btn).setOnClickListener(onDismissClickListener());
        findViewById(R.id.close_iv).setOnClickListener(onDismissClickListener());
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    protected boolean cancelable() {
        return true;
    }
}
