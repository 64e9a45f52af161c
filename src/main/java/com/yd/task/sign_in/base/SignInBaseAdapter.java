/*
 * A base RecyclerView adapter for sign-in task lists: subclasses supply the item count, holder
 * creation and binding through three abstract hooks, and use the click listeners built here. A
 * task click is debounced, saved in SignInDataStorage and reported to the server, then routed by
 * its type code to a news, video, app, quiz, deep-link or web flow. Activities are started through
 * the fragment set by setFragment when there is one, otherwise through the context as an Activity,
 * always with request code 217. A rewarded video that completes is reported, and on success the
 * OnHomeRefresh listener gets a task refresh.
 */
package com.yd.task.sign_in.base;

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
import com.yd.activity.third.YdADManager;
import com.yd.config.exception.YdError;
import com.yd.em.video.EmVideoDetailActivity;
import com.yd.task.cpc.activity.DeepLinkActivity;
import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.sign_in.helper.SignInHttpDataStorage;
import com.yd.task.sign_in.module.detail.activity.DetailActivity;
import com.yd.task.sign_in.module.dialog.SignInDialogFragment;
import com.yd.task.sign_in.module.dialog.pojo.HelpPoJo;
import com.yd.task.sign_in.module.home.pojo.TaskPoJo;
import com.yd.task.sign_in.module.idiom.activity.IdiomActivity;
import com.yd.task.simple.luck.module.web.WebActivity;
import com.yd.task.simple.luck.module.web.pojo.WebBarStylePoJo;
import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.pojo.report.VideoTaskPoJo;
import com.yd.task.sign_in.third.news.SignInFullNewsActivity;

import java.lang.ref.WeakReference;

public abstract class SignInBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Created lazily by the first video task and shared by later ones, so each call to showVideo
     * replaces its listener; destroy releases it.
     */
    private YdADManager adManager;
    /**
     * Time of the last accepted video reward, used to drop rewards that arrive within 1000 ms of
     * it.
     */
    private long lastTime = 0;
    /**
     * Starts at 0, so the first click is always far enough from it to pass the debounce.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;// 快速点击间隔
    private Fragment fragment;
    private OnHomeRefresh onHomeRefresh;

    @NonNull
    @Override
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

    public abstract int getSimpleItemCount();

    public abstract T onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onSimpleBindViewHolder(@NonNull T holder, int position);

    /**
     * Does nothing while no OnHomeRefresh listener is set; the same holds for sendTaskRefresh.
     */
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
     * Builds a listener that opens DetailActivity and passes the given type as an extra.
     */
    public View.OnClickListener onClickListener(final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DetailActivity.class);
                intent.putExtra("7Qkmeq8@aDJ{", type);
                v.getContext().startActivity(intent);
            }
        };
    }

    public View.OnClickListener onClickListener(final int position, final TaskPoJo taskPoJo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Rejected clicks also reset lastClickTime, so a run of taps spaced under a second
                // is dropped entirely. For example, a click at 5000 ms is accepted, 5400 is
                // rejected, 6200 is rejected (only 800 ms after 5400), and 7300 is accepted.
                if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME && System.currentTimeMillis() - lastClickTime != 0) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }

                String taskId = taskPoJo.taskId;
                String sdkCode = taskPoJo.sdkCode;
                int type = taskPoJo.type;
                String locationId = taskPoJo.locationId;
                String channel = SignInDataStorage.getInstance().getChannel();
                String virtualUserId = SignInDataStorage.getInstance().getVirtualUserId();

                // The TaskPoJo is kept only for positions 1 and 2 and cleared for all others;
                // onVideoReward later reads it to replace the task id.
                SignInDataStorage.getInstance().setTaskPosition(position);
                if (position == 1 || position == 2) {
                    SignInDataStorage.getInstance().setTaskPoJo(taskPoJo);
                } else {
                    SignInDataStorage.getInstance().setTaskPoJo(null);
                }
                SignInHttpDataStorage storage = new SignInHttpDataStorage();
                // The click is reported with no listener, so its outcome never affects the
                // navigation that follows.
                storage.requestTaskClick(position, taskId, sdkCode, null);

                final WeakReference<Context> contextWeakReference = new WeakReference<>(v.getContext());

                // Type codes other than the seven handled below are only recorded and reported,
                // with no screen opened.
                if (type == 1) {// 新闻
                    goNews(contextWeakReference.get(), taskPoJo, virtualUserId, locationId, channel);
                } else if (type == 2) {// 视频
                    showVideo(position, contextWeakReference.get(), taskId, taskPoJo.adPoJo);
                } else if (type == 18) {// 安装类
                    startApp(v, taskPoJo);
                } else if (type == 13) {// 新闻视频
                    goNewsVideo(contextWeakReference.get(), taskId, virtualUserId, locationId, channel);
                } else if (type == 12) {// 答题、闯关
                    // Any failure here is swallowed, for example a ClassCastException when no
                    // fragment is set and the context is not an Activity.
                    try {
                        Intent intent = new Intent(contextWeakReference.get(), IdiomActivity.class);
                        intent.putExtra("taskId", taskId);
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, 217);
                        } else {
                            ((Activity) contextWeakReference.get()).startActivityForResult(intent, 217);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (type == 10) {// CPC
                    goArouse(contextWeakReference.get(), taskId);
                } else if (type == 5) {// 网页
                    goWebView(v, taskPoJo);
                }
            }
        };
    }

    /**
     * The sdk_type value 2 and the task_id extra are the ones DeepLinkPresenter reads back: the
     * task id drives its request, and both are handed to its adapter.
     */
    private void goArouse(Context context, String taskId) {
        Intent intent = new Intent(context, DeepLinkActivity.class);
        intent.putExtra("sdk_type", 2);
        intent.putExtra("task_id", taskId);
        if (fragment != null) {
            fragment.startActivityForResult(intent, 217);
        } else {
            ((Activity) context).startActivityForResult(intent, 217);
        }
    }

    /**
     * The progress bar is shown first and hidden on each exit path: when there is no video media
     * id, after the video is shown, or when the ad fails.
     */
    private void showVideo(final int position, final Context context, final String id, AdPoJo adPoJo) {
        if (context == null) {
            return;
        }
        if (adManager == null) {
            adManager = new YdADManager();
        }
        showProgressBar(context);
        String videoMedia = adPoJo.videoMedia;
        if (TextUtils.isEmpty(videoMedia)) {
            hideProgressBar(context);
            return;
        }
        adManager.setOnVideoListener(new YdADManager.OnVideoListener() {
            @Override
            public void onVideoPrepared() {
                // Waits 100 ms off the UI thread, then shows the video on the UI thread; this
                // requires the context to be a FragmentActivity.
                new Thread(new Runnable() {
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
                }).start();

            }

            @Override
            public void onAdFailed(YdError reason) {
                hideProgressBar(context);

                // Tells the user that the video is still being prepared, in a dialog whose content
                // is passed in a Bundle.
                HelpPoJo helpPoJo = new HelpPoJo();
                helpPoJo.title = "提醒";
                helpPoJo.desc = "正在准备视频，请稍后重试";
                helpPoJo.button = "好的";
                SignInDialogFragment dialogFragment = new SignInDialogFragment();
                WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>((FragmentActivity) context);
                Bundle bundle = new Bundle();
                bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                dialogFragment.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), bundle);
            }

            @Override
            public void onVideoReward() {
                // The check is strict, so a second reward exactly 1000 ms after the first is still
                // dropped.
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastTime > 1000) {
                    lastTime = nowTime;
                } else {
                    return;
                }

                // Defaults to the clicked task's id, but a non-empty id in the stored TaskPoJo
                // (kept only for positions 1 and 2) takes its place; with no usable id, nothing is
                // reported.
                String taskId = id;
                try {
                    TaskPoJo taskPoJo = SignInDataStorage.getInstance().getTaskPoJo();
                    if (taskPoJo != null) {
                        String newId = taskPoJo.taskId;
                        if (!TextUtils.isEmpty(newId)) {
                            taskId = newId;
                        }
                    }
                } catch (Exception e) {

                }
                if (TextUtils.isEmpty(taskId)) {
                    return;
                }
                requestVideoReport(position, taskId);
            }

            @Override
            public void onAdClose() {

            }
        });
        adManager.requestVideo(context, videoMedia);
    }

    /**
     * The view is disabled while the launch is attempted and re-enabled on both paths, even when
     * nothing could be started.
     */
    private void startApp(View v, TaskPoJo taskPoJo) {
        v.setEnabled(false);
        String startActivity = taskPoJo.scheme;
        // With no scheme, the app is started from its package's launch intent; with neither a
        // scheme nor a package name, nothing starts.
        if (TextUtils.isEmpty(startActivity)) {
            String packageName = taskPoJo.packageName;
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    Intent startIntent = v.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                    if (startIntent != null) {
                        startIntent.setAction(Intent.ACTION_VIEW);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        v.getContext().startActivity(startIntent);
                    }
                } catch (Exception e) {

                }
            }
            v.setEnabled(true);
            return;
        }


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse(startActivity);
        intent.setData(uri);
        if (v.getContext() != null) {
            try {
                // The resolveActivity check skips starting when no app handles the URI, instead of
                // letting startActivity throw.
                if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                    v.getContext().startActivity(intent);
                }
            } catch (Exception e) {

            }
        }
        v.setEnabled(true);
    }

    private void goWebView(View v, TaskPoJo taskPoJo) {
        String url = taskPoJo.url;
        Context context = v.getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }

        // If the task's package is installed, the app is opened as an install task would open it,
        // and the URL is not loaded.
        if (isInstallApp(context, taskPoJo.packageName)) {
            startApp(v, taskPoJo);
            return;
        }

        // The web bar uses the stored master colour as its background, with white icons.
        WebBarStylePoJo webBarStylePoJo = new WebBarStylePoJo();
        webBarStylePoJo.backgroundColor = SignInDataStorage.getInstance().getMasterColor();
        webBarStylePoJo.iconColor = "#FFFFFF";

        WebActivity.launch(context, url, webBarStylePoJo);
    }

    private void goNews(Context context, TaskPoJo taskPoJo, String virtualUserId, String locationId, String channel) {
        // Nothing opens unless the context exists and the user id, location id and channel are all
        // non-empty; goNewsVideo applies the same rule.
        if (context == null || TextUtils.isEmpty(virtualUserId) || TextUtils.isEmpty(locationId) || TextUtils.isEmpty(channel)) {
            return;
        }

        try {
            // Throws if the news module is not bundled
            Class.forName("com.yd.task.sign_in.third.news.SignInFullNewsActivity");
            Intent intent = new Intent(context, SignInFullNewsActivity.class);
            intent.putExtra("news_task", taskPoJo);
            intent.putExtra("news_v_uid", virtualUserId);
            intent.putExtra("news_location_id", locationId);
            intent.putExtra("news_channel_id", channel);
            if (fragment != null) {
                fragment.startActivityForResult(intent, 217);
            } else {
                ((Activity) context).startActivityForResult(intent, 217);
            }
        } catch (Exception e) {

        }
    }

    private void goNewsVideo(Context context, String taskId, String virtualUserId, String locationId, String channel) {
        if (context == null || TextUtils.isEmpty(virtualUserId) || TextUtils.isEmpty(locationId) || TextUtils.isEmpty(channel)) {
            return;
        }

        try {
            // Reflection throws when the video detail activity cannot be loaded; that exception is
            // caught and no screen opens.
            Class clazz = Class.forName("com.yd.em.video.EmVideoDetailActivity");
            if (clazz != null) {
                EmVideoDetailActivity.launch(context, 2, taskId, virtualUserId, locationId, channel);
            }
        } catch (Exception e) {

        }
    }

    private void showProgressBar(Context context) {
        if (context == null) {
            return;
        }

        // Only BaseMVPActivity contexts show a progress bar; for any other context this method
        // does nothing, and so does hideProgressBar.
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

    private void requestVideoReport(int position, String taskId) {
        SignInHttpDataStorage storage = new SignInHttpDataStorage();
        // On success the listener gets a task refresh; errors are ignored, so the list is not
        // refreshed.
        storage.requestReportTask(position, taskId, new SignInHttpDataStorage.OnHttpDataListener<VideoTaskPoJo>() {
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
     * Returns true only when the package manager finds application info for the package; any
     * exception, such as a not-found package, gives false.
     */
    private boolean isInstallApp(Context context, String packageName) {
        try {
            context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * When a fragment is set, activities for quiz, news and deep-link tasks start from it, so
     * their results go to that fragment.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Safe to call before any video task, since the ad manager is created only when the first
     * video task runs.
     */
    public void destroy() {
        if (adManager != null) {
            adManager.destroy();
        }
    }

    /**
     * onTaskRefresh fires after a video reward is reported successfully; onAssetRefresh fires only
     * when a subclass calls sendAssetRefresh.
     */
    public interface OnHomeRefresh {
        void onAssetRefresh();

        void onTaskRefresh();
    }
}
