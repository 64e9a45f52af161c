/*
 * Drives the lucky-draw home screen. init binds the views, sets up the notice flipper and the task
 * list, then fires two requests: one for recent-reward notices and one for the main payload. The
 * main payload fills the prize header, the task list and the turntable. Most later events (video
 * closed, spin finished, adapter task refresh, activity result 217) call requestTasks again to
 * redraw from fresh data. Clicks go through one throttled onClick, which opens other screens,
 * starts a rewarded video, or asks the server for a spin and animates the dial. Two one-shot flags
 * stop the ad and tips popups from reappearing on those repeated refreshes.
 */
package com.yd.task.simple.luck.module.home.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.HDLaunchManager;
import com.yd.activity.base.BaseCustomFragment;
import com.yd.activity.dialog.NativeDialogFragment;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpHelper;
import com.yd.activity.http.HDHttpUtils;
import com.yd.activity.pojo.AdPoJo;
import com.yd.activity.third.YdADManager;
import com.yd.activity.util.HDSPUtil;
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
import com.yd.task.simple.luck.module.rule.activity.RuleActivity;
import com.yd.task.simple.luck.weight.GradientTextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 抽奖主页面
 */
public class HomePageFragment extends BaseCustomFragment implements View.OnClickListener,
        LuckBaseAdapter.OnHomeRefresh {

    /**
     * Created lazily by getAdManager and shared by every video request. It is destroyed and
     * cleared in onDestroy.
     */
    private YdADManager ydADManager;
    private TextView titleTextView;
    private ImageView recordImageView, ruleImageView, taskImageView;
    private GradientTextView rewardTextView, unitTextView;
    private TextView descTextView;
    private RecyclerView taskRecyclerView;
    private AdapterViewFlipper adapterViewFlipper;
    private RelativeLayout noticeRelativeLayout;
    private LinearLayout luckDrawLinearLayout;
    private ImageView dialImageView, dialSubmitButton;
    private TextView drawCountTextView;//可抽奖次数
    private Button drawGetCountButton;//可抽奖次获取
    private NoticeAdapter noticeAdapter;
    private TaskAdapter taskAdapter;
    /**
     * Cleared before the first native ad popup is shown, so later requestTasks responses never
     * show it again while this fragment instance lives.
     */
    private boolean isShowAd = true;
    /**
     * Plays the same one-shot role for the tips dialog in loadPrizeData.
     */
    private boolean isShowTips = true;
    /**
     * Kept in a field so onDestroy can cancel a spin that is still running.
     */
    private RotateAnimation awardObjectAnimator;

    /**
     * 初始化view
     */
    private void initView() {
        titleTextView = (TextView) findViewById(R.id.title_tv);
        recordImageView = (ImageView) findViewById(R.id.record_iv);
        ruleImageView = (ImageView) findViewById(R.id.rule_iv);
        taskImageView = (ImageView) findViewById(R.id.task_iv);
        rewardTextView = (GradientTextView) findViewById(R.id.reward_tv);
        unitTextView = (GradientTextView) findViewById(R.id.unit_tv);
        descTextView = (TextView) findViewById(R.id.desc_tv);
        taskRecyclerView = (RecyclerView) findViewById(R.id.task_rv);
        adapterViewFlipper = (AdapterViewFlipper) findViewById(R.id.adapter_view_flipper);
        noticeRelativeLayout = (RelativeLayout) findViewById(R.id.notice_rl);
        drawCountTextView = (TextView) findViewById(R.id.draw_count_tv);
        drawGetCountButton = (Button) findViewById(R.id.draw_get_count_btn);
        luckDrawLinearLayout = (LinearLayout) findViewById(R.id.luck_draw_ll);
        dialImageView = (ImageView) findViewById(R.id.dial_iv);
        dialSubmitButton = (ImageView) findViewById(R.id.dial_submit_btn);
    }

    @Override
    public void init() {
        super.init();
        // Must run first, because every later step in init uses the fields it binds.
        initView();
        noticeAdapter = new NoticeAdapter();
        //show
        ObjectAnimator showAnimator = ObjectAnimator.ofPropertyValuesHolder(HomePageFragment.this
                , PropertyValuesHolder.ofFloat("translationY", 100, 0)
                , PropertyValuesHolder.ofFloat("alpha", 0, 1))
                .setDuration(300);
        // The in animation slides a new notice up from 100 px below while fading it in over 300
        // ms. The out animation set below moves the old notice 100 px up while fading it out, so
        // the notices scroll upward like a ticker.
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        adapterViewFlipper.setInAnimation(showAnimator);
        //hide
        ObjectAnimator hideObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(HomePageFragment.this
                , PropertyValuesHolder.ofFloat("translationY", 0, -100)
                , PropertyValuesHolder.ofFloat("alpha", 1, 0))
                .setDuration(300);
        hideObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        adapterViewFlipper.setOutAnimation(hideObjectAnimator);


        adapterViewFlipper.setAdapter(noticeAdapter);

        taskAdapter = new TaskAdapter();
        // Lets the adapter call onTaskRefresh and onAssetRefresh back on this fragment.
        taskAdapter.setOnHomeRefresh(this);
        recordImageView.setOnClickListener(this);
        ruleImageView.setOnClickListener(this);
        taskImageView.setOnClickListener(this);
        noticeRelativeLayout.setOnClickListener(this);
        // Both texts use the same light-to-gold gradient, so the reward amount and its unit read
        // as one figure.
        rewardTextView.setTextColorGradient(Color.parseColor("#fffdc9"), Color.parseColor("#ffdb6d"), 0.6f, 1.0f);
        unitTextView.setTextColorGradient(Color.parseColor("#fffdc9"), Color.parseColor("#ffdb6d"), 0.6f, 1.0f);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskRecyclerView.setAdapter(taskAdapter);
        // Both requests are asynchronous and their callbacks may arrive in either order. This is
        // harmless because they update different views.
        requestTasks();
        requestGetRecentReward();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.luck_home;
    }


    private void requestGetRecentReward() {
        LuckHttpDataStorage.getInstance().requestRecentReward(new LuckHttpDataStorage.OnHttpDataListener<List<NoticePoJo>>() {

            @Override
            public void resort(List<NoticePoJo> data) {
                // The response can arrive after the fragment has left its activity. In that case
                // nothing is drawn.
                if (getActivity() == null) {
                    return;
                }
                // A null or empty list hides the notice bar. For example, a list of three notices
                // shows the bar and feeds all three to the flipper.
                noticeRelativeLayout.setVisibility(data == null ? View.GONE :
                        data.size() > 0 ? View.VISIBLE : View.GONE);
                noticeAdapter.setData(data);
            }

            // Failures are ignored, so the bar keeps whatever state it already had.
            @Override
            public void error(Exception e) {

            }
        });
    }

    private void requestTasks() {
        LuckHttpDataStorage.getInstance().requestTasks(new LuckHttpDataStorage.OnHttpDataListener<LuckPoJo>() {
            @Override
            public void resort(LuckPoJo data) {
                if (getActivity() == null) {
                    return;
                }
                // Each section of the payload is optional and is drawn only when present, so a
                // partial payload updates only the matching views.
                PrizePoJo prizePoJo = data.prizePoJo;
                AdPoJo adPoJo = data.tipsAdPoJo;
                List<TaskPoJo> tasks = data.tasks;
                TurntableInfoPoJo turntableInfoPoJo = data.turntableInfoPoJo;
                if (prizePoJo != null) {
                    loadPrizeData(data);
                }
                if (tasks != null) {
                    loadTasks(tasks);
                }
                if (turntableInfoPoJo != null) {
                    loadTurntableInfo(turntableInfoPoJo);
                }
                // The flag is cleared before showing, so only the first response that carries an
                // ad produces the popup.
                if (adPoJo != null && isShowAd) {
                    isShowAd = false;
                    showAd(adPoJo);
                }
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    private void requestRotateTurntable(final View view) {
        // The button stays disabled until the server answers, so a second tap cannot start a
        // second request. It is re-enabled in each path: at once in the dialog branch and on
        // error, and in onAnimationEnd for the spin branch.
        view.setEnabled(false);
        // Both the task id tag and the completion tag are set in loadTurntableInfo, which is also
        // where this click listener is attached, so both exist by the time a click arrives.
        LuckHttpDataStorage.getInstance().requestRotateTurntable((String) view.getTag(R.id.tag_task_id), new LuckHttpDataStorage.OnHttpDataListener<RotateTurntablePoJo>() {
            @Override
            public void resort(RotateTurntablePoJo data) {
                // The tag is true only when the task is completed and spins remain. Otherwise the
                // server's tip and ad are shown in a dialog instead of spinning.
                boolean isCompletion = (boolean) view.getTag(R.id.tag_is_completion);
                if (isCompletion) {//转圈
                    startRotate(data);
                } else {
                    final LuckDialogFragment dialogFragment = new LuckDialogFragment();
                    Bundle bundle = new Bundle();
                    HelpPoJo pojo = new HelpPoJo();
                    pojo.desc = data.tip;
                    pojo.adPoJo = data.adPoJo;
                    bundle.putSerializable("xzDJ82iMCrP&]H", pojo);
                    WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>(getActivity());
                    if (fragmentActivityWeakReference.get() != null) {
                        dialogFragment.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), bundle);
                    }
                    view.setEnabled(true);
                }

            }

            @Override
            public void error(Exception e) {
                e.getMessage();
                view.setEnabled(true);
            }
        });
    }

    private void requestVideo(AdPoJo pojo) {
        // Nothing happens if the fragment is detached, no ad config was attached to the button, or
        // the config has no video media id.
        if (getActivity() == null || pojo == null) {
            return;
        }
        String model1Media = pojo.videoMedia;
        if (TextUtils.isEmpty(model1Media)) {
            return;
        }
        // Requests the rewarded video, then registers callbacks on the shared manager for its
        // lifecycle.
        getAdManager().requestVideo(getActivity(), model1Media);
        getAdManager().setOnVideoListener(new YdADManager.OnVideoListener() {
            @Override
            public void onAdClose() {
                // Reloads the payload after the video closes, so the remaining count and the
                // get-count button reflect any reward.
                requestTasks();
            }

            @Override
            public void onVideoPrepared() {
                // Waits 100 ms on a background thread, then posts showVideo to the UI thread. It
                // gives up if the fragment has detached in the meantime.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {

                        }
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getAdManager().showVideo();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onVideoReward() {
                // Reports the earned chance with no listener, so no result is handled here. The
                // on-screen count is refreshed by the onAdClose reload.
                LuckHttpDataStorage.getInstance().requestReportChance(null);
            }

            @Override
            public void onAdFailed(YdError error) {
                // Tells the user the video is not ready yet, using a dialog with a fixed title,
                // message and button.
                HelpPoJo pojo = new HelpPoJo();
                pojo.title = "提醒";
                pojo.desc = "正在准备视频，请稍后重试";
                pojo.button = "好的";
                final LuckDialogFragment dialogFragment = new LuckDialogFragment();
                WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>(getActivity());
                Bundle bundle = new Bundle();
                bundle.putSerializable("xzDJ82iMCrP&]H", pojo);
                dialogFragment.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), bundle);
            }
        });
    }

    private void startRotate(final RotateTurntablePoJo rotateTurntablePoJo) {
        // The pivot is the dial's centre in pixels. For example, a 600 by 600 image rotates about
        // (300, 300).
        float cX2 = dialImageView.getWidth() / 2f;
        float cY2 = dialImageView.getHeight() / 2f;
        // The dial turns six full turns plus the server angle. For an angle of 90 it rotates from
        // 0 to 2250 degrees over 3000 ms and ends visually at 90 degrees.
        awardObjectAnimator = new RotateAnimation(0, rotateTurntablePoJo.angle + 360L * 6, Animation.ABSOLUTE, cX2, Animation.ABSOLUTE, cY2);
        awardObjectAnimator.setDuration(3000);
        awardObjectAnimator.setRepeatMode(Animation.REVERSE);
        // Keeps the final angle once the animation finishes, instead of snapping the dial back to
        // 0.
        awardObjectAnimator.setFillAfter(true);
        awardObjectAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The result dialog is built only after the animation ends, so the user sees the
                // dial stop before the outcome appears.
                final LuckDialogFragment dialogFragment = new LuckDialogFragment();
                Bundle bundle = new Bundle();
                HelpPoJo pojo = new HelpPoJo();
                pojo.desc = rotateTurntablePoJo.tip;
                pojo.adPoJo = rotateTurntablePoJo.adPoJo;
                // A winning result gets a button that opens the history screen and closes the
                // dialog. Other results show only the server tip.
                if (rotateTurntablePoJo.isReward) {
                    dialogFragment.onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), HistoryActivity.class);
                            getActivity().startActivity(intent);
                            dialogFragment.dismiss();
                        }
                    };
                    pojo.button = "立即提现";
                }
                bundle.putSerializable("xzDJ82iMCrP&]H", pojo);
                WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>(getActivity());
                dialogFragment.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), bundle);
                // Re-enables the spin button that requestRotateTurntable disabled, then reloads
                // the payload so the remaining spins update.
                dialSubmitButton.setEnabled(true);
                requestTasks();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dialImageView.startAnimation(awardObjectAnimator);
    }

    private void loadPrizeData(final LuckPoJo luckPoJo) {
        PrizePoJo prizePoJo = luckPoJo.prizePoJo;
        // Each prize field is concatenated with an empty string to get the String handed to its
        // TextView.
        String title = prizePoJo.title + "";
        String reward = prizePoJo.reward + "";
        String unit = prizePoJo.unit + "";
        String desc = prizePoJo.desc + "";
        String tips = luckPoJo.tips;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);
        if (!TextUtils.isEmpty(desc)) {
            // Colours every run of digits in the description red and makes it bold. For example,
            // "spin 3 times to win 20" gets spans on "3" and "20".
            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(desc);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                if (m.start() != -1 || m.end() != -1) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF371C")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // The task-centre icon is hidden when the payload sets isGoneTask.
        taskImageView.setVisibility(luckPoJo.isGoneTask ? View.GONE : View.VISIBLE);
        descTextView.setText(spannableStringBuilder);
        titleTextView.setText(title);
        rewardTextView.setText(reward);
        unitTextView.setText(unit);
        // Shows the tips dialog at most once per fragment instance, only for non-empty tips, and
        // attaches the payload's ad config to it.
        if (!TextUtils.isEmpty(tips) && isShowTips) {
            isShowTips = false;
            final LuckDialogFragment dialogFragment = new LuckDialogFragment();
            Bundle bundle = new Bundle();
            HelpPoJo pojo = new HelpPoJo();
            pojo.desc = tips;
            pojo.adPoJo = luckPoJo.adPoJo;
            bundle.putSerializable("xzDJ82iMCrP&]H", pojo);
            WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>(getActivity());
            dialogFragment.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), bundle);
        }
    }

    private void loadTasks(List<TaskPoJo> data) {
        // The adapter receives the recycler view along with the list, and this fragment is passed
        // again on every reload.
        taskAdapter.setData(taskRecyclerView, data);
        taskAdapter.setFragment(this);
    }

    private void loadTurntableInfo(TurntableInfoPoJo turntableInfoPoJo) {
        boolean isCompletion = turntableInfoPoJo.isCompletion;
        int dailyLimit = turntableInfoPoJo.completionNumber;
        int dailyCompletionTimes = turntableInfoPoJo.totalNumber;
        int remainTimes = turntableInfoPoJo.remainNumber;
        AdPoJo adPoJo = turntableInfoPoJo.adPoJo;
        String icon = turntableInfoPoJo.icon;
        // Builds the remaining-spins label. For example, a remainNumber of 2 gives "剩余次数：2".
        String drawTip = "剩余次数：" + remainTimes;
        // The whole draw section is hidden when the payload has no dial image URL.
        luckDrawLinearLayout.setVisibility(TextUtils.isEmpty(icon) ? View.GONE : View.VISIBLE);

        ImageLoadManager.getInstance().loadImage(icon, dialImageView);
        drawCountTextView.setText(drawTip);
        // Enabled only when isCompletion is set, completionNumber is below totalNumber and no
        // spins remain. For example, 3, 5 and 0 enable it, while a remainNumber of 1 or a
        // completionNumber of 5 disables it.
        drawGetCountButton.setEnabled(isCompletion && dailyLimit < dailyCompletionTimes && remainTimes == 0);

        // Stored as a Boolean for requestRotateTurntable. With remainNumber 0 it is false, so a
        // tap shows the server tip instead of spinning.
        dialSubmitButton.setTag(R.id.tag_is_completion, isCompletion && remainTimes != 0);
        dialSubmitButton.setTag(R.id.tag_task_id, turntableInfoPoJo.taskId);
        dialSubmitButton.setOnClickListener(this);

        // The ad config travels on the button's tag, so onClick can hand it to requestVideo.
        drawGetCountButton.setTag(adPoJo);
        drawGetCountButton.setOnClickListener(this);

        String buttonText = "获取次数";
        // Once completionNumber reaches totalNumber, the label states the cap. For example, 5 and
        // 5 give "每日最多 5 次".
        if (isCompletion && dailyLimit >= dailyCompletionTimes) {
            buttonText = "每日最多 " + dailyCompletionTimes + " 次";
        }
        drawGetCountButton.setText(buttonText);
    }

    private void showAd(AdPoJo adPoJo) {
        // Native media takes priority over native template media, and each is stored under its own
        // bundle key. If both are empty, no popup is shown.
        String model1Media = adPoJo.nativeMedia;
        String model2Media = adPoJo.nativeTemplateMedia;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(model1Media)) {
            bundle.putString("aBc3pUa]z8#cqQ", model1Media);
        } else if (!TextUtils.isEmpty(model2Media)) {
            bundle.putString("kK/=8mTcLQFBj8", model2Media);
        } else {
            return;
        }
        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());
        if (activityWeakReference.get() == null) {
            return;
        }
        NativeDialogFragment dialogFragment = new NativeDialogFragment();
        dialogFragment.showDialog(activityWeakReference.get().getSupportFragmentManager(), bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 217 triggers a reload. Every other result is ignored.
        if (requestCode == 217) {
            requestTasks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the lazily created ad manager and the helper singletons, then cancels any spin
        // still running.
        if (ydADManager != null) {
            ydADManager.destroy();
            ydADManager = null;
        }
        HDHttpHelper.destroy();
        HDSPUtil.destroy();
        HDHttpUtils.destroy();
        HDBaseDataStorage.destroy();
        HDDataStorage.destroy();
        if (awardObjectAnimator != null) {
            awardObjectAnimator.cancel();
            awardObjectAnimator = null;
        }
    }

    private YdADManager getAdManager() {
        // Creates the manager on first use. Later calls return the same instance until onDestroy
        // clears it.
        if (ydADManager == null) {
            ydADManager = new YdADManager();
        }
        return ydADManager;
    }

    /**
     * Time in milliseconds of the last accepted click. All buttons share it for throttling.
     */
    private long lastTime;

    @Override
    public final void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A click counts only if more than 1000 ms have passed since the last accepted one. For
        // example, after a click at 5000 ms, a tap at 5800 is dropped and one at 6200 goes
        // through. Dropped taps do not move lastTime.
        if ((currentTime - lastTime) > 1000) {
            lastTime = currentTime;
        } else {
            return;
        }
        // The action is chosen by comparing identity with the bound fields. An unmatched view does
        // nothing but still starts a new throttle window, because lastTime was already updated.
        if (v == ruleImageView) {
            Intent intent = new Intent(getActivity(), RuleActivity.class);
            getActivity().startActivity(intent);
        } else if (v == recordImageView) {
            Intent intent = new Intent(getActivity(), HistoryActivity.class);
            getActivity().startActivity(intent);
        } else if (v == taskImageView) {
            goTask();
        } else if (v == drawGetCountButton) {
            requestVideo((AdPoJo) v.getTag());
        } else if (v == dialSubmitButton) {
            requestRotateTurntable(v);
        } else if (v == noticeRelativeLayout) {
            Intent intent = new Intent(v.getContext(), AcceptanceHistoryActivity.class);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * 跳转任务中心
     */
    private void goTask() {
        // Builds a launcher with the marker and master colour from LuckDataStorage and debug off,
        // then opens it with the stored channel and virtual user id.
        HDLaunchManager build = new HDLaunchManager.Builder()
                .setMarker(LuckDataStorage.getInstance().getMarker())
                .setMasterColor(LuckDataStorage.getInstance().getMasterColor())
                .setDebug(false)
                .build();
        build.launch(getActivity(), LuckDataStorage.getInstance().getChannel(), LuckDataStorage.getInstance().getVirtualUserId());
    }

    @Override
    public void onTaskRefresh() {
        requestTasks();
    }

    @Override
    public void onAssetRefresh() {

    }
}
