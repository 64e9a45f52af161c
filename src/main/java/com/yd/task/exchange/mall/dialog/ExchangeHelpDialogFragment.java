/*
 * Shows a help dialog whose title, description and single button come from the DialogPoJo kept in
 * the fragment's arguments. The views are looked up first and then filled, and the button plays a
 * shake animation. The close icon, the back key and outside touches all dismiss it.
 */
package com.yd.task.exchange.mall.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.base.BaseDialogFragment;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.dialog.DialogPoJo;

public class ExchangeHelpDialogFragment extends BaseDialogFragment<DialogPoJo> {

    private TextView mTitleTv;
    private ImageView mCloseIv;
    private TextView mDescTv;
    private Button mSubmitBtn;

    @Override
    protected int getRootLayoutId() {
        return R.layout.exchange_dialog_help;
    }

    @Override
    protected void initData() {
        initView();
        DialogPoJo dialogPoJo = (DialogPoJo) getBundleSerializable();
        mCloseIv.setOnClickListener(onDismissClickListener());
        mTitleTv.setText(dialogPoJo.getTitle());
        mDescTv.setText(dialogPoJo.getDesc());
        mSubmitBtn.setText(dialogPoJo.getButtonValue());
        // An empty button text hides the button. Without a custom listener, a click only dismisses
        // the dialog.
        mSubmitBtn.setVisibility(TextUtils.isEmpty(dialogPoJo.getButtonValue()) ? View.GONE : View.VISIBLE);
        mSubmitBtn.setOnClickListener(dialogPoJo.getOnButtonClickListener() != null
                ? dialogPoJo.getOnButtonClickListener() : onDismissClickListener());
        mSubmitBtn.startAnimation(getShakeAnimation());
    }

    /**
     * Must run before initData touches any of the view fields.
     */
    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mCloseIv = (ImageView) findViewById(R.id.close_iv);
        mDescTv = (TextView) findViewById(R.id.desc_tv);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
    }

    @Override
    protected boolean cancelable() {
        return true;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return true;
    }

}
