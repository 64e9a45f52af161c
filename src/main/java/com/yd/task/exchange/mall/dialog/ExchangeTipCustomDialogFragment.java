/*
 * Generic two-button tip dialog driven by a TipDialogPoJo. showDialog stores the pojo in the
 * arguments and shows the fragment, and initData reads it back to fill a title, a description, and
 * left and right buttons. Each part is hidden when its text is empty. Each button falls back to
 * dismissing the dialog when the pojo gives no listener.
 */
package com.yd.task.exchange.mall.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.base.base.BaseDialogFragment;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.dialog.TipDialogPoJo;

import java.util.Random;

public class ExchangeTipCustomDialogFragment extends BaseDialogFragment<TipDialogPoJo> {

    @Override
    public void showDialog(FragmentManager fragmentManager, TipDialogPoJo pojo) {
        if (getDialog() != null) {
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("xzDJ82iMCrP&]H", pojo);
        setArguments(bundle);
        try {
            show(fragmentManager, "" + new Random().nextInt(5000));
        } catch (Exception exception) {
            try {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {

            }
        }
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.exchange_dialog_tip;
    }

    @Override
    protected void initData() {
        TextView titleTextView = (TextView) findViewById(R.id.title_tv);
        TextView descTextView = (TextView) findViewById(R.id.desc_tv);
        Button leftButton = (Button) findViewById(R.id.left_btn);
        Button rightButton = (Button) findViewById(R.id.right_btn);
        // The text size is in sp. The padding is in pixels: 60 on the left and the bottom, none on
        // top or right.
        descTextView.setTextSize(14);
        descTextView.setPadding(60, 0, 0, 60);
        TipDialogPoJo dialogPoJo = (TipDialogPoJo) getBundleSerializable();
        titleTextView.setText(dialogPoJo.getTitle());
        titleTextView.setVisibility(TextUtils.isEmpty(dialogPoJo.getTitle()) ? View.GONE : View.VISIBLE);
        descTextView.setText(dialogPoJo.getDesc());
        descTextView.setVisibility(TextUtils.isEmpty(dialogPoJo.getDesc()) ? View.GONE : View.VISIBLE);
        leftButton.setText(dialogPoJo.getLeftButtonValue());
        leftButton.setVisibility(TextUtils.isEmpty(dialogPoJo.getLeftButtonValue()) ? View.GONE : View.VISIBLE);
        rightButton.setText(dialogPoJo.getRightButtonValue());
        rightButton.setVisibility(TextUtils.isEmpty(dialogPoJo.getRightButtonValue()) ? View.GONE : View.VISIBLE);
        // Fixed colours: dark grey for the left button and amber for the right.
        leftButton.setTextColor(Color.parseColor("#333333"));
        rightButton.setTextColor(Color.parseColor("#F7B700"));
        // A null listener in the pojo means the button only closes the dialog.
        leftButton.setOnClickListener(dialogPoJo.getOnLeftButtonClickListener() == null
                ? onDismissClickListener() : dialogPoJo.getOnLeftButtonClickListener());
        rightButton.setOnClickListener(dialogPoJo.getOnRightButtonClickListener() == null
                ? onDismissClickListener() : dialogPoJo.getOnRightButtonClickListener());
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
