/*
 * Shows a full-width dialog that cannot be cancelled by the user, loads one ad into its ad area,
 * and counts down before offering a × to close it. onCreateView finds the views, starts the
 * per-second countdown on BzzzikHandler, and requests either a template ad or a plain native ad,
 * depending on the arguments. onStart then sizes the window and the root view to the screen.
 * prepareNext and ready are called only by the handler. Every close path goes through dismiss,
 * which first notifies the static OnDismiss listener.
 */
package com.yd.task.simple.luck.module.dialog;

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
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.helper.LuckDataStorage;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 超过等待时间抽奖弹窗
 */
public class LuckNativeDialogFragment extends DialogFragment {
    /**
     * Static, so one listener is shared by every instance: the last setOnDismiss call wins, and
     * the listener outlives the fragment that set it.
     */
    private static OnDismiss onDismiss;
    private RelativeLayout rootRelativeLayout;
    private LinearLayout adLinearLayout;
    private TextView bzzzikTextView;
    private YdADManager adManager;
    /**
     * Per instance. onCreateView creates it, and onDestroy clears this instance's handler.
     */
    private BzzzikHandler bzzzikHandler;
    private final static int WHAT_BZZZIK = 243879;
    private final static int WHAT_READY = 354980;
    private final static int ONE_SECOND = 1000;

    /**
     * 显示抽奖弹窗
     * @param manager FragmentManager
     * @param bundle 配置信息
     */
    public void showDialog(FragmentManager manager, final Bundle bundle) {
        // A new fragment is shown only when no dialog with this tag is already present. This
        // instance only acts as the caller.
        LuckNativeDialogFragment fragment = new LuckNativeDialogFragment();
        // The same tag is used for the lookup and for show, so a second call does nothing while a
        // dialog with that tag is still attached. Arguments are optional here, but requestNative
        // dismisses a fragment that has none.
        if (manager.findFragmentByTag("@!#$%^&*") == null) {
            if(bundle!=null) {
                fragment.setArguments(bundle);
            }
            fragment.show(manager, "@!#$%^&*");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());
        Window dialogWindow = getDialog().getWindow();
        if (activityWeakReference.get() != null && dialogWindow != null) {
            activityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width becomes the full screen width in pixels, while the height is kept from the
            // window's current attributes.
            dialogWindow.setLayout(dm.widthPixels, (int) dialogWindow.getAttributes().height);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            // A null text view means onCreateView has not set up the views, so the root sizing and
            // the non-cancelable setup are both skipped.
            if (bzzzikTextView == null) {
                return;
            }
            // Posted so the resize runs later on the UI thread rather than during onStart; it
            // stretches the root to the screen's full width and height.
            rootRelativeLayout.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams =
                            rootRelativeLayout.getLayoutParams();
                    layoutParams.width = dm.widthPixels;
                    layoutParams.height = dm.heightPixels;
                    rootRelativeLayout.setLayoutParams(layoutParams);
                }
            });
            // With both flags off, neither an outside touch nor the back key closes the dialog; it
            // closes only through the × from ready or a dismiss call.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The countdown starts at once and does not wait for the ad to load.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.luck_dialog_native, container, true);
        rootRelativeLayout = (RelativeLayout) view.findViewById(R.id.root_rl);
        bzzzikTextView = (TextView) view.findViewById(R.id.bzzzik_tv);
        adLinearLayout = (LinearLayout) view.findViewById(R.id.ad_ll);
        adManager = new YdADManager();
        bzzzikHandler = new BzzzikHandler();
        bzzzikHandler.sendEmptyMessage(WHAT_BZZZIK);
        requestNative();
        return view;
    }

    /**
     * 请求信息流
     */
    private void requestNative() {
        if (adManager == null) {
            return;
        }
        Bundle bundle = getArguments();
        if(bundle == null){
            dismiss();
            return;
        }
        // A non-empty template id takes priority over the native id. If both are set, only the
        // template request is made; if neither is set, the dialog closes at once.
        String advId = bundle.getString("kK/=8mTcLQFBj8", "");
        String nativeId = bundle.getString("aBc3pUa]z8#cqQ", "");
        if (!TextUtils.isEmpty(advId)) {
            // 开发者可以在此处对应广告位置请求相应的广告信息
            adLinearLayout.removeAllViews();
            requestNativeTemplateAd(adManager, advId);
        } else if (!TextUtils.isEmpty(nativeId)) {
            adLinearLayout.removeAllViews();
            requestNativeAd(adManager, nativeId);
        } else {
            dismiss();
        }
    }

    /**
     * 请求信息流模板
     *
     * @param adManager 信息流
     * @param advId     信息流广告id
     */
    private void requestNativeTemplateAd(final YdADManager adManager, String advId) {
        if (adManager == null) {
            dismiss();
            return;
        }
        // The template width is twice the pixel size of 29dp. requestNative clears the ad area
        // beforehand, so only the new ad view is shown.
        int width = (int) (DensityUtils.dip2px(29) * 2);
        //模版信息流的宽度，可以根据实际需求设置
        adManager.requestNativeTemplate(adLinearLayout, advId, width, 1.32F);
        adManager.setOnNativeTemplateListener(new YdADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> adViewList) {
                // Only the first view of the list is added; a null or empty list leaves the ad
                // area and its parent as they were.
                if (adViewList != null && adViewList.size() > 0) {
                    adLinearLayout.setVisibility(View.VISIBLE);
                    adLinearLayout.addView(adViewList.get(0));
                    ((View) adLinearLayout.getParent()).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailed(YdError ydError) {
                dismiss();
                adLinearLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 等待抽奖设置显示
     * @param time 等待多少秒
     */
    /**
     * A native ad: the ad SDK renders it into the ad area.
     */
    private void requestNativeAd(final YdADManager adManager, String advId) {
        adManager.setOnNativeListener(new YdADManager.OnNativeListener() {
            @Override
            public void onAdDisplay(List<YdNativePojo> ads) {
                // Only the first ad is bound to the ad area and rendered; then the area and its
                // parent are made visible.
                ads.get(0).bindViewGroup(adLinearLayout);
                ads.get(0).render();
                adLinearLayout.setVisibility(View.VISIBLE);
                ((View) adLinearLayout.getParent()).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed(YdError ydError) {
                dismiss();
            }
        });
        adManager.requestNative(getActivity(), advId);
    }

    void prepareNext(int time) {
        // For example, 5 shows "5s".
        String text = time + "s";
        bzzzikTextView.setText(text);
    }


    /**
     * 可以抽奖设置显示X
     */
    void ready() {
        bzzzikTextView.setText("×");
        // The × is the only user control that closes the dialog, since onStart turns off closing
        // by the back key and by an outside touch.
        bzzzikTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The listener runs before the fragment is dismissed, while it is still attached. A late
        // ad failure may close it after the state was saved.
        if (onDismiss != null) {
            onDismiss.dismiss();
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * 弹窗销毁事件监听设置
     *
     * @param onDismiss 监听
     */
    public void setOnDismiss(OnDismiss onDismiss) {
        LuckNativeDialogFragment.onDismiss = onDismiss;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending countdown and ready message, so no tick reaches the
        // views after destruction.
        bzzzikHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 弹窗销毁事件监听
     */
    public interface OnDismiss {
        /**
         * 弹窗消失
         */
        void dismiss();
    }

    /**
     * 记时
     */
    private class BzzzikHandler extends Handler {
        /**
         * Read once, when the handler is created. With a stored value of 3, ticks show "3s", "2s"
         * and "1s" one second apart while time drops to 0. The next tick finds 0 and queues
         * WHAT_READY with no delay, so the × appears three seconds after the start. A stored value
         * of 0 or less shows the × on the first tick.
         */
        private int time = LuckDataStorage.getInstance().getDialogTime();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_BZZZIK) {
                if (time <= 0) {
                    sendEmptyMessageDelayed(WHAT_READY, 0);
                    return;
                }
                prepareNext(time);
                sendEmptyMessageDelayed(time <= 0 ? WHAT_READY : WHAT_BZZZIK, ONE_SECOND);
                time--;
            } else if (msg.what == WHAT_READY) {
                ready();
                // After the countdown, time is 0, so it is reset to the stored value. No new tick
                // is queued here, so the count does not restart by itself.
                if (time <= 0) {
                    time = LuckDataStorage.getInstance().getDialogTime();
                }
            }
        }
    }
}
