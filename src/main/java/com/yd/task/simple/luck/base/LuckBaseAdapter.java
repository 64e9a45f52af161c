/*
 * Base RecyclerView adapter for a task list. Subclasses supply holders, binding and item count
 * through the three abstract hooks, and attach the shared listener from onClickListener to their
 * rows. A click is debounced, its position and (for positions 1 and 2) its task are saved in
 * LuckDataStorage, and a click report is sent. The task type then picks a reading page, a rewarded
 * video, a web page, another app, a deep-link screen, a news video or an idiom screen. A granted
 * video reward is reported, and on success the OnHomeRefresh listener is asked to reload the
 * tasks.
 */
package com.yd.task.simple.luck.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.pojo.AdPoJo;
import com.yd.activity.third.YdADManager;
import com.yd.config.exception.YdError;
import com.yd.em.video.EmVideoDetailActivity;
import com.yd.task.cpc.activity.DeepLinkActivity;
import com.yd.task.simple.luck.helper.LuckDataStorage;
import com.yd.task.simple.luck.helper.LuckHttpDataStorage;
import com.yd.task.simple.luck.module.dialog.LuckDialogFragment;
import com.yd.task.sign_in.module.dialog.pojo.HelpPoJo;
import com.yd.task.sign_in.module.home.pojo.TaskPoJo;
import com.yd.task.simple.luck.module.idiom.activity.IdiomActivity;
import com.yd.task.simple.luck.module.web.WebActivity;
import com.yd.task.simple.luck.module.web.pojo.WebBarStylePoJo;
import com.yd.task.simple.luck.news.LuckFullNewsActivity;
import com.yd.task.simple.luck.pojo.report.VideoTaskPoJo;

import java.lang.ref.WeakReference;

/**
 * 任务列表基础适配器
 */

public abstract class LuckBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    // 上次视频奖励时间
    private long lastTime = 0;

    // 最后一次点击时间
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between two accepted clicks, measured against lastClickTime.
     */
    private final static int FAST_CLICK_DELAY_TIME = 1000;

    // 视频
    private YdADManager adManager;

    /**
     * When set, screens that return a result are started through this fragment, so its
     * onActivityResult gets request code 217. Otherwise the context is cast to Activity.
     */
    private Fragment fragment;

    /**
     * The RecyclerView methods only delegate to the abstract hooks, so subclasses implement the
     * hooks instead of these methods.
     */
    @Override
    @NonNull
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onSimpleCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        onSimpleBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getSimpleItemCount();
    }

    public abstract T onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onSimpleBindViewHolder(@NonNull T holder, int position);

    public abstract int getSimpleItemCount();

    /**
     * Optional receiver of refresh requests. Both send methods do nothing while it is null.
     */
    private OnHomeRefresh onHomeRefresh;

    // 接口
    public interface OnHomeRefresh {

        // 任务刷新
        void onTaskRefresh();

        // 资产刷新
        void onAssetRefresh();
    }

    public void sendAssetRefresh() {
        if (onHomeRefresh != null) {
            onHomeRefresh.onAssetRefresh();
        }
    }

    public void sendTaskRefresh() {
        if (onHomeRefresh != null) {
            onHomeRefresh.onTaskRefresh();
        }
    }

    public void setOnHomeRefresh(OnHomeRefresh onHomeRefresh) {
        this.onHomeRefresh = onHomeRefresh;
    }

    /**
     * 公共点击监听类
     *
     * @param taskPoJo 任务类实体类
     */
    public View.OnClickListener onClickListener(final int position, final TaskPoJo taskPoJo) {
        // Each row gets its own listener, but all of them share lastClickTime, so the debounce
        // covers the whole list rather than each row.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 快速重复点击时忽略
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME
                        || System.currentTimeMillis() - lastClickTime == 0) {
                    // The timer is also reset on an ignored click. If the last accepted click was
                    // at 4000, a click at 4600 is ignored and stamps 4600. A click at 5200 is then
                    // only 600 ms later and is ignored too.
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                final String id = taskPoJo.taskId;
                final String sdkCode = taskPoJo.sdkCode;
                final int type = taskPoJo.type;
                final String locationId = taskPoJo.locationId;
                final String channelCode = LuckDataStorage.getInstance().getChannel();
                final String uid = LuckDataStorage.getInstance().getVirtualUserId();

                // The position is stored before dispatch. The task itself is cached only for
                // positions 1 and 2 and cleared for any other position; onVideoReward later
                // prefers this cached task's ID.
                LuckDataStorage.getInstance().setTaskPosition(position);

                if (position != 2 && position != 1) {
                    LuckDataStorage.getInstance().setTaskPoJo(null);
                } else {
                    LuckDataStorage.getInstance().setTaskPoJo(taskPoJo);
                }

                // 首页任务点击上报
                LuckHttpDataStorage.getInstance().requestTaskClick(position, id, sdkCode, null);

                WeakReference<Context> contextWeakReference = new WeakReference<>(view.getContext());
                // Type values without a case fall to default and do nothing beyond the click
                // report above.
                switch (type) {
                    case 1:
                        goNews(contextWeakReference.get(), taskPoJo, uid, locationId, channelCode);
                        break;
                    case 2:
                        showVideo(position, contextWeakReference.get(), id, taskPoJo.adPoJo);
                        break;
                    case 5:
                        goWebView(view, taskPoJo);
                        break;
                    case 18:
                        startApp(view, taskPoJo);
                        break;
                    case 10:
                        goArouse(contextWeakReference.get(), id);
                        break;
                    case 13:
                        goNewsVideo(contextWeakReference.get(), id, uid, locationId, channelCode);
                        break;
                    case 12:  // 成语点击任务
                        // Any failure is caught and dropped, including the cast to Activity when
                        // no fragment is set, so the click then opens nothing.
                        try {
                            Intent intent = new Intent(contextWeakReference.get(), IdiomActivity.class);
                            intent.putExtra("taskId", id);
                            if (fragment != null) {
                                fragment.startActivityForResult(intent, 217);
                            } else {
                                ((Activity) contextWeakReference.get()).startActivityForResult(intent, 217);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 下载安装类任务->Deep Link类任务
     */
    private void goArouse(Context context, final String id) {
        // Opens DeepLinkActivity with sdk_type 3 and the task ID, and expects a result under
        // request code 217.
        Intent intent = new Intent(context, DeepLinkActivity.class);
        intent.putExtra("sdk_type", 3);
        intent.putExtra("task_id", id);
        if (fragment != null) {
            fragment.startActivityForResult(intent, 217);
        } else {
            ((Activity) context).startActivityForResult(intent, 217);
        }
    }

    /**
     * 视频任务
     */
    private void showVideo(final int position, final Context context, final String id,
                           final AdPoJo adPoJo) {

        if (context == null) {
            return;
        }

        // The manager is created once and reused on later video clicks. The listener set below
        // replaces the previous one on each click.
        if (adManager == null) {
            adManager = new YdADManager();
        }

        showProgressBar(context);

        // With no video media ID the spinner is hidden again and no request is made.
        String videoMedia = adPoJo.videoMedia;
        if (TextUtils.isEmpty(videoMedia)) {
            hideProgressBar(context);
            return;
        }

        adManager.setOnVideoListener(new YdADManager.OnVideoListener() {

            @Override
            public void onVideoPrepared() {
                // Waits 100 ms off the main thread, then shows the video and hides the spinner on
                // the UI thread. This requires the context to be a FragmentActivity.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        ((FragmentActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adManager.showVideo();
                                hideProgressBar(context);
                            }
                        });
                    }
                });
                thread.start();
            }

            @Override
            public void onVideoReward() {
                String taskId = id;
                long currentTime = System.currentTimeMillis();
                // Rewards within 1000 ms of the last accepted one are dropped. With lastTime at
                // 10000, a callback at 10800 is ignored, while one at 11200 is reported and moves
                // lastTime to 11200.
                if (currentTime - lastTime > 1000) {
                    lastTime = currentTime;
                    try {
                        // The cached task is saved only on clicks at positions 1 and 2. When it
                        // has a non-empty ID, that ID replaces the clicked one; any exception
                        // falls back to the clicked ID.
                        TaskPoJo taskPoJo = LuckDataStorage.getInstance().getTaskPoJo();
                        if (taskPoJo != null) {
                            String cacheId = taskPoJo.taskId;
                            if (!TextUtils.isEmpty(cacheId)) {
                                taskId = cacheId;
                            }
                        }
                    } catch (Exception e) {
                        taskId = id;
                    }
                    if (!TextUtils.isEmpty(taskId)) {
                        requestVideoReport(position, taskId);
                    }
                }

            }

            @Override
            public void onAdFailed(YdError error) {
                // On failure the spinner is hidden and a reminder dialog asks the user to retry
                // later. The dialog is shown through the context cast to FragmentActivity.
                hideProgressBar(context);
                HelpPoJo helpPoJo = new HelpPoJo();
                helpPoJo.title = "提醒";
                helpPoJo.desc = "正在准备视频，请稍后重试";
                helpPoJo.button = "好的";
                LuckDialogFragment dialogFragment = new LuckDialogFragment();
                WeakReference<FragmentActivity> weakReference = new WeakReference<>((FragmentActivity) context);
                Bundle bundle = new Bundle();
                bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                dialogFragment.showDialog(
                        weakReference.get().getSupportFragmentManager(), bundle);
            }

            @Override
            public void onAdClose() {
            }
        });
        // The request is sent only after the listener is attached, so the callbacks for this click
        // reach it.
        adManager.requestVideo(context, videoMedia);
    }

    /**
     * 广告拉起活动
     */
    private void startApp(final View view, TaskPoJo taskPoJo) {
        // The view is disabled while the launch is attempted, which blocks repeated taps. It is
        // enabled again at the end of both the package path and the scheme path.
        view.setEnabled(false);
        String dl = taskPoJo.scheme;
        // Without a scheme, the package's launch intent is used instead. Nothing opens if the
        // package name is empty or has no launch intent.
        if (TextUtils.isEmpty(dl)) {
            String packageName = taskPoJo.packageName;
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    Intent intent = view.getContext().getPackageManager()
                            .getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        view.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
            view.setEnabled(true);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse(dl);
        intent.setData(uri);
        if (view.getContext() != null) {
            try {
                // The app is started only if some activity can handle the URI, and launch errors
                // are swallowed.
                if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                    view.getContext().startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
        view.setEnabled(true);
    }


    /**
     * 跳转web
     */
    private void goWebView(View view, TaskPoJo taskPoJo) {
        String url = taskPoJo.url;
        Context context = view.getContext();
        if (!TextUtils.isEmpty(url) && context != null) {
            String packageName = taskPoJo.packageName;
            // An installed app is opened through startApp instead of the page, using the task's
            // scheme or package.
            if (isInstallApp(context, packageName)) {
                // 已安装则直接拉起应用
                startApp(view, taskPoJo);
                return;
            }
            WebBarStylePoJo webBarStylePoJo = new WebBarStylePoJo();
            // The web bar uses the stored master colour as its background, with white icons.
            String masterColor = LuckDataStorage.getInstance().getMasterColor();
            webBarStylePoJo.backgroundColor = masterColor;
            webBarStylePoJo.iconColor = "#FFFFFF";
            WebActivity.launch(context, url, webBarStylePoJo);
        }
    }

    /**
     * 跳转到其他阅读类任务
     */
    private void goNews(Context context, TaskPoJo taskPoJo, String uid, String locationId, String channelCode) {
        // All four values have to be present; otherwise the click opens nothing.
        if (context == null || TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(locationId) || TextUtils.isEmpty(channelCode)) {
            return;
        }

        try {
            // Throws if the reading activity class is absent, and the empty catch turns that into
            // a silent no-op.
            Class.forName("com.yd.task.simple.luck.news.LuckFullNewsActivity");

            // 跳转到阅读页面
            Intent intent = new Intent(context, LuckFullNewsActivity.class);
            intent.putExtra("news_task", taskPoJo);
            intent.putExtra("news_v_uid", uid);
            intent.putExtra("news_location_id", locationId);
            intent.putExtra("news_channel_id", channelCode);
            if (fragment != null) {
                fragment.startActivityForResult(intent, 217);
            } else {
                ((Activity) context).startActivityForResult(intent, 217);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 跳转到视频新闻类任务
     */
    private void goNewsVideo(Context context, String taskId, String uid, String locationId, String channelCode) {
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(locationId)
                || TextUtils.isEmpty(channelCode)) {
            return;
        }

        try {
            // A missing class makes forName throw, which the catch below swallows, so nothing
            // opens.
            Class<?> videoClass = Class.forName("com.yd.em.video.EmVideoDetailActivity");
            if (videoClass == null) {
                return;
            }

            EmVideoDetailActivity.launch(context, 3, taskId, uid, locationId, channelCode);

        } catch (Exception e) {

        }
    }

    private void showProgressBar(Context context) {
        if (context == null) {
            return;
        }
        // Only BaseMVPActivity contexts show a spinner; any other context is skipped silently.
        if (context instanceof BaseMVPActivity) {
            ((BaseMVPActivity) context).showProgressBar(true);
        }
    }

    private void hideProgressBar(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof BaseMVPActivity) {
            ((BaseMVPActivity) context).hideProgressBar();
        }
    }

    /**
     * 视频上报
     */
    private void requestVideoReport(final int position, String taskId) {
        // Uses a new LuckHttpDataStorage rather than the shared instance. On success it asks the
        // listener to refresh the tasks, and errors are ignored.
        new LuckHttpDataStorage().requestReportTask(position, taskId,
                new LuckHttpDataStorage.OnHttpDataListener<VideoTaskPoJo>() {
                    @Override
                    public void resort(VideoTaskPoJo videoTaskPoJo) {
                        sendTaskRefresh();
                    }

                    @Override
                    public void error(Exception e) {
                    }
                });
    }

    /**
     * Returns true whenever the package manager returns info. Any exception, including an unknown
     * or null name, gives false. Packages removed with their data kept are not matched.
     */
    private boolean isInstallApp(Context context, String packageName) {
        try {
            context.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Frees the video manager and drops the fragment. After this, screens that return a result go
     * through the context cast to Activity.
     */
    public void destroy() {
        if (adManager != null) {
            adManager.destroy();
        }
        if (fragment != null)
            fragment = null;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
