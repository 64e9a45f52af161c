/*
 * Shows a rewarded video for a task through one shared YdAdManager and reports the task as
 * complete when the reward fires. showVideo shows a loading indicator, registers a listener, then
 * requests the video; the prepared callback plays it and hides the indicator, while the failure
 * callback hides it and shows a retry toast. The indicator is either the host BaseActivity's own
 * or a LoadDialogFragment kept in hdLoadDialog. onDestroy releases both the ad manager and that
 * dialog, so the next showVideo builds fresh ones.
 */
package com.yd.task.manager.module.ad;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.yd.base.base.BaseActivity;
import com.yd.base.dialog.LoadDialogFragment;
import com.yd.base.dialog.ToastDialogFragment;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.activity.pojo.AdPoJo;
import com.yd.base.pojo.ReportTaskPoJo;
import com.yd.base.pojo.TaskPoJo;
import com.yd.base.pojo.ToastPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.log.LogUtil;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;

public class AdManager {

    private YdAdManager adManager;

    private static AdManager instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 展示视频
     */
    public void showVideo(final Context context, final int position, final TaskPoJo taskPoJo, final int sdkType,
                          final BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
        final AdPoJo adPoJo = taskPoJo.adPoJo;
        final String reportId = taskPoJo.taskId;
        // With no context nothing is created or shown and the caller's listener is never called.
        if (context == null) {
            return;
        }
        // The same YdAdManager is reused by later calls until onDestroy clears it.
        if (adManager == null) {
            adManager = new YdAdManager();
        }
        // A BaseActivity host shows its own indicator; any other context gets the shared dialog,
        // made cancelable by this true.
        showProgressBar(context, true);
        adManager.setOnVideoListener(new YdAdManager.OnVideoListener() {
            @Override
            public void onVideoPrepared() {
                adManager.showVideo();
                hideProgressBar(context);
            }

            @Override
            public void onVideoReward() {
                // Without a task id the reward is not reported and the caller's listener hears
                // nothing.
                if (!TextUtils.isEmpty(reportId)) {
                    // The task is marked as type 2 before being sent, and the same object is later
                    // attached to the report result.
                    taskPoJo.type = 2;
                    BaseHttpDataStorage.getInstance()
                            .requestCompleteReport(position, null, sdkType, "video", taskPoJo,
                                    new BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo>() {
                                        @Override
                                        public void resort(ReportTaskPoJo reportTaskPoJo) {
                                            if (onHttpDataListener != null) {
                                                // The result reaches the caller only if a listener
                                                // was given; with none, both success and error are
                                                // dropped.
                                                reportTaskPoJo.setTaskPoJo(taskPoJo);
                                                onHttpDataListener.resort(reportTaskPoJo);
                                            }
                                        }

                                        @Override
                                        public void error(Exception e) {
                                            if (onHttpDataListener != null) {
                                                onHttpDataListener.error(e);
                                            }
                                        }
                                    });
                }
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdFailed(YdError error) {
                hideProgressBar(context);
                ToastPoJo toastPoJo = new ToastPoJo();
                toastPoJo.setTitle("提示");
                toastPoJo.setDesc("正在准备视频，请稍后重试");
                // The context must be a FragmentActivity here, since its fragment manager hosts
                // the toast dialog.
                new ToastDialogFragment().showDialog(((FragmentActivity) context).getSupportFragmentManager(), toastPoJo);
            }
        });
        adManager.requestVideo(context, adPoJo.videoMedia);
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // The ad manager is only destroyed when a video was requested.
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
        if (isProgressBarShowing()) {
            hdLoadDialog.dismiss();
        }
        // Clearing the field makes the next showProgressBar build a new dialog.
        hdLoadDialog = null;
    }


    private LoadDialogFragment hdLoadDialog;

    public boolean isProgressBarShowing() {
        return hdLoadDialog != null && hdLoadDialog.isShowing();
    }

    /**
     * Mirrors showProgressBar: a BaseActivity hides its own indicator; otherwise the shared dialog
     * is dismissed if showing, and a failure is only logged.
     */
    public void hideProgressBar(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgressBar();
        } else {
            if (isProgressBarShowing()) {
                hdLoadDialog.dismiss();
            } else {
                LogUtil.printE("loading dialog close failed");
            }
        }
    }

    public void showProgressBar(Context context, boolean... cancelable) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressBar(true);
        } else {
            // The dialog is rebuilt when none exists or when its context's base context is not the
            // given one; getContext() must return a ContextWrapper for this cast.
            if (hdLoadDialog == null || ((ContextWrapper) hdLoadDialog.getContext()).getBaseContext() != context) {
                // Built for each screen that asks, and reused while that screen asks again.
                hdLoadDialog = new LoadDialogFragment(new WeakReference<>(context).get());
            }
            // Cancelable only when the first flag is true: showProgressBar(ctx) gives false,
            // showProgressBar(ctx, true) gives true.
            hdLoadDialog.setCancelable(cancelable.length != 0 && cancelable[0]);
            if (hdLoadDialog != null && !isProgressBarShowing()) {
                hdLoadDialog.show();
            }
        }
    }
}
