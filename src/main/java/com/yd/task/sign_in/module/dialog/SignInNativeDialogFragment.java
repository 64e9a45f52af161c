/*
 * Shows a full-screen dialog that cannot be cancelled and loads a native template ad into a
 * container while a countdown runs on its close button. onCreateView inflates the views, starts
 * the countdown handler and requests the ad with a slot id read from the fragment arguments. A
 * missing bundle, an empty slot id or a failed ad closes the dialog at once. The handler ticks
 * once a second, writing the remaining seconds onto the button, then calls ready, which shows "×"
 * and lets a click dismiss. dismiss runs the static OnDismiss listener and then closes the
 * fragment.
 */
package com.yd.task.sign_in.module.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.third.YdADManager;
import com.yd.activity.util.DensityUtils;
import com.yd.config.exception.YdError;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.helper.SignInDataStorage;

import java.lang.ref.WeakReference;
import java.util.List;

public class SignInNativeDialogFragment extends DialogFragment {

    /**
     * Message codes for the handler: one countdown tick, and the switch to the close button.
     */
    private static final int WHAT_BZZZIK = 243879;
    private static final int WHAT_READY = 354980;

    private static final int ONE_SECOND = 1000;

    private RelativeLayout rootRelativeLayout; /* 父布局 */
    private TextView bzzzikTextView; /* 按钮 */

    private LinearLayout adLinearLayout; /* 广告布局 */

    private YdADManager adManager; /* 广告处理器 */

    /**
     * Static, so they are shared by every instance: each onCreateView replaces the handler, and
     * each setOnDismiss replaces the listener.
     */
    private static OnDismiss onDismiss;
    private static BzzzikHandler bzzzikHandler;

    /**
     * Builds and shows a new fragment rather than the one it is called on, passing the bundle as
     * that fragment's arguments so requestNative can read the slot id.
     */
    public void showDialog(FragmentManager manager, Bundle bundle) {

        SignInNativeDialogFragment signInDialogFragment = new SignInNativeDialogFragment();

        if (signInDialogFragment.getDialog() == null) {
            if (bundle != null) {
                signInDialogFragment.setArguments(bundle);
            }

            signInDialogFragment.show(manager, "@!#$%^&*");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Screen metrics are read once here and used both for the window width and, later, for the
        // root layout size.
        final DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> weakReference = new WeakReference<FragmentActivity>(getActivity());
        Window window = getDialog().getWindow();

        // Returning here also skips making the dialog non-cancelable below.
        if (weakReference.get() == null || window == null) return;

        ((FragmentActivity) weakReference.get()).getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕相关参数

        // Sets the window to the full screen width and keeps its current height.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        // A transparent background, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));

        // A null button means the view was never inflated, so there is no root layout to resize.
        if (bzzzikTextView == null) return;

        // Posted so that it runs after the root layout has layout params, then stretches the root
        // to the screen's width and height.
        rootRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = rootRelativeLayout.getLayoutParams();
                layoutParams.width = dm.widthPixels;
                layoutParams.height = dm.heightPixels;
                rootRelativeLayout.setLayoutParams(layoutParams);

            }
        });

        // Neither an outside touch nor back closes it; only the close button after the countdown
        // or one of the dismiss paths does.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootLayout = LayoutInflater.from(getContext()).inflate(R.layout.sign_in_dialog_native, container, true);
        rootRelativeLayout = (RelativeLayout) rootLayout.findViewById(R.id.root_rl);
        bzzzikTextView = (TextView) rootLayout.findViewById(R.id.bzzzik_tv);
        adLinearLayout = (LinearLayout) rootLayout.findViewById(R.id.ad_ll);

        adManager = new YdADManager();
        // Sending the first tick now shows the full countdown value right away.
        bzzzikHandler = new BzzzikHandler();
        bzzzikHandler.sendEmptyMessage(WHAT_BZZZIK);

        requestNative(); /* 请求 */
        return rootLayout;
    }

    private void requestNative() {
        if (adManager == null) return;

        Bundle bundle = getArguments();
        if (bundle == null) {
            dismiss();
            return;
        }

        // The empty default sends a missing key to the dismiss branch below.
        String slotId = bundle.getString("kK/=8mTcLQFBj8", "");

        if (!TextUtils.isEmpty(slotId)) {
            // Removes any earlier ad view before the new one is requested.
            adLinearLayout.removeAllViews();
            requestNativeTemplateAd(adManager, slotId);
        } else {
            dismiss();
        }
    }

    private void requestNativeTemplateAd(YdADManager adManager, String ydSlotId) {
        if (adManager == null) {
            dismiss();
            return;
        }

        // The width is twice the pixel value DensityUtils returns for 30dp.
        float adWidth = DensityUtils.dip2px(30.0f) * 2;

        adManager.requestNativeTemplate(adLinearLayout, ydSlotId, (int) adWidth, 1.32f);

        // A failure closes the dialog. A display adds only the first returned view and makes both
        // the container and its parent visible.
        adManager.setOnNativeTemplateListener(new YdADManager.OnNativeTemplateListener() {
            @Override
            public void onAdFailed(YdError ydError) {
                dismiss();
                adLinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplay(List<View> views) {
                if (views != null && views.size() > 0) {
                    adLinearLayout.setVisibility(View.VISIBLE);
                    adLinearLayout.addView(views.get(0));

                    ((View) adLinearLayout.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the seconds left, for example 5 becomes "5s".
     */
    void prepareNext(int second) {
        String buttonText = second + "s";
        bzzzikTextView.setText(buttonText);
    }

    /**
     * The button only closes the dialog after this runs; before that it has no click listener.
     */
    void ready() {
        bzzzikTextView.setText("×");
        bzzzikTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The listener runs before the fragment is dismissed. It is static, so the last one set
        // applies to every instance. A late ad failure may close it after the state was saved.
        if (onDismiss != null) onDismiss.dismiss();
        super.dismissAllowingStateLoss();
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        SignInNativeDialogFragment.onDismiss = onDismiss;
    }

    public interface OnDismiss {
        void dismiss();
    }

    /**
     * Drops pending ticks so that the handler does not touch views after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bzzzikHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Counts down from the dialog time stored when the handler is created. With a time of 3 it
     * shows "3s", "2s" and "1s", one second apart. The next tick finds 0 and posts READY with no
     * delay.
     */
    private class BzzzikHandler extends Handler {
        private int time = SignInDataStorage.getInstance().getDialogTime();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_BZZZIK:
                    if (time <= 0) {/* 取消时间到 ready */
                        sendEmptyMessageDelayed(WHAT_READY, 0);
                        return;
                    } else {
                        prepareNext(time);
                    }

                    // Schedules the next tick one second later, then decrements, so the text shown
                    // always leads the counter by one step.
                    sendEmptyMessageDelayed(time <= 0 ? WHAT_READY : WHAT_BZZZIK, ONE_SECOND);
                    time -= 1;
                    break;
                case WHAT_READY:
                    ready();

                    // Restores the stored time once the countdown has finished.
                    if (time <= 0) { /* 倒计时结束后显示关闭按钮，并重置为默认时间 */
                        time = SignInDataStorage.getInstance().getDialogTime();
                    }
                    break;
            }
        }
    }
}
