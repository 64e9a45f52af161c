/*
 * Shows a full-screen, dimmed dialog filled from a serialized HelpPoJo passed in the arguments
 * bundle: the title, description and button views take its texts, and empty ones are hidden. When
 * the payload carries a native-template ad source, YdADManager loads an ad into adRelativeLayout.
 * Once the ad displays, the ad area and its decorations appear and, after two seconds, two images
 * loop around it on a Timer. If the button text contains a marker word, the button requests a
 * rewarded video that swaps the description for desc1. A Handler counts down a stored number of
 * seconds before revealing the close icon, and dismiss() releases the ad manager, animations and
 * timer.
 */
package com.yd.task.simple.luck.module.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.pojo.AdPoJo;
import com.yd.activity.third.YdADManager;
import com.yd.activity.util.DensityUtils;
import com.yd.config.exception.YdError;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.helper.LuckDataStorage;
import com.yd.task.sign_in.module.dialog.pojo.HelpPoJo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog views are bound in initView, so every view field stays null when the fragment is created
 * without arguments or without a payload.
 */
public class LuckDialogFragment extends DialogFragment {
    private TextView titleTextView;
    private TextView descTextView;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private RelativeLayout rotateRelativeLayout;
    private ImageView descImageView;
    private Button submitButton;

    /**
     * Read only once, in initView, so it must be assigned before the view is created; when it is
     * null the button just dismisses, and loadData may still replace it with the video handler.
     */
    public View.OnClickListener onClickListener;
    /**
     * Kept so the video callbacks can later read desc1 after the view was built.
     */
    private HelpPoJo helpPoJo;
    private ImageView closeImageView;
    private RelativeLayout adRelativeLayout;
    private View adBackgroundView;
    private YdADManager simpleADManager;
    /**
     * One set per decorative image; both are created in showAd and cancelled in dismiss.
     */
    private AnimatorSet clockwiseAnimatorSet, clockwiseAnimatorSet1;

    /**
     * Does nothing when this instance already has a dialog or no manager is given, so calling it
     * twice does not show a second copy.
     */
    public void showDialog(FragmentManager fm, Bundle bundle) {
        if (getDialog() != null) {
            return;
        }
        if (fm == null) {
            return;
        }
        setArguments(bundle);
        try {
            // The tag is a random number in 0..4999 turned into a string; any exception from show
            // is caught and becomes a short toast, but only while the fragment still has an
            // activity.
            show(fm, "" + new Random().nextInt(5000));
        } catch (Exception e) {
            try {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so it closes only through the
     * button, the close icon or a touch on the ad.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        final WeakReference<FragmentActivity> contextWeakReference = new WeakReference<>(getActivity());
        Window window = getDialog().getWindow();
        if (contextWeakReference.get() == null) {
            return;
        }
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        contextWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is sized to the full display metrics, so the dialog covers the whole screen
        // rather than wrapping its content.
        window.setLayout(dm.widthPixels, dm.heightPixels);
        // The ARGB alpha 0x80 is 128 of 255, about half-transparent black behind the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; without arguments the bare layout is returned with no views
        // bound and no countdown started.
        View view = View.inflate(getContext(), R.layout.luck_dialog, null);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return view;
        }
        // The same key is used when showVideo builds its fallback dialog, so both must stay in
        // step.
        HelpPoJo helpPoJo = (HelpPoJo) bundle.getSerializable("xzDJ82iMCrP&]H");
        this.helpPoJo = helpPoJo;
        if (helpPoJo == null) {
            dismiss();
            return view;
        } else {
            // initView must run before loadData, which writes into the views it finds.
            initView(view);
            loadData(helpPoJo);
        }

        return view;
    }

    /**
     * Fills the texts, starts the ad request and, when the conditions below hold, points the
     * button at the rewarded video.
     */
    private void loadData(HelpPoJo helpPoJo) {
        if (helpPoJo == null) {
            dismiss();
            return;
        }
        // Created before requestNativeTemplateAD, which uses it; dismiss destroys it only when it
        // exists.
        simpleADManager = new YdADManager();
        String title = helpPoJo.title;
        String desc = helpPoJo.desc;
        String btn = helpPoJo.button;
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            descTextView.setText(desc);
        } else {
            descTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(btn)) {
            submitButton.setText(btn);
        } else {
            submitButton.setVisibility(View.GONE);
        }
        AdPoJo adPoJo = helpPoJo.adPoJo;
        requestNativeTemplateAD(adPoJo);
        // The video click is wired only when the button shows text, an ad payload exists and that
        // text contains the marker word; otherwise the listener set in initView stays.
        if (TextUtils.isEmpty(submitButton.getText().toString())) {
            return;
        }

        if (adPoJo == null) {
            return;
        }
        if (!submitButton.getText().toString().contains("答案")) {
            return;
        }
        // Replaces the listener from initView, so onClickListener is not called for this button.
        submitButton.setOnClickListener(onClickVideo(adPoJo));
    }

    private View.OnClickListener onClickVideo(final AdPoJo adPoJo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideo(1, v.getContext(), adPoJo);
            }
        };
    }

    /**
     * Hides the ad area first, so nothing of it is visible unless onAdDisplay later fires; a
     * missing payload or empty media id leaves it hidden.
     */
    private void requestNativeTemplateAD(AdPoJo adPoJo) {
        hiddenAd();
        if (adPoJo == null) {
            return;
        }
        final String nativeTemplateMedia = adPoJo.nativeTemplateMedia;
        if (TextUtils.isEmpty(nativeTemplateMedia)) {
            return;
        }

        adRelativeLayout.setGravity(Gravity.CENTER);
        adRelativeLayout.removeAllViews();
        // The width passed is twice dip2px(57), and the cast drops any fraction of a pixel.
        float width = DensityUtils.dip2px(57) * 2;
        float height = 1.32f;
        simpleADManager.requestNativeTemplate(adRelativeLayout, nativeTemplateMedia, (int) width, height);
        simpleADManager.setOnNativeTemplateListener(new YdADManager.OnNativeTemplateListener() {

            @Override
            public void onAdDisplay(List<View> list) {
                // Only the first returned view is used, wrapped in a white frame that spans the ad
                // area's width.
                adRelativeLayout.removeAllViews();
                if (list != null && list.size() > 0) {
                    FrameLayout frameLayout = new FrameLayout(adRelativeLayout.getContext());
                    frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    frameLayout.setLayoutParams(layoutParams);
                    frameLayout.addView(list.get(0));
                    adRelativeLayout.addView(frameLayout);
                    showAd();
                    // Any touch reaching this listener dismisses the whole dialog; returning false
                    // does not consume the event.
                    adRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            dismiss();
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onAdFailed(YdError ydError) {
                // A failed ad load hides the ad area again, including the decorative views.
                hiddenAd();
            }
        });

    }

    /**
     * Shows the ad area and its decorations, then starts the sweeping images after a two-second
     * pause on a background thread.
     */
    private void showAd() {
        descImageView.setVisibility(View.VISIBLE);
        adRelativeLayout.setVisibility(View.VISIBLE);
        adBackgroundView.setVisibility(View.VISIBLE);
        ((RelativeLayout)rotateRelativeLayout.getParent()).setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                // Posting to the view runs the setup on the UI thread, after layout, so the widths
                // and heights read below are real sizes.
                adRelativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: an ad area 600 px wide and 300 tall with a 100 by 100 image
                        // gives 500 and 200, so the image runs right 500, down 200, left back and
                        // up back, a loop around the area's edges.
                        int leftToX = adRelativeLayout.getWidth() - leftImageView.getWidth();
                        int leftToY = adRelativeLayout.getHeight() - leftImageView.getHeight();
                        clockwiseAnimatorSet = new AnimatorSet();
                        clockwiseAnimatorSet.playSequentially(
                                ObjectAnimator.ofFloat(leftImageView, "TranslationX", 0, leftToX),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationY", 0, leftToY),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationX", leftToX, 0),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationY", leftToY, 0));
                        // setDuration on a set applies to every child animator, so one loop takes
                        // 4 × 250 = 1000 ms.
                        clockwiseAnimatorSet.setDuration(250);

                        // The right image mirrors the left image's path in the opposite direction
                        int rightToX = -leftToX;
                        int rightToY = -leftToY;
                        clockwiseAnimatorSet1 = new AnimatorSet();
                        clockwiseAnimatorSet1.playSequentially(
                                ObjectAnimator.ofFloat(rightImageView, "TranslationX", 0, rightToX),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationY", 0, rightToY),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationX", rightToX, 0),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationY", rightToY, 0));
                        clockwiseAnimatorSet1.setDuration(250);
                        // The task runs on the Timer's own thread, so the animators are started
                        // through runOnUiThread; the activity check skips a run once the fragment
                        // is detached.
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clockwiseAnimatorSet.start();
                                        clockwiseAnimatorSet1.start();
                                    }
                                });
                            }
                        };
                        timer = new Timer();
                        // First run at once, then every 1080 ms, leaving about 80 ms of rest after
                        // each 1000 ms loop.
                        timer.scheduleAtFixedRate(timerTask, 0, 1080);
                    }
                });


            }
        }).start();
    }

    /**
     * Set in showAd and cancelled in dismiss.
     */
    Timer timer;
    TimerTask timerTask;

    /**
     * Hides the same four views that showAd reveals.
     */
    private void hiddenAd() {
        descImageView.setVisibility(View.GONE);
        adRelativeLayout.setVisibility(View.GONE);
        adBackgroundView.setVisibility(View.GONE);
        ((RelativeLayout)rotateRelativeLayout.getParent()).setVisibility(View.GONE);
    }

    private void initView(View view) {
        closeImageView = view.findViewById(R.id.close_iv);
        titleTextView = view.findViewById(R.id.tv_title);
        descTextView = view.findViewById(R.id.tv_desc);
        submitButton = view.findViewById(R.id.btn_submit);
        descImageView = view.findViewById(R.id.desc_iv_);
        leftImageView = view.findViewById(R.id.effects_left_iv);
        rightImageView = view.findViewById(R.id.effects_right_iv);
        rotateRelativeLayout = view.findViewById(R.id.rotate_rl);
        adBackgroundView = view.findViewById(R.id.ad_background_view);
        adRelativeLayout = view.findViewById(R.id.ad_rl);

        // The button defaults to closing the dialog when no external listener was supplied.
        submitButton.setOnClickListener(onClickListener == null ? new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        } : onClickListener);
        // Created here on the main thread, so its messages run on the main looper and may touch
        // views.
        bzzzikHandler = new BzzzikHandler();
        bzzzikHandler.sendEmptyMessage(WHAT_BZZZIK);


    }

    /**
     * Besides closing the dialog, releases the ad manager, stops both animations and stops the
     * timer so no more loops are started.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (simpleADManager != null) {
            simpleADManager.destroy();
        }
        if (clockwiseAnimatorSet != null) {
            clockwiseAnimatorSet.cancel();
        }
        if (clockwiseAnimatorSet1 != null) {
            clockwiseAnimatorSet1.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * The progress bar is shown first and hidden on every exit path: empty media, prepared, closed
     * or failed.
     */
    private void showVideo(int moduleId, final Context context, AdPoJo adPoJo) {
        if(context == null) {
            return;
        }
        showProgressBar(context);
        String videoMedia = adPoJo.videoMedia;
        if(TextUtils.isEmpty(videoMedia)) {
            hideProgressBar(context);
            return;
        }
        simpleADManager.setOnVideoListener(new YdADManager.OnVideoListener() {
            // Set only by onVideoReward; closing the video without a reward leaves the dialog
            // unchanged.
            boolean isReward;
            @Override
            public void onAdClose() {
                ((FragmentActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar(context);
                        if (!isReward) {
                            return;
                        }
                        descTextView.setText("" + helpPoJo.desc1);
                        submitButton.setText("我知道了");
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });
                    }
                });

            }

            @Override
            public void onVideoPrepared() {
                // Waits 100 ms on a background thread, then shows the video and hides the progress
                // bar on the UI thread.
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
                                simpleADManager.showVideo();
                                hideProgressBar(context);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onVideoReward() {
                isReward = true;
                // The reward and the later close both apply the same text and dismiss-only button,
                // so the result is the same whichever runs first.
                descTextView.setText("" + helpPoJo.desc1);
                submitButton.setText("我知道了");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAdFailed(YdError ydError) {
                ((FragmentActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar(context);
                        // Opens a new instance of this dialog with a fixed notice and no ad
                        // payload, so its button only dismisses; its text contains one of the
                        // substrings ready() checks, so that dialog also hides its close icon.
                        HelpPoJo helpPoJo = new HelpPoJo();
                        helpPoJo.title = "提醒";
                        helpPoJo.desc = "正在准备视频，请稍后重试";
                        helpPoJo.button = "好的";

                        LuckDialogFragment helpDialogFragment = new LuckDialogFragment();
                        WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>((FragmentActivity) context);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                        helpDialogFragment.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), bundle);
                    }
                });
            }
        });
        // The listener is set before the request so that every callback of this request reaches
        // it.
        simpleADManager.requestVideo(context, videoMedia);
    }

    /**
     * Only activities derived from BaseMVPActivity show a progress bar; any other context is
     * ignored.
     */
    private void showProgressBar(Context context) {
        if(context == null) {
            return;
        }
        if(context instanceof BaseMVPActivity) {
            ((BaseMVPActivity)context).showProgressBar(true);
        }
    }
    private void hideProgressBar(Context context) {
        if(context == null) {
            return;
        }
        if(context instanceof BaseMVPActivity) {
            ((BaseMVPActivity)context).hideProgressBar();
        }
    }

    /**
     * ONE_SECOND is the delay in milliseconds between countdown ticks; the two WHAT codes only
     * need to differ from each other.
     */
    private static final int ONE_SECOND = 1000;
    private static final int WHAT_BZZZIK = 243879;
    private static final int WHAT_READY = 354980;

    private BzzzikHandler bzzzikHandler;

    void prepareNext(int time) {
        String formatsString = time + "s";
    }

    /**
     * Called when the countdown ends: the close icon appears, unless the visible button's text
     * contains one of three substrings, in which case the button stays the only way out.
     */
    void ready() {
        closeImageView.setVisibility(View.VISIBLE);
        if (submitButton != null) {
            if(submitButton.getVisibility() == View.VISIBLE) {
                if((submitButton.getText() != null)) {
                    String s = submitButton.getText().toString();
                    if(TextUtils.isEmpty(s)) {
                        s = "";
                    }
                    if (s.contains("我知道了") || s.contains("好") || s.contains("获取正确答案")) {
                        closeImageView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Wires a click on the close icon to dismiss the dialog.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    // Counts down once per second, then shows the close button
    @SuppressLint("HandlerLeak")
    private class BzzzikHandler extends Handler {
        /**
         * Seconds left, loaded from LuckDataStorage when the handler is built.
         */
        private int time;

        BzzzikHandler() {
            time = LuckDataStorage.getInstance().getDialogTime();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_BZZZIK: {
                    if (time <= 0) {
                        sendEmptyMessageDelayed(WHAT_READY, 0);
                        return;
                    }
                    prepareNext(time);
                    sendEmptyMessageDelayed((time <= 0) ? WHAT_READY : WHAT_BZZZIK, ONE_SECOND);
                    this.time--;
                }
                break;
                case WHAT_READY: {
                    ready();
                    if (this.time <= 0) {
                        // Reloads the stored value so a later countdown would start from the full
                        // time again.
                        this.time = LuckDataStorage.getInstance().getDialogTime();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

}
