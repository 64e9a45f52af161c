/*
 * Runs a sign-in prize screen. It fetches task data, then shows either an ended layout or the
 * normal layout with prize details, a ticket list and a task list. The submit button carries the
 * last fetched SignInPoJo as its tag. That object's prize status decides whether a ticket is
 * claimed at once or only after a rewarded video closes. Every claim, task-adapter callback,
 * request code 217 and expired countdown calls requestTasks again. A Handler counts down the
 * prize's end time one second per message, and one shared timestamp throttles all clicks.
 */
package com.yd.task.sign_in.module.home.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.yd.activity.HDLaunchManager;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.Presenter;
import com.yd.activity.third.YdADManager;
import com.yd.activity.util.DensityUtils;
import com.yd.config.exception.YdError;
import com.yd.task.sign_in.base.SignInBaseAdapter;
import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.sign_in.helper.SignInHttpDataStorage;
import com.yd.task.sign_in.module.dialog.SignInDialogFragment;
import com.yd.task.sign_in.module.dialog.pojo.HelpPoJo;
import com.yd.task.sign_in.module.history.activity.CurrentHistoryActivity;
import com.yd.task.sign_in.module.history.activity.HistoryActivity;
import com.yd.task.sign_in.module.home.adapter.TaskAdapter;
import com.yd.task.sign_in.module.home.adapter.TicketAdapter;
import com.yd.task.sign_in.module.home.pojo.PrizePoJo;
import com.yd.task.sign_in.module.home.pojo.PrizeTicketPoJo;
import com.yd.task.sign_in.module.home.pojo.SignInPoJo;
import com.yd.task.sign_in.module.home.pojo.TaskPoJo;
import com.yd.task.sign_in.module.home.view.HomeView;
import com.yd.task.sign_in.module.rule.activity.RuleActivity;
import com.yd.activity.pojo.AdPoJo;
import com.yd.task.sign_in.weight.WaveViewByBezier;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One instance is the click listener for every button it wires up and the refresh callback of the
 * task adapter, so every path funnels back into requestTasks.
 */
public class HomePresenter extends Presenter<HomeView> implements View.OnClickListener,
        SignInBaseAdapter.OnHomeRefresh {
    /**
     * Tags countdown messages so removeMessages(WHAT_TIME) cancels only pending countdown ticks.
     */
    private static final int WHAT_TIME = 132678;
    /* 过期时间 */
    private static final String WHAT_DATA_TIME = "rX32}gvYF%Wk";

    /**
     * Created once in init and reused on every refresh, where only its data is replaced.
     */
    private TaskAdapter taskAdapter;
    private TicketAdapter ticketAdapter;
    /**
     * Built in the constructor with Handler's default constructor, so it posts to the Looper of
     * the thread that creates the presenter.
     */
    private TimerHandler timerHandler;
    /**
     * True at start and again after each countdown ends, and cleared when the tips dialog is
     * shown, so tips appear at most once per countdown cycle.
     */
    private boolean isShowTips;
    /**
     * Time of the last accepted click; starting at 0 means the first click always passes the
     * one-second check.
     */
    private long lastTime;

    public HomePresenter() {
        /* 显示 tips 窗口 */
        isShowTips = true;
        timerHandler = new TimerHandler();
    }

    /**
     * Uses getView() and mActivity, so both must be available before this is called; the progress
     * bar shown here is hidden by the requestTasks callback, whether it succeeds or fails.
     */
    public void init() {
        mActivity.showProgressBar(true);

        taskAdapter = new TaskAdapter();
        ticketAdapter = new TicketAdapter();
        // Lets the task adapter trigger onTaskRefresh, which reloads everything.
        taskAdapter.setOnHomeRefresh(this);

        getView().recordImageView().setOnClickListener(this);
        getView().ruleImageView().setOnClickListener(this);
        getView().taskButton().setOnClickListener(this);
        getView().historyButton().setOnClickListener(this);

        /* 渐变金色 */
        getView().rewardTextView().setTextColorGradient(Color.parseColor("#fffdc9"), Color.parseColor("#ffdb6d"),
                0.6f, 1);
        getView().unitTextView().setTextColorGradient(Color.parseColor("#fffdc9"), Color.parseColor("#ffdb6d"),
                0.6f, 1);
        getView().numberTextView().setTextColorGradient(Color.parseColor("#fffdc9"), Color.parseColor("#ffdb6d"),
                0.6f, 1);

        getView().taskRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        getView().taskRecyclerView().setAdapter(taskAdapter);

        getView().prizeRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        getView().prizeRecyclerView().setAdapter(ticketAdapter);

        ((WaveViewByBezier) getView().waveViews().get(0)).startAnimation();

        /* TOP BAR 返回键 */
        BaseTopBarView.backImageView(mActivity, getView().backFrameLayout());

        // The first fetch; all later screen content comes from its callback.
        requestTasks();
    }

    /**
     * 请求领取抽奖券
     */
    private void requestGetTicket(final AdPoJo ad, final int stage) {
        // On any successful response the task list is re-fetched before the response is parsed, so
        // the screen refreshes even if parsing throws and no dialog is shown.
        SignInHttpDataStorage.getInstance().requestGetTicket(stage, new SignInHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String response) {
                requestTasks();

                try {
                    JSONObject json = new JSONObject(response);
                    // optString yields an empty string when "data" is absent, so the dialog still
                    // opens with an empty description.
                    String desc = json.optString("data");

                    SignInDialogFragment dialog = new SignInDialogFragment();
                    Bundle bundle = new Bundle();
                    HelpPoJo helpPoJo = new HelpPoJo();
                    helpPoJo.desc = desc;
                    helpPoJo.adPoJo = ad;
                    // The same bundle key is used for every dialog this class opens.
                    bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                    dialog.showDialog(new WeakReference<>(mActivity).get().getSupportFragmentManager(), bundle);
                } catch (Exception e) {

                }
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * 初始化界面
     *
     * @param isEnd 是否结束截止
     */
    private void initView(boolean isEnd) {
        // isEnd true hides every view listed here; false shows them all and leaves their text for
        // loadPrizeData to fill.
        getView().pondImageView().setVisibility(isEnd ? View.GONE : View.VISIBLE);

        getView().unitTextView().setVisibility(isEnd ? View.GONE : View.VISIBLE);
        getView().numberTextView().setVisibility(isEnd ? View.GONE : View.VISIBLE);
        getView().rankTextView().setVisibility(isEnd ? View.GONE : View.VISIBLE);
        getView().historyButton().setVisibility(isEnd ? View.GONE : View.VISIBLE);

        getView().taskButton().setVisibility(isEnd ? View.GONE : View.VISIBLE);
        getView().taskLinearLayout().setVisibility(isEnd ? View.GONE : View.VISIBLE);

        getView().bottomLinearLayout().setVisibility(isEnd ? View.GONE : View.VISIBLE);

        /* submit 按钮 */
        getView().submitButton().setEnabled(isEnd);
        // With a null tag a submit click reaches submit(null), which opens the task launcher;
        // loadPrizeData replaces the tag only when a prize is present.
        getView().submitButton().setTag(null);
        getView().submitButton().setText(isEnd ? "更多赚钱 >" : "");
        getView().submitButton().setOnClickListener(this);

        /* 奖品时间 (距离上面) */
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().rewardTextView().getLayoutParams();
        // A raw pixel value, not converted with DensityUtils.
        layoutParams.topMargin = isEnd ? 50 : 0;
        getView().rewardTextView().setLayoutParams(layoutParams);

        /* 奖品 */
        getView().rewardTextView().setTextSize(isEnd ? 26 : 50);
        // In the normal layout the reward text is cleared here and set later by loadPrizeData.
        getView().rewardTextView().setText(isEnd ? "本次活动结束" : "");
    }

    /**
     * 请求所有任务
     */
    private void requestTasks() {
        // The ended layout is chosen only when both tasks and tickets are null; if either one is
        // present the normal layout loads.
        SignInHttpDataStorage.getInstance().requestTasks(new SignInHttpDataStorage.OnHttpDataListener<SignInPoJo>() {
            @Override
            public void resort(SignInPoJo signInPoJo) {
                mActivity.hideProgressBar();

                PrizePoJo prizePoJo = signInPoJo.prizePoJo;
                List<TaskPoJo> tasks = signInPoJo.tasks;
                List<PrizeTicketPoJo> prizeTickets = signInPoJo.prizeTicketPoJos;

                /* 结束界面 */
                if (tasks == null && prizeTickets == null) {
                    // The ended branch returns early, so prize, ticket and task data are skipped
                    // even if the prize is non-null.
                    initView(true);
                    /*
                     * 推广原生广告
                     */
                    requestNativeTemplateAd(signInPoJo.adPoJo);
                    return;
                } else {
                    /*
                     * 加载正常界面
                     */
                    initView(false);
                }

                /*
                 * 奖品信息
                 */
                if (prizePoJo != null) {
                    // When the prize is null, the submit button stays disabled and empty from
                    // initView(false).
                    loadPrizeData(signInPoJo);
                }

                /*
                 * 我的抽奖券
                 */
                if (prizeTickets == null) {
                    // With no ticket list, the order button replaces the ticket section.
                    getView().orderButton().setVisibility(View.VISIBLE);
                    getView().prizeLinearLayout().setVisibility(View.GONE);
                } else {
                    // For example, three tickets give "我的抽奖券（3）张".
                    String ticket = "我的抽奖券（" + prizeTickets.size() + "）张";

                    getView().orderButton().setVisibility(View.GONE);
                    getView().prizeLinearLayout().setVisibility(View.VISIBLE);
                    getView().orderTextView().setText(ticket);

                    // An empty list still switches to the ticket section and shows a count of 0.
                    loadPrizeTicket(prizeTickets);
                }

                /*
                 * 任务
                 */
                if (tasks != null) {
                    loadTasks(tasks);
                }
            }

            @Override
            public void error(Exception e) {
                mActivity.hideProgressBar();
            }
        });
    }

    /**
     * 加载各个任务
     */
    private void loadTasks(List<TaskPoJo> tasks) {
        // Replaces the adapter's data and redraws the whole list, not individual rows.
        taskAdapter.setData(tasks);
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * 加载各个抽奖券
     */
    private void loadPrizeTicket(List<PrizeTicketPoJo> prizeTickets) {
        ticketAdapter.setData(prizeTickets);
        ticketAdapter.notifyDataSetChanged();
    }

    /**
     * 加载奖品数据
     */
    private void loadPrizeData(SignInPoJo signInPoJo) {
        PrizePoJo prizePoJo = signInPoJo.prizePoJo;

        // Prefixing with "" turns each field into display text, whatever its type.
        String title = "" + prizePoJo.title;
        String openingTime = "" + prizePoJo.openingTime;
        String reward = "" + prizePoJo.reward;
        String unit = "" + prizePoJo.unit;
        // For example, a number of 5 gives "数量: 5 份".
        String number = "数量: " + prizePoJo.number + " 份";
        String stage = "第" + prizePoJo.stage + "期";
        String desc = prizePoJo.desc;
        String tips = signInPoJo.tips;

        /*
         * 部分变色
         */
        SpannableStringBuilder spannableText = new SpannableStringBuilder(desc == null ? "" : desc);
        if (!TextUtils.isEmpty(desc)) {
            // Every run of digits in desc becomes red and bold; for "签到3天送20元" the spans cover "3"
            // and "20".
            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(desc);
            while (m.find()) {
                int statr = m.start();
                int end = m.end();
                if (m.start() != -1 || m.end() != -1) {
                    spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF371C")), statr, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new StyleSpan(Typeface.BOLD), statr, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // The listener is set again so the button responds once the prize state is applied.
        getView().submitButton().setOnClickListener(this);
        getView().titleTextView().setText(title);
        getView().openingTimeTextView().setText(openingTime);
        getView().rewardTextView().setText(reward);
        getView().unitTextView().setText(unit);
        getView().numberTextView().setText(number);
        getView().rankTextView().setText(stage);
        getView().descTextView().setText(spannableText);

        /*
         * 抽奖按钮和抽奖时间
         */
        getView().submitButton().setTag(signInPoJo);
        // The button text comes from the prize status; status 0 disables the button and any other
        // value enables it.
        getView().submitButton().setText(prizePoJo.getStatus());
        getView().submitButton().setEnabled(prizePoJo.status == 0 ? false : true);

        /*
         * 展示提示窗口
         */
        if (!TextUtils.isEmpty(tips) && isShowTips) {
            // Cleared before the dialog is built so a later refresh in the same countdown cycle
            // does not show it again.
            isShowTips = false;

            SignInDialogFragment dialog = new SignInDialogFragment();
            Bundle bundle = new Bundle();
            HelpPoJo helpPoJo = new HelpPoJo();
            helpPoJo.desc = tips;
            helpPoJo.adPoJo = signInPoJo.adPoJo;
            bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
            dialog.showDialog(new WeakReference<>(mActivity).get().getSupportFragmentManager(), bundle);
        }

        /*
         * 刷新界面时间
         */
        if (null != timerHandler && prizePoJo.activityEndTime != 0) {
            Message message = new Message();
            message.what = WHAT_TIME;
            Bundle bundle = new Bundle();
            bundle.putLong(WHAT_DATA_TIME, prizePoJo.activityEndTime);
            message.setData(bundle);
            timerHandler.removeMessages(WHAT_TIME);
            timerHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * 点击提交
     * 条件 : SignInStatus 1 2
     */
    private void submit(SignInPoJo signInPoJo) {
        // The tag is null in the ended layout or when no prize loaded; either way the click opens
        // the task launcher.
        if (null == signInPoJo) {
            /* 去做任务 */
            goTask();
            return;
        }

        PrizePoJo prizePoJo = signInPoJo.prizePoJo;

        // Status 1 claims the ticket directly, status 2 claims it only after a video closes, and
        // any other status does nothing.
        if (prizePoJo.status == 1) {
            requestGetTicket(signInPoJo.adPoJo, prizePoJo.stage);
        } else if (prizePoJo.status == 2) {
            requestVideo(signInPoJo.adPoJo, prizePoJo.stage);
        }
    }

    /**
     * 请求视频
     */
    private void requestVideo(final AdPoJo ad, final int stage) {
        // Returns before the progress bar is shown, so no spinner is left on screen.
        if (context == null) {
            return;
        }

        mActivity.showProgressBar(true);

        String videoMedia = ad.videoMedia;
        // Without a video placement the spinner is hidden and nothing else happens.
        if (TextUtils.isEmpty(videoMedia)) {
            mActivity.hideProgressBar();
            return;
        }

        getAdManager().requestVideo(context, videoMedia);
        // The listener is replaced on each call, so only the latest request's stage and ad are
        // used on close.
        getAdManager().setOnVideoListener(new YdADManager.OnVideoListener() {
            @Override
            public void onVideoPrepared() {
                // Waits 100 ms on a background thread, then shows the video and hides the spinner
                // on the UI thread; context must be a FragmentActivity for runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }

                        ((FragmentActivity) context).runOnUiThread(new Runnable() {
                            // Runs on the UI thread, where showing the video and hiding the
                            // spinner take place.
                            @Override
                            public void run() {
                                getAdManager().showVideo();
                                mActivity.hideProgressBar();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onAdFailed(YdError ydError) {
                // On failure the spinner is hidden and a fixed reminder dialog opens; no ticket is
                // claimed.
                mActivity.hideProgressBar();

                HelpPoJo helpPoJo = new HelpPoJo();
                helpPoJo.title = "提醒";
                helpPoJo.desc = "正在准备视频，请稍后重试";
                helpPoJo.button = "好的";

                SignInDialogFragment dialog = new SignInDialogFragment();
                WeakReference<FragmentActivity> activity = new WeakReference<>((FragmentActivity) context);

                Bundle bundle = new Bundle();
                bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                dialog.showDialog(activity.get().getSupportFragmentManager(), bundle);
            }

            @Override
            public void onAdClose() {
                // Closing the video claims the ticket for the stage captured at request time;
                // onVideoReward takes no part in the claim.
                requestGetTicket(ad, stage);
            }

            @Override
            public void onVideoReward() {
            }
        });
    }

    /**
     * 前往做任务
     */
    private void goTask() {
        // The launcher gets its marker, colour, channel and user id from SignInDataStorage, with
        // debug mode off.
        HDLaunchManager hdLaunchManager = new HDLaunchManager.Builder()
                .setMarker(SignInDataStorage.getInstance().getMarker())
                .setMasterColor(SignInDataStorage.getInstance().getMasterColor())
                .setDebug(false)
                .build();
        hdLaunchManager.launch(mActivity, SignInDataStorage.getInstance().getChannel(),
                SignInDataStorage.getInstance().getVirtualUserId());
    }

    @Override
    public final void onClick(View v) {
        // A click within 1000 ms of the last accepted click on any of these buttons is dropped.
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastTime > 1000) {
            lastTime = currentTime;

            if (v == getView().ruleImageView()) {
                Intent intent = new Intent(mActivity, RuleActivity.class);
                mActivity.startActivity(intent);
            } else if (v == getView().recordImageView()) {
                /* history */
                Intent intent = new Intent(mActivity, HistoryActivity.class);
                mActivity.startActivity(intent);
            } else if (v == getView().historyButton()) {
                /* 当期中奖用户 */
                Intent intent = new Intent(mActivity, CurrentHistoryActivity.class);
                mActivity.startActivity(intent);
            } else if (v == getView().submitButton()) {
                /* 提交请求 */
                submit((SignInPoJo) v.getTag());
            } else if (v == getView().taskButton()) {
                goTask();
            }
        }
    }

    /**
     * Has no effect; only task refreshes reload the screen.
     */
    @Override
    public void onAssetRefresh() {
    }

    /**
     * Only the first wave view is resumed here and paused in onPause, matching the one started in
     * init.
     */
    public void onResume() {
        ((WaveViewByBezier) getView().waveViews().get(0)).resumeAnimation();
    }

    public void onPause() {
        ((WaveViewByBezier) getView().waveViews().get(0)).pauseAnimation();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 217 triggers a reload; result code and data are not read.
        if (requestCode == 217) {
            requestTasks();
        }
    }

    @Override
    public void onTaskRefresh() {
        // Called by the task adapter, which leads to a full re-fetch.
        requestTasks();
    }

    /**
     * 请求原生模板广告
     */
    private void requestNativeTemplateAd(AdPoJo ad) {
        // With no ad or no placement, no request is made and the ad container keeps its current
        // visibility.
        if (ad == null || TextUtils.isEmpty(ad.nativeTemplateMedia)) {
            return;
        }

        // The width argument is twice dip2px(7), and 1.32f is passed through as the height
        // argument.
        int width = (int) (DensityUtils.dip2px(7) * 2);
        float height = 1.32f;
        getAdManager().requestNativeTemplate(getView().adRelativeLayout(), ad.nativeTemplateMedia, width, height);
        getAdManager().setOnNativeTemplateListener(new YdADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> list) {
                // Callbacks can arrive after the view is gone, so they return instead of touching
                // views.
                if (getView() == null) {
                    return;
                }

                // Only the first returned view is added, and the container is shown only when
                // there is one.
                if (list != null && list.size() > 0) {
                    getView().adRelativeLayout().setVisibility(View.VISIBLE);
                    getView().adRelativeLayout().addView(list.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError ydError) {
                if (getView() == null) {
                    return;
                }

                // On failure the container is hidden.
                getView().adRelativeLayout().setVisibility(View.GONE);
            }
        });
    }

    /**
     * 倒计时
     */
    private final class TimerHandler extends Handler {
        /**
         * The step taken off the remaining time on each tick, equal to the delay between ticks so
         * the count tracks real seconds.
         */
        private static final long TS = 1000;

        /**
         * Each message carries the remaining time, so this field is overwritten on every tick
         * rather than kept between ticks.
         */
        private long time;

        public TimerHandler() {
            time = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Stops the countdown for good once the view is gone, because no further tick is
            // posted.
            if (getView() == null) {
                return;
            }

            time = msg.getData().getLong(WHAT_DATA_TIME);
            time -= TS;

            // At zero the tips dialog is allowed again and the data is re-fetched, which may start
            // a new countdown from the new end time.
            if (time <= 0) {
                removeMessages(WHAT_TIME);

                isShowTips = true;

                /* 时间结束 重新加载任务界面 */
                requestTasks();
            } else {
                // A fresh message is built on each tick carrying the reduced time, because a
                // message should not be reused once it has been delivered.
                Message message = new Message();
                message.what = WHAT_TIME;
                Bundle bundle = new Bundle();
                bundle.putLong(WHAT_DATA_TIME, time);
                message.setData(bundle);
                sendMessageDelayed(message, TS);
            }
        }
    }

}
