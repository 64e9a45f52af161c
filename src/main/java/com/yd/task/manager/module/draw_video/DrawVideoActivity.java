/*
 * Plays reward video content in a fragment while a countdown view runs down a timer, and returns
 * the remaining seconds and progress to the launcher. launch passes the timer, progress and exit
 * message as extras; onCreate reads them, then builds the YdVideoContent whose fragment fills the
 * container. Playback status callbacks start and stop the countdown, whose progress callback keeps
 * mTimerSecond and mProgress current for saved state and for the result. Back exits with a result
 * only once the timer reaches zero; otherwise it opens a confirm dialog, or finishes at once
 * without a result when there is no message.
 */
package com.yd.task.manager.module.draw_video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.interfaces.VideoContentListener;
import com.yd.common.widget.CountDownView;
import com.yd.common.widget.FloatLayout;
import com.yd.config.exception.YdError;
import com.yd.task.manager.R;
import com.yd.task.manager.module.draw_video.callback.DrawVideoListener;
import com.yd.ydsdk.YdVideoContent;

public class DrawVideoActivity extends FragmentActivity {

    /**
     * 倒计时
     */
    public final static String TIMER_SECOND = "timerSecond";
    private int mTimerSecond;
    /**
     * 进度(0-100)
     */
    public final static String PROGRESS = "progress";
    private int mProgress;
    /**
     * 对话框内容
     */
    public final static String MESSAGE = "message";
    private String message;
    private YdVideoContent ydVideoContent;
    private CountDownView countDownView;
    private FloatLayout mRlFcContainer;

    /**
     * @param context
     * @param timerSecond 倒计时
     * @param progress    进度
     *                    0-100之间
     * @param message     对话框内容
     * @param requestCode
     */
    public static void launch(Activity context, int timerSecond, int progress, String message, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DrawVideoActivity.class);
        intent.putExtra(TIMER_SECOND, timerSecond);
        intent.putExtra(PROGRESS, progress);
        intent.putExtra(MESSAGE, message);
        // Started for a result so returnResult's RESULT_OK intent reaches the caller's
        // onActivityResult under requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_manager_activity_content);
        // Missing extras fall back to a 10-second timer and full progress of 100.
        mTimerSecond = getIntent().getIntExtra(TIMER_SECOND, 10);
        mProgress = getIntent().getIntExtra(PROGRESS, 100);
        message = getIntent().getStringExtra(MESSAGE);
        countDownView = findViewById(R.id.countDownView);
        mRlFcContainer = findViewById(R.id.fl_countDown);
        // The countdown is not configured here; setCountDown runs on the first play status, after
        // any restored state is in place.
        showContentPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the timer and progress are saved; message is read from the intent again on
        // recreation.
        outState.putInt(TIMER_SECOND, mTimerSecond);
        outState.putInt(PROGRESS, mProgress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt(TIMER_SECOND, mTimerSecond);
        outState.putInt(PROGRESS, mProgress);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so restored values replace the intent's ones before playback
        // configures the countdown; missing keys fall back to 10 and 100.
        mTimerSecond = savedInstanceState.getInt(TIMER_SECOND, 10);
        mProgress = savedInstanceState.getInt(PROGRESS, 100);
    }

    private void setCountDown() {
        // Seconds become milliseconds: a 10-second timer gives a duration of 10000.
        countDownView.setDuration(mTimerSecond * 1000);
        countDownView.setRoundProgress(mProgress);
        countDownView.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void start() {
                // With no time left the countdown container stays hidden.
                if (mTimerSecond != 0) {
                    mRlFcContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void progress(int percent, int second) {
                // Each tick is stored so saving, back handling and the result see the time left;
                // with 4 seconds left, back still shows the dialog.
                mTimerSecond = second;
                mProgress = percent;
            }

            @Override
            public void finish() {
                mRlFcContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * setCountDown runs only once so later plays resume the countdown instead of resetting its
     * duration; isManual marks a pause from the video so resume and dialog dismissal leave it
     * stopped.
     */
    private boolean isFrist = false;//防止重复设置倒计时
    private boolean isManual = false;//是否是手动停止

    private void showContentPage() {
        ydVideoContent = new YdVideoContent.Builder(this)
                .setChannelId(HDBaseDataStorage.getInstance().getChannel())
                .setVuid(HDBaseDataStorage.getInstance().getVirtualUserId())
                .setContentType(0)
                .setListener(new VideoContentListener() {
                    @Override
                    public void onFragmentLoad(Fragment fragment) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, fragment)
                                .commitAllowingStateLoss();

                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        // 广告拉取失败调用
                    }

                    @Override
                    public void onVideoStatus(int status) {
                        // 视频播放状态改变调用
                        switch (status) {
                            case 0://播放
                            case 2://继续播放
                                // Play and resume start the countdown only when it is not already
                                // running; statuses other than these and pause are ignored.
                                if (!countDownView.isStart()) {
                                    if (!isFrist) {
                                        setCountDown();
                                    }
                                    isFrist = true;
                                    isManual = false;
                                    countDownView.startCountdown();
                                }
                                break;
                            case 1://暂停
                                isManual = true;
                                countDownView.stopCountdown();
                                break;
                        }

                    }
                })
                .build();
        ydVideoContent.requestRewardVideo();
    }

    AlertDialog.Builder dialog;

    private void showFinishDialog() {
        // With no message the activity finishes without setting a result.
        if (TextUtils.isEmpty(message)) {
            finish();
            return;
        }
        // The builder is made once and reused, so its message stays as first set.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            // Any dismissal, the cancel button included, resumes the countdown if
                            // it had begun and the video was not paused.
                            if (isFrist && !isManual)
                                countDownView.startCountdown();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming leaves without returnResult, so no RESULT_OK is set.
                            finish();
                        }
                    });
        }
        // The countdown stops while the dialog is open so the time left does not run down behind
        // it.
        countDownView.stopCountdown();
        dialog.show();
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(TIMER_SECOND, mTimerSecond);
        intent.putExtra(PROGRESS, mProgress);
        setResult(Activity.RESULT_OK, intent);
        // The same values are also sent through the DrawVideoListener singleton, not only in the
        // activity result.
        DrawVideoListener.getInstance().sendResult(mTimerSecond, mProgress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFrist && !isManual) {
            countDownView.startCountdown();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the timer does not run while the screen is hidden.
        countDownView.stopCountdown();
    }

    @Override
    public void onBackPressed() {
        // Only a finished timer returns a result; returnResult runs before super so the result is
        // set before the activity finishes.
        if (mTimerSecond == 0) {
            returnResult();
            super.onBackPressed();
        } else {
            showFinishDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ydVideoContent != null) {
            ydVideoContent.destroy();
            ydVideoContent = null;
        }
        if (countDownView != null) {
            countDownView.destroy();
            countDownView = null;
        }
    }
}
