/*
 * Opens the screen for each kind of task after two guards: the target class must be loadable and
 * the context must be non-null. Most methods also reject a null task. The draw-video, idiom,
 * deep-link and download methods launch their screen and then register the caller's listener on a
 * shared callback singleton, and the news method registers its listener on EmTaskManager. These
 * listeners later receive the completion report; the web method has none.
 */
package com.yd.task.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.yd.base.dialog.ToastDialogFragment;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.ReportTaskPoJo;
import com.yd.base.pojo.TaskPoJo;
import com.yd.base.pojo.ToastPoJo;
import com.yd.base.util.log.LogUtil;
import com.yd.em.EmTaskManager;
import com.yd.task.cpa.CpaCallbackListener;
import com.yd.task.cpa.CpaLaunchManager;
import com.yd.task.cpc.DeepCallbackListener;
import com.yd.task.cpc.activity.DeepLinkActivity;
import com.yd.task.idiom.IdiomCallbackListener;
import com.yd.task.idiom.activity.IdiomActivity;
import com.yd.task.manager.module.draw_video.DrawVideoActivity;
import com.yd.task.manager.module.draw_video.callback.DrawVideoListener;
import com.yd.task.manager.module.draw_video.callback.OnDrawVideoListener;
import com.yd.task.manager.module.news.NewsActivity;
import com.yd.task.manager.module.web.WebActivity;
import com.yd.task.manager.module.web.WebBarStylePoJo;

public class Navigator {

    /**
     * Fully qualified names probed through reflection; each must match the real class name or its
     * navigation silently stops after logging.
     */
    private static final String CLASS_WEB = "com.yd.task.manager.module.web.WebActivity";
    private static final String CLASS_NEWS = "com.yd.task.manager.module.news.NewsActivity";
    /**
     * The draw-video guard probes a class in another package, not DrawVideoActivity itself.
     */
    private static final String CLASS_KS_DRAW_VIDEO = "com.yd.ydsdk.YdVideoContent";
    private static final String CLASS_IDIOM = "com.yd.task.idiom.activity.IdiomActivity";
    private static final String CLASS_DEEP_LINK = "com.yd.task.cpc.activity.DeepLinkActivity";
    private static final String CLASS_DOWNLOAD_APP = "com.yd.task.cpa.CpaLaunchManager";
    private static Navigator instance;

    public static Navigator getInstance() {
        if (instance == null) {
            synchronized (Navigator.class) {
                if (instance == null) {
                    instance = new Navigator();
                }
            }
        }
        return instance;
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity context. Once the
     * completion count reaches the maximum, the watch time is 0; e.g. completionNum 3 and
     * maxCompletionNum 3 launch with costTime 0.
     */
    public void navigateToKsDrawVideo(final Context context, final TaskPoJo taskPoJo, final int sdkType, final BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
        if (isNotExistClass(CLASS_KS_DRAW_VIDEO)) {
            LogUtil.printE("KS_DRAW_VIDEO_NOT_FOND");
            return;
        }

        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        if (taskPoJo == null) {
            LogUtil.printE("task pojo is null");
            return;
        }
        int costTime = taskPoJo.costTime;
        int completionNum = taskPoJo.completionNum;
        int maxCompletionNum = taskPoJo.maxCompletionNum;
        if (completionNum >= maxCompletionNum) {
            costTime = 0;
        }
        DrawVideoActivity.launch(((Activity) context), costTime, 0, taskPoJo.remind, 217);
        // Sets the task type to 22 before the completion report is sent.
        taskPoJo.type = 22;
        DrawVideoListener.getInstance().setOnDrawVideoListener(new OnDrawVideoListener() {

            @Override
            public void result(int errno, int currExchps) {
                BaseHttpDataStorage.getInstance().requestCompleteReport(0, null, sdkType, "", taskPoJo, new BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo>() {
                    @Override
                    public void resort(ReportTaskPoJo reportTaskPoJo) {
                        // The task is attached to the report only when a listener exists to
                        // receive it.
                        if (null != onHttpDataListener) {
                            reportTaskPoJo.setTaskPoJo(taskPoJo);
                            onHttpDataListener.resort(reportTaskPoJo);
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        if (null != onHttpDataListener) {
                            onHttpDataListener.error(e);
                        }
                    }
                });
            }
        });
    }

    public void navigateToWeb(Context context, TaskPoJo taskPoJo) {
        if (isNotExistClass(CLASS_WEB)) {
            LogUtil.printE("WEB_CLASS_NOT_FOND");
            return;
        }
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        if (taskPoJo == null) {
            LogUtil.printE("task pojo is null");
            return;
        }
        String taskPoJoUrl = taskPoJo.url;
        // An empty URL returns without any log.
        if (TextUtils.isEmpty(taskPoJoUrl)) {
            return;
        }
        String url = taskPoJoUrl;
        WebBarStylePoJo barStylePoJo = new WebBarStylePoJo();
        // The bar background follows the configured master color, and the icons are white.
        barStylePoJo.backgroundColor = HDBaseDataStorage.getInstance().getMasterColor();
        barStylePoJo.iconColor = "#FFFFFF";
        WebActivity.launch(context, url, barStylePoJo);
    }

    public void navigateToNews(final Context context, final TaskPoJo taskPoJo, final int sdkType, final BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
        if (isNotExistClass(CLASS_NEWS)) {
            LogUtil.printE("NEWS_CLASS_NOT_FOND");
            return;
        }
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        if (taskPoJo == null) {
            LogUtil.printE("task pojo is null");
            return;
        }
        NewsActivity.launch(context, taskPoJo, sdkType);
        EmTaskManager.getInstance().setOnHttpListener(new EmTaskManager.OnHttpListener() {
            @Override
            public void onSuccess(final Context newsContext) {
                BaseHttpDataStorage.getInstance().requestCompleteReport(0, null, sdkType, null, taskPoJo, new BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo>() {
                    @Override
                    public void resort(ReportTaskPoJo reportTaskPoJo) {

                        // A dialog can appear only when the report carries a msg or data and the
                        // news context is a FragmentActivity, which supplies the fragment manager.
                        if ((!TextUtils.isEmpty(reportTaskPoJo.msg) || !TextUtils.isEmpty(reportTaskPoJo.data)) && newsContext instanceof FragmentActivity) {
                            String message = reportTaskPoJo.msg;
                            // data replaces msg when msg is empty or code is 200; e.g. code 200,
                            // msg "ok", data "+10" shows "+10", while code 500, msg "fail" shows
                            // "fail".
                            if (TextUtils.isEmpty(message) || reportTaskPoJo.code == 200) {
                                message = reportTaskPoJo.data;
                            }

                            // If the chosen text is empty (data empty on a 200 reply), no dialog
                            // is shown.
                            if (!TextUtils.isEmpty(message)) {
                                ToastPoJo toastPoJo = new ToastPoJo();
                                toastPoJo.setTitle("提示");
                                toastPoJo.setDesc(message);
                                ToastDialogFragment toastDialogFragment = new ToastDialogFragment();
                                toastDialogFragment.showDialog(((FragmentActivity) newsContext).getSupportFragmentManager(), toastPoJo);
                            }
                        }
                        // The task is attached and forwarded whether or not a dialog was shown.
                        reportTaskPoJo.setTaskPoJo(taskPoJo);
                        if (null != onHttpDataListener) {
                            onHttpDataListener.resort(reportTaskPoJo);
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        if (null != onHttpDataListener) {
                            // Listeners receive null rather than the exception, so they must
                            // accept a null error.
                            onHttpDataListener.error(null);
                        }
                    }
                });
            }

            @Override
            public void onError() {
                if (null != onHttpDataListener) {
                    onHttpDataListener.error(null);
                }
            }
        });
    }

    public void navigateToIdiom(Context context, TaskPoJo taskPoJo, int sdkType, BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
        if (isNotExistClass(CLASS_IDIOM)) {
            LogUtil.printE("IDIOM_CLASS_NOT_FOND");
            return;
        }
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        // The task is passed on without a null check; IdiomCallbackListener later delivers the
        // completion report to the listener set next.
        IdiomActivity.launch(context, taskPoJo, sdkType, IdiomActivity.class);
        IdiomCallbackListener.getInstance().setOnHttpDataListener(onHttpDataListener);
    }

    public void navigateToArouse(Context context, TaskPoJo taskPoJo, int sdkType, BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
        if (isNotExistClass(CLASS_DEEP_LINK)) {
            LogUtil.printE("DEEP_CLASS_NOT_FOND");
            return;
        }
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        // As with idioms, completion arrives through the listener registered on
        // DeepCallbackListener.
        DeepLinkActivity.launch(context, taskPoJo, sdkType, DeepLinkActivity.class);
        DeepCallbackListener.getInstance().setOnHttpDataListener(onHttpDataListener);
    }

    /**
     * Only the task id is needed here; channel and virtual user id are read from HDBaseDataStorage
     * at call time.
     */
    public void navigateToCpa(final Context context, final String taskId, int sdkType, BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
        if (isNotExistClass(CLASS_DOWNLOAD_APP)) {
            LogUtil.printE("DOWNLOAD_APP_CLASS_NOT_FOND");
            return;
        }
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        new CpaLaunchManager.Builder()
                .setTaskId(taskId)
                .setTaskType(sdkType)
                .build()
                .launch(context, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
        CpaCallbackListener.getInstance().setOnHttpDataListener(onHttpDataListener);
    }

    /**
     * Class.forName also initializes the class. Only ClassNotFoundException maps to true; any
     * other failure propagates to the caller.
     */
    private boolean isNotExistClass(String className) {
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }
}
