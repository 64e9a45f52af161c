/*
 * Runs the lucky-turntable home screen. init sets up the notice ticker, the task list and the
 * click handlers, then loads tasks and recent rewards from LuckHttpDataStorage. requestTasks is
 * the central refresh: its result fills in the prize text, the task list and the turntable
 * controls. It runs again after a spin animation ends, after a video ad closes, on a task refresh
 * from the adapter, and on activity result 217. A spin asks the server for a result, and the
 * returned angle drives a rotation whose end shows a result dialog; destroy should be called to
 * detach that animation's listener.
 */
package com.yd.task.simple.luck.module.home.presenter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.yd.activity.HDLaunchManager;
import com.yd.activity.base.BaseActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.Presenter;
import com.yd.activity.dialog.NativeDialogFragment;
import com.yd.activity.pojo.AdPoJo;
import com.yd.activity.third.YdADManager;
import com.yd.activity.util.image.ImageLoadManager;
import com.yd.config.exception.YdError;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.base.LuckBaseAdapter;
import com.yd.task.simple.luck.helper.LuckDataStorage;
import com.yd.task.simple.luck.helper.LuckHttpDataStorage;
import com.yd.task.simple.luck.module.dialog.LuckDialogFragment;
import com.yd.task.sign_in.module.dialog.pojo.HelpPoJo;
import com.yd.task.simple.luck.module.history.activity.AcceptanceHistoryActivity;
import com.yd.task.simple.luck.module.history.activity.HistoryActivity;
import com.yd.task.simple.luck.module.home.adapter.NoticeAdapter;
import com.yd.task.simple.luck.module.home.adapter.TaskAdapter;
import com.yd.task.simple.luck.module.home.pojo.LuckPoJo;
import com.yd.task.simple.luck.module.home.pojo.NoticePoJo;
import com.yd.task.sign_in.module.home.pojo.PrizePoJo;
import com.yd.task.simple.luck.module.home.pojo.RotateTurntablePoJo;
import com.yd.task.sign_in.module.home.pojo.TaskPoJo;
import com.yd.task.simple.luck.module.home.pojo.TurntableInfoPoJo;
import com.yd.task.simple.luck.module.home.view.HomeView;
import com.yd.task.simple.luck.module.rule.activity.RuleActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomePresenter extends Presenter<HomeView> implements View.OnClickListener, LuckBaseAdapter.OnHomeRefresh {

    /**
     * Both flags start true and are cleared the first time the tips ad or the tips dialog is
     * shown. No shown code sets them back, so later refreshes never show either one again.
     */
    private boolean isShowAd = true, isShowTips = true;
    /**
     * Holds the spin started by the latest startRotate so that destroy can detach its listener and
     * cancel it.
     */
    private RotateAnimation awardObjectAnimator;//动画
    /**
     * Time of the last accepted click. onClick uses it as a single 1000 ms debounce shared by
     * every clickable view.
     */
    private long lastTime;

    private NoticeAdapter noticeAdapter;//提现记录适配器
    private TaskAdapter taskAdapter;

    /**
     * Must run before any request callback arrives, because those callbacks use noticeAdapter and
     * taskAdapter. The progress bar shown here is hidden by requestTasks on both success and
     * error.
     */
    public void init() {
        showProgressBar(true);
        noticeAdapter = new NoticeAdapter();

        mActivity.initHeadBar(getView().slideScrollView(), getView().titleBarTextView());

        // 设置向上滚动进入和出去动画
        ObjectAnimator inAnim = ObjectAnimator.ofPropertyValuesHolder(
                this, PropertyValuesHolder.ofFloat("translationY", 100.0f, 0.0f),
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f))
                .setDuration(300);
        inAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // The incoming notice rises 100 px while fading in, and the outgoing one rises 100 px
        // while fading out. Both take 300 ms, which gives an upward-scrolling ticker.
        getView().adapterViewFlipper().setInAnimation(inAnim);
        ObjectAnimator outAnim = ObjectAnimator.ofPropertyValuesHolder(
                this, PropertyValuesHolder.ofFloat("translationY", 0.0f, -100.0f),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)).setDuration(300);
        outAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        getView().adapterViewFlipper().setOutAnimation(outAnim);

        getView().adapterViewFlipper().setAdapter(noticeAdapter);

        taskAdapter = new TaskAdapter();
        // The adapter calls back into onTaskRefresh or onAssetRefresh. Only onTaskRefresh reloads
        // the page.
        taskAdapter.setOnHomeRefresh(this);

        getView().recordImageView().setOnClickListener(this);
        getView().ruleImageView().setOnClickListener(this);
        getView().taskImageView().setOnClickListener(this);
        getView().noticeRelativeLayout().setOnClickListener(this);
        getView().rewardTextView().setTextColorGradient(Color.parseColor("#fffdc9"), Color.parseColor("#ffdb6d"), 0.6f, 1);
        getView().unitTextView().setTextColorGradient(Color.parseColor("#fffdc9"), Color.parseColor("#ffdb6d"), 0.6f, 1);

        getView().taskRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        getView().taskRecyclerView().setAdapter(taskAdapter);

        BaseTopBarView.backImageView(mActivity, getView().backFrameLayout());

        // The two requests are independent and their callbacks may arrive in either order. Each
        // callback checks mActivity on its own.
        requestTasks();

        requestGetRecentReward();
    }

    /**
     * The button stays disabled while the request runs, so repeated taps cannot send a second
     * spin. It is re-enabled on error, on the tip-dialog branch, or in startRotate's
     * onAnimationEnd. The task id comes from the tag set in loadTurntableInfo.
     */
    private void requestRotateTurntable(final View view) {
        view.setEnabled(false);
        LuckHttpDataStorage.getInstance().requestRotateTurntable((String) view.getTag(R.id.tag_task_id), new LuckHttpDataStorage.OnHttpDataListener<RotateTurntablePoJo>() {
            @Override
            public void resort(RotateTurntablePoJo rotateTurntablePoJo) {
                // The tag was set in loadTurntableInfo to isCompletion && remainNumber != 0. So
                // the dial spins only when that was true at the last refresh. Otherwise the
                // server's tip and ad are shown in a dialog instead.
                Boolean isCompletion = (Boolean) view.getTag(R.id.tag_is_completion);
                if (isCompletion) {
                    startRotate(rotateTurntablePoJo);
                } else {
                    final LuckDialogFragment luckDialogFragment = new LuckDialogFragment();
                    Bundle args = new Bundle();
                    HelpPoJo helpPoJo1 = new HelpPoJo();
                    helpPoJo1.desc = rotateTurntablePoJo.tip;
                    helpPoJo1.adPoJo = rotateTurntablePoJo.adPoJo;
                    // The same key carries the HelpPoJo for every LuckDialogFragment shown in this
                    // presenter.
                    args.putSerializable("xzDJ82iMCrP&]H", helpPoJo1);
                    luckDialogFragment.showDialog(new WeakReference<>((BaseActivity) mActivity).get().getSupportFragmentManager(), args);
                    // No animation runs on this branch, so nothing else would re-enable the
                    // button.
                    view.setEnabled(true);
                }
            }

            @Override
            public void error(Exception e) {
                view.setEnabled(true);
            }
        });
    }

    //开始转动
    private void startRotate(final RotateTurntablePoJo rotateTurntablePoJo) {
        //以控件自身中心点为圆心，顺时针旋转
        float fromDegrees = 0f;
        // Adds six full turns before the dial settles at the server's angle. For example, angle 45
        // gives 45 + 2160 = 2205 degrees, ending 45 degrees clockwise. Each spin starts again from
        // 0 degrees.
        float toDegrees = rotateTurntablePoJo.angle + (360l * 6);

        // The pivot is the dial's centre in its own pixels. For example, a 600 x 600 dial pivots
        // at (300, 300).
        float pivotX = getView().dialImageView().getWidth() / 2f;
        float pivotY = getView().dialImageView().getHeight() / 2f;

        awardObjectAnimator = new RotateAnimation(fromDegrees, toDegrees,
                Animation.ABSOLUTE, pivotX,
                Animation.ABSOLUTE, pivotY);
        awardObjectAnimator.setDuration(3000);
        awardObjectAnimator.setRepeatMode(Animation.REVERSE);
        // Keeps the dial at its final angle after the 3000 ms spin instead of letting it snap
        // back.
        awardObjectAnimator.setFillAfter(true);
        awardObjectAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final LuckDialogFragment luckDialogFragment = new LuckDialogFragment();
                Bundle args = new Bundle();
                HelpPoJo helpPoJo1 = new HelpPoJo();
                helpPoJo1.desc = rotateTurntablePoJo.tip;
                helpPoJo1.adPoJo = rotateTurntablePoJo.adPoJo;
                // Only a winning result gets this button text and a listener that opens withdrawal
                // history. Other results show the tip without a custom button or listener.
                if (rotateTurntablePoJo.isReward) {
                    luckDialogFragment.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mActivity, HistoryActivity.class);
                            mActivity.startActivity(intent);
                            luckDialogFragment.dismiss();
                        }
                    };

                    helpPoJo1.button = "立即提现";
                }
                args.putSerializable("xzDJ82iMCrP&]H", helpPoJo1);
                luckDialogFragment.showDialog(new WeakReference<>((BaseActivity) mActivity).get().getSupportFragmentManager(), args);
                // Re-enables the submit button that requestRotateTurntable disabled. Then it
                // reloads tasks so the remaining draw count and the button states reflect the
                // spin.
                getView().dialSubmitButton().setEnabled(true);
                requestTasks();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getView().dialImageView().startAnimation(awardObjectAnimator);
    }

    /**
     * Fills the notice flipper. A null or empty list hides the notice bar. Errors are ignored, so
     * the bar keeps whatever it last showed.
     */
    synchronized private void requestGetRecentReward() {
        LuckHttpDataStorage.getInstance().requestRecentReward(new LuckHttpDataStorage.OnHttpDataListener<List<NoticePoJo>>() {
            @Override
            public void resort(List<NoticePoJo> noticePoJo) {
                // Skips all view updates when the presenter no longer has an activity.
                if (mActivity == null) {
                    return;
                }
                getView().noticeRelativeLayout().setVisibility(noticePoJo == null || noticePoJo.size() <= 0 ? View.GONE : View.VISIBLE);
                noticeAdapter.setData(noticePoJo);
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    synchronized private void requestTasks() {
        LuckHttpDataStorage.getInstance().requestTasks(new LuckHttpDataStorage.OnHttpDataListener<LuckPoJo>() {
            @Override
            public void resort(LuckPoJo dataResult) {
                // The progress bar is hidden before the activity check, so it is cleared even when
                // the views are skipped.
                hideProgressBar();
                if (mActivity == null) {
                    return;
                }
                PrizePoJo prize = dataResult.prizePoJo;
                AdPoJo tipsAdPoJo = dataResult.tipsAdPoJo;
                List<TaskPoJo> taskPoJos = dataResult.tasks;
                TurntableInfoPoJo turntableInfoPoJo = dataResult.turntableInfoPoJo;
                // Each part of the response updates its own widgets only when it is non-null. A
                // partial response leaves the other widgets as they were.
                if (prize != null) {
                    loadPrizeData(dataResult);
                }
                if (taskPoJos != null) {
                    loadTasks(taskPoJos);
                }
                if (turntableInfoPoJo != null) {
                    loadTurntableInfo(turntableInfoPoJo);
                }
                // The tips ad is shown at most once, on the first response that carries one.
                if (tipsAdPoJo != null && isShowAd) {
                    isShowAd = false;
                    showAd(tipsAdPoJo);
                }
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }
        });
    }

    /**
     * The flow is: show progress, request the video for videoMedia, and show it once prepared.
     * onVideoReward reports an earned chance, and onAdClose reloads tasks so the new draw count
     * appears. A null context or an empty media id stops here without a request; the empty-id case
     * first hides the progress bar again.
     */
    private void requestVideo(AdPoJo adPoJo) {
        if(context == null){
            return ;
        }
        showProgressBar(true);
        final String videoMedia = adPoJo.videoMedia;
        if (TextUtils.isEmpty(videoMedia)) {
            hideProgressBar();
            return;
        }

        getAdManager().requestVideo(context, videoMedia);
        getAdManager().setOnVideoListener(new YdADManager.OnVideoListener() {
            @Override
            public void onVideoReward() {
                LuckHttpDataStorage.getInstance().requestReportChance(null);
            }

            @Override
            public void onAdClose() {
                requestTasks();
            }

            @Override
            public void onVideoPrepared() {
                // Waits 100 ms on a background thread, then shows the video and hides the progress
                // bar on the UI thread. This relies on context being a FragmentActivity.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        ((FragmentActivity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getAdManager().showVideo();
                                hideProgressBar();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onAdFailed(YdError errorGps) {
                // On failure the progress bar is cleared and a fixed "video is preparing, try
                // again later" dialog is shown.
                hideProgressBar();
                HelpPoJo helpPoJo = new HelpPoJo();
                helpPoJo.title = "提醒";
                helpPoJo.desc = "正在准备视频，请稍后重试";
                helpPoJo.button = "好的";
                LuckDialogFragment luckDialogFragment = new LuckDialogFragment();
                WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>((FragmentActivity) context);
                Bundle args = new Bundle();
                args.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                luckDialogFragment.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), args);
            }
        });
    }

    /**
     * Sets up the turntable controls. Example: isCompletion true, 2 of 5 done, 0 remaining enables
     * "获取次数". With 5 of 5 done the button is disabled and reads "每日最多 5 次". An empty icon hides
     * the whole draw area.
     */
    private void loadTurntableInfo(TurntableInfoPoJo turntableInfoPoJo) {
        boolean isCompletion = turntableInfoPoJo.isCompletion;
        int completionNumber = turntableInfoPoJo.completionNumber;
        int totalNumber = turntableInfoPoJo.totalNumber;
        int remainNumber = turntableInfoPoJo.remainNumber;
        AdPoJo adPoJo = turntableInfoPoJo.adPoJo;
        String icon = turntableInfoPoJo.icon;
        String drawCount = "剩余次数：" + remainNumber;

        getView().luckDrawLinearLayout().setVisibility(TextUtils.isEmpty(icon) ? View.GONE : View.VISIBLE);
        ImageLoadManager.getInstance().loadImage(icon, getView().dialImageView());
        getView().drawCountTextView().setText(drawCount);
        getView().drawGetCountButton().setEnabled(isCompletion && completionNumber < totalNumber && remainNumber == 0);
        // requestRotateTurntable reads this flag after the server replies to decide between
        // spinning and showing a tip.
        getView().dialSubmitButton().setTag(R.id.tag_is_completion, isCompletion && remainNumber != 0);

        getView().dialSubmitButton().setTag(R.id.tag_task_id, turntableInfoPoJo.taskId);
        getView().dialSubmitButton().setOnClickListener(this);
        // The AdPoJo stored here is the one onClick passes to requestVideo.
        getView().drawGetCountButton().setTag(adPoJo);
        getView().drawGetCountButton().setOnClickListener(this);

        String getCountText;
        if (isCompletion && completionNumber >= totalNumber) {
            getCountText = "每日最多 " + totalNumber + " 次";
        } else {
            getCountText = "获取次数";
        }

        getView().drawGetCountButton().setText(getCountText);
    }

    private void loadTasks(List<TaskPoJo> taskPoJos) {
        taskAdapter.setData(getView().taskRecyclerView(), taskPoJos);
    }

    /**
     * Uses nativeMedia when it is present, and falls back to nativeTemplateMedia only when
     * nativeMedia is empty. Each kind goes under its own key. With neither, no dialog is shown.
     */
    private void showAd(AdPoJo tipsAdPoJo) {
        final String nativeMedia = tipsAdPoJo.nativeMedia;
        final String nativeTemplateMedia = tipsAdPoJo.nativeTemplateMedia;
        Bundle arguments = new Bundle();

        if (!TextUtils.isEmpty(nativeMedia)) {
            arguments.putString("aBc3pUa]z8#cqQ", nativeMedia);
        } else if (!TextUtils.isEmpty(nativeTemplateMedia)) {
            arguments.putString("kK/=8mTcLQFBj8", nativeTemplateMedia);
        } else {
            return;
        }

        WeakReference<BaseActivity> activityWeakReference = new WeakReference<>(mActivity);
        // Returns without showing anything when there is no activity to host the dialog.
        if (activityWeakReference.get() == null) {
            return;
        }
        final NativeDialogFragment dialogFragment = new NativeDialogFragment();
        dialogFragment.showDialog(mActivity.getSupportFragmentManager(), arguments);
    }

    private void loadPrizeData(LuckPoJo luckPoJo) {
        PrizePoJo prizePoJo = luckPoJo.prizePoJo;
        // Concatenating with "" makes a null field show as the text "null" rather than throwing.
        String title = "" + prizePoJo.title;
        String reward = "" + prizePoJo.reward;
        String unit = "" + prizePoJo.unit;
        String desc = "" + prizePoJo.desc;
        String tips = luckPoJo.tips;
        SpannableStringBuilder styledText = new SpannableStringBuilder(desc);

        if (!TextUtils.isEmpty(desc)) {
            // Every run of digits in desc is coloured and bolded. For example, "每天领10元限3次"
            // highlights "10" and "3". The spans are exclusive, so text typed next to them is not
            // styled.
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(desc);

            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (matcher.start() == -1 && matcher.end() == -1) {
                    continue;
                }
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF371C"));
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                styledText.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // isGoneTask hides the entry point that opens the task screen.
        getView().taskImageView().setVisibility(luckPoJo.isGoneTask ? View.GONE : View.VISIBLE);
        getView().descTextView().setText(styledText);
        getView().titleTextView().setText(title);
        getView().titleBarTextView().setText(title);
        getView().rewardTextView().setText(reward);
        getView().unitTextView().setText(unit);

        // The tips dialog appears only for the first response that has non-empty tips.
        if (!TextUtils.isEmpty(tips) && isShowTips) {
            isShowTips = false;
            LuckDialogFragment luckDialogFragment = new LuckDialogFragment();
            Bundle args = new Bundle();
            HelpPoJo helpPoJo = new HelpPoJo();
            helpPoJo.desc = tips;
            helpPoJo.adPoJo = luckPoJo.adPoJo;
            args.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
            luckDialogFragment
                    .showDialog(new WeakReference<>((BaseActivity) mActivity).get().getSupportFragmentManager(), args);
        }
    }

    /**
     * Opens the task screen through HDLaunchManager, using the marker, colour, channel and virtual
     * user id from LuckDataStorage, with debug off.
     */
    private void goTask() {
        new HDLaunchManager.Builder()
                .setMarker(LuckDataStorage.getInstance().getMarker())
                .setMasterColor(LuckDataStorage.getInstance().getMasterColor())
                .setDebug(false)
                .build()
                .launch(mActivity, LuckDataStorage.getInstance().getChannel(), LuckDataStorage.getInstance().getVirtualUserId());
    }

    /**
     * A click within 1000 ms of the last accepted click is dropped for every view. lastTime moves
     * only on accepted clicks: taps at 0, 800 and 1200 ms keep the first and third. The target is
     * found by comparing identity with the view's widgets.
     */
    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTime > 1000) {
            lastTime = currentTimeMillis;

            if (view == getView().ruleImageView()) {
                Intent intent = new Intent(this.mActivity, RuleActivity.class);
                this.mActivity.startActivity(intent);
            } else if (view == getView().recordImageView()) {
                Intent intent = new Intent(this.mActivity, HistoryActivity.class);
                this.mActivity.startActivity(intent);
            } else if (view == getView().taskImageView()) {
                goTask();
            } else if (view == getView().drawGetCountButton()) {
                requestVideo((AdPoJo) view.getTag());
            } else if (view == getView().dialSubmitButton()) {
                requestRotateTurntable(view);
            } else if (view == getView().noticeRelativeLayout()) {
                Intent intent = new Intent(view.getContext(), AcceptanceHistoryActivity.class);
                view.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Only request code 217 reloads the tasks. All other results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 217) {
            requestTasks();
        }
    }

    /**
     * Asset refreshes from the task adapter have no effect here.
     */
    @Override
    public void onAssetRefresh() {

    }

    @Override
    public void onTaskRefresh() {
        requestTasks();
    }

    /**
     * Cancelling a running view Animation fires onAnimationEnd. Removing the listener first stops
     * that from showing the result dialog and calling requestTasks during teardown.
     */
    public void destroy() {
        if (awardObjectAnimator != null) {
            awardObjectAnimator.setAnimationListener(null);
            awardObjectAnimator.cancel();
            awardObjectAnimator = null;
        }
    }
}
