/*
 * Every request and show call posts its work to the main looper, so listener callbacks arrive
 * later on the main thread and are skipped if no listener of that kind is set by then; destroy
 * drops whatever is still queued. showVideo needs requestVideo first, since the dialog is built on
 * the context that call stores.
 */
package com.yd.base.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK (an ad service no registry serves): a reward video that is prepared,
 * then shown as a plain placeholder that rewards when shown and closes when the viewer closes it
 * (tap or back); native ads that show a plain placeholder; an empty position id fails.
 */
public class YdAdManager {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnVideoListener onVideoListener;

    private OnNativeTemplateListener onNativeTemplateListener;

    private OnNativeListener onNativeListener;

    private Context context;

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        this.onVideoListener = onVideoListener;
    }

    public void setOnNativeTemplateListener(OnNativeTemplateListener onNativeTemplateListener) {
        this.onNativeTemplateListener = onNativeTemplateListener;
    }

    public void setOnNativeListener(OnNativeListener onNativeListener) {
        this.onNativeListener = onNativeListener;
    }

    public void requestVideo(Context context, final String posId) {
        this.context = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onVideoListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    onVideoListener.onAdFailed(new YdError("no ad fill"));
                } else {
                    onVideoListener.onVideoPrepared();
                }
            }
        });
    }

    public void showVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onVideoListener == null) {
                    return;
                }
                final OnVideoListener listener = onVideoListener;
                final Dialog video = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                TextView placeholder = new TextView(context);
                placeholder.setText("视频广告  ×");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(Color.DKGRAY);
                placeholder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        video.dismiss();
                    }
                });
                video.setContentView(placeholder);
                video.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onAdClose();
                    }
                });
                video.show();
                listener.onVideoReward();
            }
        });
    }

    public void requestNativeTemplate(final ViewGroup container, final String posId, final int widthPx, final float ratio) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onNativeTemplateListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId) || container == null) {
                    onNativeTemplateListener.onAdFailed(new YdError("no ad fill"));
                    return;
                }
                TextView placeholder = new TextView(container.getContext());
                placeholder.setText("AD");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(Color.GRAY);
                // Height is width over ratio, so 600 px at ratio 2 gives 300; a ratio of zero or
                // less falls back to half the width.
                placeholder.setLayoutParams(new ViewGroup.LayoutParams(widthPx, ratio > 0 ? (int) (widthPx / ratio) : widthPx / 2));
                onNativeTemplateListener.onAdDisplay(Collections.<View>singletonList(placeholder));
            }
        });
    }

    public void requestNative(Activity activity, final String posId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onNativeListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    onNativeListener.onAdFailed(new YdError("no ad fill"));
                    return;
                }
                YdNativePojo pojo = new YdNativePojo();
                pojo.title = "AD";
                onNativeListener.onAdDisplay(Collections.singletonList(pojo));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnVideoListener {
        void onVideoPrepared();

        void onVideoReward();

        void onAdClose();

        void onAdFailed(YdError ydError);
    }

    public interface OnNativeTemplateListener {
        void onAdDisplay(List<View> views);

        void onAdFailed(YdError ydError);
    }

    public interface OnNativeListener {
        void onAdDisplay(List<YdNativePojo> ydNatives);

        void onAdFailed(YdError ydError);
    }
}
