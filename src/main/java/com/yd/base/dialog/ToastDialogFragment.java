/*
 * Fills a title, a description and a button from a ToastPoJo read through getBundleSerializable,
 * and wires the button to the base class's dismiss listener.
 */
package com.yd.base.dialog;

import android.widget.TextView;

import com.yd.base.base.BaseDialogFragment;
import com.yd.base.base.R;
import com.yd.base.pojo.ToastPoJo;

/**
 * A message with a title and one button that closes it.
 */
public class ToastDialogFragment extends BaseDialogFragment<ToastPoJo> {

    @Override
    protected int getRootLayoutId() {
        return R.layout.yd_base_dialog_toast;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    protected boolean cancelable() {
        return true;
    }

    @Override
    protected void initData() {
        // If getBundleSerializable returns null, the next line throws NullPointerException.
        ToastPoJo toastPoJo = getBundleSerializable();
        ((TextView) findViewById(R.id.yd_base_toast_title_tv)).setText(toastPoJo.getTitle());
        ((TextView) findViewById(R.id.yd_base_toast_desc_tv)).setText(toastPoJo.getDesc());
        findViewById(R.id.yd_base_toast_submit_btn).setOnClickListener(onDismissClickListener());
    }
}
