/*
 * Full-screen, non-cancelable help dialog that reads a HelpPoJo from its arguments and shows its
 * title, description and button text. When the pojo carries an AdPoJo with a native template, the
 * ad is loaded into a container, and two images then loop around the container's edges on a Timer.
 * If an ad object exists and the button text contains "答案", the button plays a reward video
 * instead of dismissing. After a reward, the text switches to desc1 and the button dismisses the
 * dialog. A failed video opens a second instance of this dialog with a retry message. dismiss and
 * onDestroy both release the ad manager, the animators and the timer.
 */
package com.yd.task.cpc.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import com.yd.task.cpc.R;
import com.yd.base.pojo.HelpPoJo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 帮助信息浮窗
 */
public class DeepDialogFragment extends DialogFragment {
    private HelpPoJo helpPoJo;
    private TextView titleTextView, descTextView;
    private Button submitButton;
    private ImageView leftImageView, rightImageView, descImageView;
    private RelativeLayout rotateRelativeLayout, adRelativeLayout;
    private View adBackgroundView;

    private YdADManager simpleADManager;

    /**
     * Does nothing if this instance already has a dialog or no manager is given. Each show uses a
     * random tag from 0 to 4999. Any exception from show is caught, and a retry toast is shown if
     * the fragment is attached to an activity.
     */
    public void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        if (getDialog() != null || fragmentManager == null) return;

        setArguments(bundle);
        try {
            show(fragmentManager, "" + new Random().nextInt(5000));
        } catch (Exception e) {
            try {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Runs once the dialog exists, so its window can be sized to the activity's full display
     * metrics with a 50% black background. The dialog cannot be closed by the back key or by
     * touching outside it, so only the button or the ad touch closes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> actWeakReference = new WeakReference<>(getActivity());
        Window dialogWindow = getDialog().getWindow();
        if (actWeakReference.get() == null || dialogWindow == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        actWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialogWindow.setLayout(dm.widthPixels, dm.heightPixels);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, the layout is returned without initView or loadData, so the view
        // fields stay unset.
        View inflate = View.inflate(getContext(), R.layout.deep_dialog, null);
        Bundle arguments = getArguments();
        if (arguments == null) return inflate;
        // The same key is used when the failure path in showVideo builds its own dialog.
        HelpPoJo tipPoJo = (HelpPoJo) arguments.getSerializable("xzDJ82iMCrP&]H");
        helpPoJo = tipPoJo;
        // A missing pojo closes the dialog at once, and the empty layout is still returned to the
        // framework.
        if (tipPoJo == null) {
            dismiss();
            return inflate;
        }
        // initView must come before loadData, because loadData writes into the view fields that
        // initView finds.
        initView(inflate);
        loadData(tipPoJo);
        return inflate;
    }

    private void loadData(HelpPoJo tipPoJo) {
        if (tipPoJo == null) {
            dismiss();
            return;
        }
        // The manager is created here because both the native ad request below and the later video
        // request use it.
        simpleADManager = new YdADManager();
        String title = tipPoJo.title;
        String desc = tipPoJo.desc;
        String submit = tipPoJo.button;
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
        // An empty button text falls back to the default label, so the checks below always see
        // some text.
        if (!TextUtils.isEmpty(submit)) {
            submitButton.setText(submit);
        } else {
            submitButton.setText("我知道了");
        }

        AdPoJo adPoJo = tipPoJo.adPoJo;
        requestNativeTemplateAD(adPoJo);
        // The video listener replaces the dismiss listener from initView only when an ad object
        // exists and the label contains "答案"; otherwise the button just dismisses.
        if (!TextUtils.isEmpty(submitButton.getText().toString()) && adPoJo != null) {
            if (!submitButton.getText().toString().contains("答案")) return;
            submitButton.setOnClickListener(onClickVideo(adPoJo));
        }
    }

    private View.OnClickListener onClickVideo(AdPoJo adPoJo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideo(1, v.getContext(), adPoJo);
            }
        };
    }

    private void requestNativeTemplateAD(AdPoJo adPoJo) {
        // The ad area is hidden first, so it stays hidden on every early return and when loading
        // fails.
        hiddenAd();
        if (adPoJo == null) return;
        String nativeTemplateMedia = adPoJo.nativeTemplateMedia;
        if (TextUtils.isEmpty(nativeTemplateMedia)) return;
        adRelativeLayout.setGravity(Gravity.CENTER);
        adRelativeLayout.removeAllViews();
        // The width is twice the pixel value of 57 dp, that is, 114 dp converted to pixels.
        int adWidth = (int) (DensityUtils.dip2px(57.0F) * 2);
        simpleADManager.requestNativeTemplate(adRelativeLayout, nativeTemplateMedia, adWidth, 1.32f);
        simpleADManager.setOnNativeTemplateListener(new YdADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> nativeTemplate) {
                adRelativeLayout.removeAllViews();
                // Only the first returned view is shown, wrapped in a white full-width frame, and
                // the area is made visible only after it is added.
                if (nativeTemplate != null && nativeTemplate.size() > 0) {
                    FrameLayout frameLayout = new FrameLayout(adRelativeLayout.getContext());
                    frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    frameLayout.addView(nativeTemplate.get(0));
                    adRelativeLayout.addView(frameLayout);
                    showAd();
                    // Any touch on the ad area closes the dialog. Returning false leaves the touch
                    // unconsumed, so the ad view beneath still receives it.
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
            public void onAdFailed(YdError error) {
                hiddenAd();
            }
        });
    }

    private AnimatorSet clockwiseAnimatorSet;
    private AnimatorSet clockwiseAnimatorSet1;
    Timer timer;
    TimerTask timerTask;

    /**
     * Shows the same four views that hiddenAd hides. It then waits 2 s on a background thread and
     * posts to the ad container, so the widths and heights read below come from the laid-out
     * views.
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
                }
                adRelativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Distances are the container size minus the image size: for a 600x300
                        // container and a 60x60 image, dx is 540 and dy is 240.
                        final int dx = adRelativeLayout.getWidth() - leftImageView.getWidth();
                        final int dy = adRelativeLayout.getHeight() - leftImageView.getHeight();
                        clockwiseAnimatorSet = new AnimatorSet();
                        // The left image moves right by dx, down by dy, then back left and up; the
                        // right image makes the mirrored moves with negated offsets.
                        clockwiseAnimatorSet.playSequentially(
                                ObjectAnimator.ofFloat(leftImageView, "TranslationX", 0f, dx),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationY", 0f, dy),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationX", dx, 0f),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationY", dy, 0f)
                        );
                        // A set's duration applies to each child, so the four 250 ms steps give
                        // one 1000 ms loop.
                        clockwiseAnimatorSet.setDuration(250);
                        clockwiseAnimatorSet1 = new AnimatorSet();
                        clockwiseAnimatorSet1.playSequentially(
                                ObjectAnimator.ofFloat(rightImageView, "TranslationX", 0f, -dx),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationY", 0f, -dy),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationX", -dx, 0f),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationY", -dy, 0f)
                        );
                        clockwiseAnimatorSet1.setDuration(250);
                        // The task runs on the Timer thread, so it switches to the UI thread to
                        // start the animators and skips the run when the fragment has no activity.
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
                        timer = new Timer();
                        // Starting immediately and then every 1080 ms restarts both loops, leaving
                        // about 80 ms between rounds.
                        timer.scheduleAtFixedRate(timerTask, 0, 1080);
                    }
                });
            }
        }).start();
    }

    private void hiddenAd() {
        descImageView.setVisibility(View.GONE);
        adRelativeLayout.setVisibility(View.GONE);
        adBackgroundView.setVisibility(View.GONE);
        ((RelativeLayout) rotateRelativeLayout.getParent()).setVisibility(View.GONE);
    }

    /**
     * The default button action is to dismiss; loadData and the video reward may replace this
     * listener.
     */
    private void initView(View inflate) {
        titleTextView = inflate.findViewById(R.id.tv_title);
        descTextView = inflate.findViewById(R.id.tv_desc);
        submitButton = inflate.findViewById(R.id.btn_submit);
        descImageView = inflate.findViewById(R.id.desc_iv_);
        leftImageView = inflate.findViewById(R.id.effects_left_iv);
        rightImageView = inflate.findViewById(R.id.effects_right_iv);
        rotateRelativeLayout = inflate.findViewById(R.id.rotate_rl);
        adBackgroundView = inflate.findViewById(R.id.ad_background_view);
        adRelativeLayout = inflate.findViewById(R.id.ad_rl);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each release is guarded because the ad, animators and timer exist only when loading and
     * showAd got that far.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (simpleADManager != null) simpleADManager.destroy();
        if (clockwiseAnimatorSet != null) clockwiseAnimatorSet.cancel();
        if (clockwiseAnimatorSet1 != null) clockwiseAnimatorSet1.cancel();
        if (timer != null) timer.cancel();
        if (timerTask != null) timerTask.cancel();
    }

    /**
     * Repeats the cleanup for the case where the fragment is destroyed without going through
     * dismiss.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (simpleADManager != null) simpleADManager.destroy();
        if (clockwiseAnimatorSet != null) clockwiseAnimatorSet.cancel();
        if (clockwiseAnimatorSet1 != null) clockwiseAnimatorSet1.cancel();
        if (timer != null) timer.cancel();
        if (timerTask != null) timerTask.cancel();
    }

    /**
     * The progress bar appears only when the context is a BaseMVPActivity. Without video media it
     * is hidden again and nothing is requested. The listener is set before requestVideo so that
     * every callback reaches it.
     */
    private void showVideo(final int type, final Context context, AdPoJo adPoJo) {
        if (context == null) return;
        showProgressBar(context);
        String videoPost = adPoJo.videoMedia;
        if (TextUtils.isEmpty(videoPost)) {
            hideProgressBar(context);
            return;
        }
        simpleADManager.setOnVideoListener(new YdADManager.OnVideoListener() {
            // Records whether a reward arrived, so that onAdClose changes the dialog only after a
            // rewarded view.
            boolean isReward = false;

            @Override
            public void onVideoPrepared() {
                // Waits 100 ms on a background thread, then shows the video and hides the progress
                // bar on the UI thread; the context must be a FragmentActivity.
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
                                simpleADManager.showVideo();
                                hideProgressBar(context);
                            }
                        });
                    }
                }).start();
            }

            // The reward, and a close after it, switch the text to desc1 and make the button a
            // plain dismiss.
            @Override
            public void onVideoReward() {
                isReward = true;
                // Concatenating with an empty string turns a null desc1 into the text "null"
                // instead of throwing.
                descTextView.setText(helpPoJo.desc1 + "");
                submitButton.setText("我知道了");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            // The progress bar is always hidden. Closing without a reward leaves the dialog and
            // its video button as they were, so the video can be tried again.
            @Override
            public void onAdClose() {
                ((FragmentActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar(context);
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

            // Opens a new instance of this dialog with a reminder message and an "好的" button. That
            // dialog has no AdPoJo, so it shows no ad and its button only dismisses it. The
            // current dialog stays open.
            @Override
            public void onAdFailed(YdError error) {
                ((FragmentActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar(context);
                        HelpPoJo fullScreenPopViewPOJO = new HelpPoJo();
                        fullScreenPopViewPOJO.title = "提醒";
                        fullScreenPopViewPOJO.desc = "正在准备视频，请稍后重试";
                        fullScreenPopViewPOJO.button = "好的";
                        DeepDialogFragment fullScreenDialog = new DeepDialogFragment();
                        WeakReference<FragmentActivity> fragmentActivity = new WeakReference<>(((FragmentActivity) context));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("xzDJ82iMCrP&]H", fullScreenPopViewPOJO);
                        fullScreenDialog.showDialog(fragmentActivity.get().getSupportFragmentManager(), bundle);
                    }
                });
            }
        });
        simpleADManager.requestVideo(context, videoPost);
    }

    /**
     * For contexts that are not a BaseMVPActivity, this does nothing.
     */
    private void showProgressBar(Context context) {
        if (context == null) return;
        if (context instanceof BaseMVPActivity) {
            ((BaseMVPActivity) context).showProgressBar(true);
        }
    }

    /**
     * Paired with showProgressBar; it also does nothing for contexts that are not a
     * BaseMVPActivity.
     */
    private void hideProgressBar(Context context) {
        if (context == null) return;
        if (context instanceof BaseMVPActivity) {
            ((BaseMVPActivity) context).hideProgressBar();
        }
    }

    private void requestReport(final String taskId, final String type) {
    }
}
