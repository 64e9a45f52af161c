/*
 * Shows a full-screen dialog that cannot be cancelled, whose title, description and button text
 * come from a serialized HelpPoJo in the arguments. After the text is bound, a native template ad
 * may load; once it displays, two effect images loop around the ad's edge, driven by a timer that
 * restarts two animator sets every 1080 ms. A button whose text contains 答案 plays a rewarded video
 * instead of closing, and a reward swaps in the second description. A handler counts down a stored
 * number of seconds before deciding whether to show the close icon. dismiss() tears down the ad
 * manager, the animators, the timer and the handler messages.
 */
package com.yd.task.sign_in.module.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.yd.activity.third.YdADManager;
import com.yd.activity.util.DensityUtils;
import com.yd.config.exception.YdError;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.sign_in.module.dialog.pojo.HelpPoJo;
import com.yd.activity.pojo.AdPoJo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SignInDialogFragment extends DialogFragment {

    private TextView titleTextView;
    private TextView descTextView;
    private Button submitButton;
    private ImageView closeImageView;
    private ImageView descImageView;
    private ImageView rightImageView;
    private ImageView leftImageView;
    private RelativeLayout adRelativeLayout;
    private View adBackgroundView;

    private HelpPoJo helpPoJo;
    private RelativeLayout rotateRelativeLayout;

    private YdADManager simpleADManager;

    /**
     * The dialog shows only when this instance has no dialog yet and a manager is given. Its tag
     * is a random number from 0 to 4999. If show throws, for instance after the activity has saved
     * its state, a short toast appears instead, and any failure of the toast itself is swallowed.
     */
    public void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        if (getDialog() == null && fragmentManager != null) {
            setArguments(bundle);
            try {
                show(fragmentManager, "" + new Random().nextInt(5000));
            } catch (Exception e) {
                try {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {

                }
            }
        }
    }

    /**
     * Stretches the window to the full display size and gives it a half-transparent black
     * backdrop. On API 19 and above the status bar is made translucent too. Back presses and
     * outside touches cannot close the dialog, so it ends only through the dismiss() calls below.
     * Nothing is applied if the activity is gone or the window is null.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());
        Window window = getDialog().getWindow();
        if (activityWeakReference.get() != null && window != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            activityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.setLayout(metrics.widthPixels, metrics.heightPixels);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent and is returned on every path. Without arguments
        // the bare layout is shown and initView never runs.
        View view = View.inflate(getContext(), R.layout.sign_in_dialog, null);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return view;
        }
        // The model is read under the same key that onAdFailed uses to build its fallback dialog.
        // A missing model dismisses at once.
        HelpPoJo configModel = (HelpPoJo) arguments.getSerializable("xzDJ82iMCrP&]H");
        helpPoJo = configModel;
        if (configModel == null) {
            dismiss();
            return view;
        }
        // initView must run before loadData, which writes into the widgets that initView looks up.
        initView(view);
        loadData(configModel);
        return view;
    }

    /**
     * Title, description and button text are each shown only when non-empty and are otherwise set
     * to GONE. ready() later reads that visibility on the button.
     */
    private void loadData(HelpPoJo pageModel) {
        if (pageModel == null) {
            dismiss();
            return;
        }
        // Created before the ad request, because requestNativeTemplateAD and showVideo both use it
        // and dismiss() destroys it.
        simpleADManager = new YdADManager();

        String title = pageModel.title;
        String desc = pageModel.desc;
        String buttonText = pageModel.button;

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

        if (!TextUtils.isEmpty(buttonText)) {
            submitButton.setText(buttonText);
        } else {
            submitButton.setVisibility(View.GONE);
        }

        AdPoJo adPoJo = pageModel.adPoJo;
        requestNativeTemplateAD(adPoJo);

        // The button keeps the dismiss listener from initView unless an ad config exists and the
        // button text contains 答案. In that case a click plays a rewarded video instead. With no
        // adPoJo, the same text still just closes the dialog.
        if (!TextUtils.isEmpty(submitButton.getText().toString()) && adPoJo != null) {
            String answer = submitButton.getText().toString();
            if (answer.contains("答案")) {
                submitButton.setOnClickListener(onClickVideo(adPoJo));
            }
        }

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
     * The ad area is hidden first and revealed only in onAdDisplay. A null config, an empty
     * position id or a failed load therefore all leave it hidden.
     */
    private void requestNativeTemplateAD(AdPoJo adPoJo) {
        hiddenAd();
        if (adPoJo == null) {
            return;
        }
        String nativeTemplatePosId = adPoJo.nativeTemplateMedia;
        if (TextUtils.isEmpty(nativeTemplatePosId)) {
            return;
        }
        adRelativeLayout.setGravity(Gravity.CENTER);
        adRelativeLayout.removeAllViews();

        // The requested size is twice the pixel value of 57 dp, truncated to an int.
        float densityDpi = DensityUtils.dip2px(57.0f) * 2;
        simpleADManager.requestNativeTemplate(adRelativeLayout, nativeTemplatePosId, (int) densityDpi, 1.32f);
        simpleADManager.setOnNativeTemplateListener(new YdADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> views) {

                // Any placeholder is cleared before the ad is added. Only the first returned view
                // is used, wrapped in a white FrameLayout that matches the parent's width (-1) and
                // wraps its height (-2).
                adRelativeLayout.removeAllViews();

                if (views != null && views.size() > 0) {
                    FrameLayout frameLayout = new FrameLayout(adRelativeLayout.getContext());
                    frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                    frameLayout.addView(views.get(0));

                    adRelativeLayout.addView(frameLayout);
                    showAd();
                    // Any touch that reaches the ad container's listener dismisses the dialog.
                    // Returning false leaves the event unconsumed.
                    adRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            dismiss();
                            return false;
                        }
                    });
                }

            }

            @Override
            public void onAdFailed(YdError adError) {
                hiddenAd();
            }
        });
    }

    /**
     * Reveals the ad block and its decorations, then waits two seconds on a plain thread before
     * posting the border animation to the UI thread.
     */
    private void showAd() {
        descImageView.setVisibility(View.VISIBLE);
        adRelativeLayout.setVisibility(View.VISIBLE);
        adBackgroundView.setVisibility(View.VISIBLE);
        ((RelativeLayout) rotateRelativeLayout.getParent()).setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    //ignore
                }
                adRelativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may have been dismissed during the wait, so nothing starts
                        // unless it is still showing.
                        if (getDialog() == null || !getDialog().isShowing()) {
                            return;
                        }
                        // The travel distances keep each effect image inside the container: a 600
                        // px wide container with a 100 px image gives 500 px across. The left
                        // image moves right, down, left, then up, and the right image mirrors it
                        // with negated offsets.
                        int width = adRelativeLayout.getWidth() - leftImageView.getWidth();
                        int height = adRelativeLayout.getHeight() - leftImageView.getHeight();
                        clockwiseAnimatorSet = new AnimatorSet();
                        clockwiseAnimatorSet.playSequentially(
                                ObjectAnimator.ofFloat(leftImageView, "TranslationX", 0, width),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationY", 0, height),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationX", width, 0),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationY", height, 0)
                        );
                        // setDuration on an AnimatorSet applies to every child, so each pass lasts
                        // 4 × 250 = 1000 ms.
                        clockwiseAnimatorSet.setDuration(250);
                        clockwiseAnimatorSet1 = new AnimatorSet();
                        clockwiseAnimatorSet1.playSequentially(
                                ObjectAnimator.ofFloat(rightImageView, "TranslationX", 0, -width),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationY", 0, -height),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationX", -width, 0),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationY", -height, 0)
                        );
                        clockwiseAnimatorSet1.setDuration(250);
                        // The timer fires on its own thread, so starting the animators is handed
                        // to the UI thread. With a 1080 ms period, each 1000 ms pass ends about 80
                        // ms before the next one starts.
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            clockwiseAnimatorSet.start();
                                            clockwiseAnimatorSet1.start();
                                        }
                                    });
                                }

                            }
                        };
                        // A previous timer is cancelled first, so a second showAd call does not
                        // run two loops at once.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        timer.scheduleAtFixedRate(timerTask, 0, 1080);
                    }
                });
            }
        }).start();

    }

    /**
     * Created in showAd and cancelled in dismiss().
     */
    Timer timer;
    TimerTask timerTask;
    private AnimatorSet clockwiseAnimatorSet;
    private AnimatorSet clockwiseAnimatorSet1;

    /**
     * Hides the same four views that showAd reveals, including the parent of rotateRelativeLayout.
     */
    private void hiddenAd() {
        descImageView.setVisibility(View.GONE);
        adRelativeLayout.setVisibility(View.GONE);
        adBackgroundView.setVisibility(View.GONE);
        ((RelativeLayout) rotateRelativeLayout.getParent()).setVisibility(View.GONE);
    }

    /**
     * The default submit click only dismisses; loadData may replace it. The countdown handler is
     * created here on the UI thread and started at once, so the close icon is decided after the
     * stored number of seconds.
     */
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
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bzzzikHandler = new BzzzikHandler();
        bzzzikHandler.sendEmptyMessage(WHAT_BZZZIK);
    }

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
        if (bzzzikHandler != null) {
            bzzzikHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * The progress bar stays up until the video shows, fails or closes, and an empty video
     * position id hides it at once. The listener is set before requestVideo so that its callbacks
     * reach it. The callbacks cast the context to FragmentActivity, so it must be one.
     */
    private void showVideo(int type, final Context context, AdPoJo adPoJo) {
        if (context == null) {
            return;
        }

        showProgressBar(context);
        String videoPosId = adPoJo.videoMedia;

        if (TextUtils.isEmpty(videoPosId)) {
            hideProgressBar(context);
            return;
        }

        simpleADManager.setOnVideoListener(new YdADManager.OnVideoListener() {
            boolean isReward;

            @Override
            public void onVideoPrepared() {
                // Waits 100 ms off the UI thread, then shows the video and hides the progress bar
                // on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            //ignore
                        }
                        ((FragmentActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                simpleADManager.showVideo();
                                hideProgressBar(context);
                            }
                        });

                    }
                }).start();
            }

            // The reward, and a close after it, switch the dialog to desc1 with a button that
            // only dismisses.
            @Override
            public void onVideoReward() {
                isReward = true;
                descTextView.setText(helpPoJo.desc1 + "");
                submitButton.setText("我知道了");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAdClose() {
                ((FragmentActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar(context);
                        // A close without a reward leaves the original text and video button in
                        // place, so the user can try again.
                        if (!isReward) {
                            return;
                        }
                        descTextView.setText(helpPoJo.desc1 + "");
                        submitButton.setText("我知道了");
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                    }
                });
            }

            @Override
            public void onAdFailed(YdError adError) {
                ((FragmentActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar(context);
                        // On failure, a new dialog instance is shown with a fixed notice, built
                        // under the same argument key; this dialog stays open behind it.
                        HelpPoJo model = new HelpPoJo();
                        model.title = "提醒";
                        model.desc = "正在准备视频，请稍后重试";
                        model.button = "好的";
                        SignInDialogFragment fragment = new SignInDialogFragment();
                        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>((FragmentActivity) context);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("xzDJ82iMCrP&]H", model);
                        fragment.showDialog(activityWeakReference.get().getSupportFragmentManager(), bundle);
                    }
                });
            }
        });

        simpleADManager.requestVideo(context, videoPosId);
    }

    private void showProgressBar(Context context) {
        if (context == null) {
            return;
        }
        // Only a BaseMVPActivity has a progress bar here. Any other context, or null, makes this a
        // no-op.
        if (context instanceof BaseMVPActivity) {
            BaseMVPActivity activity = (BaseMVPActivity) context;
            activity.showProgressBar(true);
        }
    }

    private void hideProgressBar(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof BaseMVPActivity) {
            BaseMVPActivity activity = (BaseMVPActivity) context;
            activity.hideProgressBar();
        }
    }

    private BzzzikHandler bzzzikHandler;
    /**
     * These message codes tell a countdown tick apart from the final ready step.
     */
    private static final int WHAT_BZZZIK = 243879;
    private static final int WHAT_READY = 354980;
    private static final int ONE_SECOND = 1000;

    void prepareNext(int time) {
        String timeStr = time + "s";
    }

    void ready() {
        // The close icon appears only when the submit button is hidden, so one of the two serves
        // as the way out once the countdown ends.
        closeImageView.setVisibility(submitButton.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // Counts down the dialog time once per second, then shows the close button.
    private class BzzzikHandler extends Handler {

        /**
         * Read once, when initView builds the handler. It is the number of one-second ticks before
         * ready() runs.
         */
        private int time = SignInDataStorage.getInstance().getDialogTime();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == WHAT_BZZZIK) {
                // Trace for a stored time of 3: the ticks at 3, 2 and 1 each post the next tick a
                // second later and then decrement. The tick at 0 posts READY at once, so ready()
                // runs about three seconds in. A stored value of 0 or less makes ready() run
                // immediately.
                if (time <= 0) {
                    sendEmptyMessageDelayed(WHAT_READY, 0);
                    return;
                }
                prepareNext(time);
                sendEmptyMessageDelayed(time <= 0 ? WHAT_READY : WHAT_BZZZIK, ONE_SECOND);
                time--;
                return;
            }
            if (what == WHAT_READY) {
                ready();

                // Resets the counter, so a later tick message would count down from the stored
                // time again.
                if (time <= 0) {
                    time = SignInDataStorage.getInstance().getDialogTime();
                }
            }
        }
    }

}
