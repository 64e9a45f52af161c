/*
 * Builds the sign-in home screen: it inflates the layout, wires click handling, loads the prize,
 * tasks and the user's tickets from SignInHttpDataStorage, and fills the header, two RecyclerViews
 * and the submit button from the result. The submit button holds the last loaded SignInPoJo as its
 * tag. onClick reads that tag, and submit() then does one of three things: claims a ticket
 * directly for status 1, plays a video ad and claims on close for status 2, or opens the task
 * launcher when the tag is null. A successful ticket claim, a task refresh from TaskAdapter and an
 * activity result with request code 217 each call requestTasks() again, so the screen is redrawn
 * from fresh data. A lazily created YdADManager serves the video and native template ads, and
 * onDestroy destroys it along with several shared helpers.
 */
package com.yd.task.sign_in.module.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.HDLaunchManager;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpHelper;
import com.yd.activity.http.HDHttpUtils;
import com.yd.activity.third.YdADManager;
import com.yd.activity.util.DensityUtils;
import com.yd.activity.util.HDSPUtil;
import com.yd.config.exception.YdError;
import com.yd.task.sign_in.R;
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
import com.yd.task.sign_in.module.rule.activity.RuleActivity;
import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.weight.GradientTextView;
import com.yd.task.sign_in.weight.WaveViewByBezier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnHomeRefresh so that TaskAdapter can ask for a reload; only onTaskRefresh acts on
 * it.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener,
        SignInBaseAdapter.OnHomeRefresh {

    private TextView descTextView;

    private LinearLayout backFrameLayout;

    private TextView titleTextView;
    private TextView openingTimeTextView;
    private ImageView pondImageView;

    private TextView rankTextView;
    private ImageView ruleImageView;
    private ImageView recordImageView;

    private GradientTextView rewardTextView;
    private GradientTextView unitTextView;
    private GradientTextView numberTextView;


    /**
     * Holds the two wave views in layout order; only index 0 is started, paused and resumed by
     * this class.
     */
    private List<WaveViewByBezier> waveViews;

    private RecyclerView taskRecyclerView;
    private TaskAdapter taskAdapter;

    private RecyclerView prizeRecyclerView;
    private TicketAdapter ticketAdapter;

    private Button orderButton;

    private Button submitButton;

    private Button historyButton;
    private Button taskButton;

    private TextView orderTextView;
    private LinearLayout prizeLinearLayout;

    private LinearLayout taskLinearLayout;
    private LinearLayout bottomLinearLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container itself.
        View rootView = View.inflate(getActivity(), R.layout.sign_in_home, null);

        // initView must run before init, because init dereferences the views that initView looks
        // up.
        initView(rootView);
        init();

        return rootView;
    }

    private void initView(View rootView) {
        waveViews = new ArrayList<>();
        waveViews.add((WaveViewByBezier) rootView.findViewById(R.id.wave));
        waveViews.add((WaveViewByBezier) rootView.findViewById(R.id.wave1));

        backFrameLayout = (LinearLayout) rootView.findViewById(R.id.back_fl);
        titleTextView = (TextView) rootView.findViewById(R.id.title_tv);
        openingTimeTextView = (TextView) rootView.findViewById(R.id.opening_time_tv);
        pondImageView = (ImageView) rootView.findViewById(R.id.pond_iv_);

        rankTextView = (TextView) rootView.findViewById(R.id.rank_tv);
        recordImageView = (ImageView) rootView.findViewById(R.id.record_iv);
        ruleImageView = (ImageView) rootView.findViewById(R.id.rule_iv);

        rewardTextView = (GradientTextView) rootView.findViewById(R.id.reward_tv);
        unitTextView = (GradientTextView) rootView.findViewById(R.id.unit_tv);
        numberTextView = (GradientTextView) rootView.findViewById(R.id.number_tv);
        descTextView = (TextView) rootView.findViewById(R.id.desc_tv);

        historyButton = (Button) rootView.findViewById(R.id.history_btn);
        taskButton = (Button) rootView.findViewById(R.id.task_btn);

        taskRecyclerView = (RecyclerView) rootView.findViewById(R.id.task_rv);

        submitButton = (Button) rootView.findViewById(R.id.submit_btn);
        orderButton = (Button) rootView.findViewById(R.id.order_btn);

        prizeRecyclerView = (RecyclerView) rootView.findViewById(R.id.prize_rv);

        prizeLinearLayout = (LinearLayout) rootView.findViewById(R.id.prize_ll_);
        orderTextView = (TextView) rootView.findViewById(R.id.order_tv);

        // Assigns the field declared further down next to requestNativeTemplateAd, which uses it
        // as the ad container.
        adRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.ad_rl);

        taskLinearLayout = (LinearLayout) rootView.findViewById(R.id.task_ll_);
        bottomLinearLayout = (LinearLayout) rootView.findViewById(R.id.bottom_ll_);

    }

    public void init() {
        taskAdapter = new TaskAdapter();
        ticketAdapter = new TicketAdapter();
        // Registering this fragment lets the adapter call onTaskRefresh, which reloads all home
        // data.
        taskAdapter.setOnHomeRefresh(this);

        recordImageView.setOnClickListener(this);
        ruleImageView.setOnClickListener(this);
        taskButton.setOnClickListener(this);

        historyButton.setOnClickListener(this);

        // The same start and end colours are applied to all three reward text views so they share
        // one gradient.
        int startColor = Color.parseColor("#fffdc9");
        int endColor = Color.parseColor("#ffdb6d");

        rewardTextView.setTextColorGradient(startColor, endColor, 0.6f, 1.0f);
        unitTextView.setTextColorGradient(startColor, endColor, 0.6f, 1.0f);
        numberTextView.setTextColorGradient(startColor, endColor, 0.6f, 1.0f);

        taskRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskRecyclerView.setAdapter(taskAdapter);

        prizeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        prizeRecyclerView.setAdapter(ticketAdapter);

        waveViews.get(0).startAnimation();

        // The submit button has no click listener until data arrives, because loadPrizeData or the
        // ended branch sets it, so taps before the first response do nothing.
        requestTasks();

    }

    /**
     * On success, reloads the home data and then shows the response's "data" field in a
     * SignInDialogFragment together with the ad info; failures of the request, the parsing or the
     * dialog are silently dropped.
     */
    private void requestGetTicket(final AdPoJo adPoJo, int stage) {
        SignInHttpDataStorage.getInstance().requestGetTicket(stage, new SignInHttpDataStorage.OnHttpDataListener<String>() {

            @Override
            public void resort(String data) {
                // The reload runs before parsing, so the lists refresh even if the JSON is
                // malformed or the dialog cannot be shown.
                requestTasks();

                try {
                    // optString yields a default instead of throwing when the field is absent, so
                    // the dialog still opens.
                    String object = new JSONObject(data).optString("data");

                    Fragment fragment = new SignInDialogFragment();

                    Bundle bundle = new Bundle();

                    HelpPoJo helpPoJo = new HelpPoJo();
                    helpPoJo.desc = object;
                    helpPoJo.adPoJo = adPoJo;

                    bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);

                    ((SignInDialogFragment) fragment).showDialog(
                            ((FragmentActivity) new WeakReference<>(getActivity()).get()).getSupportFragmentManager(), bundle);

                } catch (Exception e) {
                }

            }

            @Override
            public void error(Exception error) {
            }

        });
    }

    /**
     * Chooses between the ended layout (neither tasks nor tickets returned) and the normal layout,
     * where each part is filled only from the pieces of the response that are present.
     */
    private void requestTasks() {
        SignInHttpDataStorage.getInstance().requestTasks(new SignInHttpDataStorage.OnHttpDataListener<SignInPoJo>() {

            @Override
            public void resort(SignInPoJo data) {
                PrizePoJo prizePoJo = data.prizePoJo;
                List<TaskPoJo> tasks = data.tasks;
                List<PrizeTicketPoJo> prizeTicketPoJos = data.prizeTicketPoJos;

                // No tasks and no tickets: show the "event ended" state
                if (tasks == null && prizeTicketPoJos == null) {
                    pondImageView.setVisibility(View.GONE);
                    rankTextView.setVisibility(View.GONE);

                    historyButton.setVisibility(View.GONE);
                    taskButton.setVisibility(View.GONE);
                    taskLinearLayout.setVisibility(View.GONE);
                    bottomLinearLayout.setVisibility(View.GONE);

                    // The tag is cleared here, so a tag left by an earlier loadPrizeData() is not
                    // used. With a null tag, submit() opens the task launcher.
                    submitButton.setTag(null);
                    submitButton.setEnabled(true);
                    submitButton.setText("更多赚钱 >");
                    submitButton.setOnClickListener(HomePageFragment.this);

                    // The cast requires the reward text view to sit directly in a RelativeLayout;
                    // any other parent would throw here.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rewardTextView.getLayoutParams();

                    // The margin is set in raw pixels, since LayoutParams margins are pixel
                    // values.
                    params.topMargin = 50;
                    rewardTextView.setLayoutParams(params);
                    rewardTextView.setTextSize(26.0f);
                    rewardTextView.setText("本次活动结束");
                    // A native template ad is requested only in this ended state.
                    requestNativeTemplateAd(data.adPoJo);

                    return;
                }

                // When no prize comes back, the header, tag and submit state keep whatever an
                // earlier load set.
                if (prizePoJo != null) {
                    loadPrizeData(data);
                }

                // A null list shows the order button. An empty but non-null list still shows the
                // ticket panel, with a count of 0.
                if (prizeTicketPoJos == null) {
                    orderButton.setVisibility(View.VISIBLE);
                    prizeLinearLayout.setVisibility(View.GONE);

                } else {
                    // For example, a list of 3 tickets produces a label with the number 3 inside
                    // the full-width brackets.
                    String orderString = "我的抽奖券" + "（" + prizeTicketPoJos.size() + "）张";
                    orderButton.setVisibility(View.GONE);
                    prizeLinearLayout.setVisibility(View.VISIBLE);
                    orderTextView.setText(orderString);

                    loadPrizeTicket(prizeTicketPoJos);

                }

                // Tasks are loaded after loadPrizeData, so the tips check there sees the previous
                // task list.
                if (tasks != null) {
                    loadTasks(tasks);
                }
            }

            @Override
            public void error(Exception error) {

            }
        });
    }

    private void loadTasks(List<TaskPoJo> tasks) {
        taskAdapter.setData(tasks);
        // The fragment reference is passed again on every load, before the adapter is notified.
        taskAdapter.setFragment(this);
        taskAdapter.notifyDataSetChanged();
    }


    private void loadPrizeTicket(List<PrizeTicketPoJo> prizeTicketPoJos) {
        ticketAdapter.setData(prizeTicketPoJos);
        ticketAdapter.notifyDataSetChanged();

    }

    private void loadPrizeData(SignInPoJo signInPoJo) {
        PrizePoJo content = signInPoJo.prizePoJo;

        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        String title = "" + content.title;
        String openingTime = "" + content.openingTime;

        String reward = "" + content.reward;
        String unit = "" + content.unit;


        // For example, number 5 gives the quantity label with 5, and stage 12 gives the period
        // label with 12.
        String number = "数量: " + content.number + " 份";
        String rank = "第" + content.stage + "期";
        String desc = "" + content.desc;
        String tips = signInPoJo.tips;

        // The listener is also set in the ended branch of requestTasks, so submit works in either
        // state.
        submitButton.setOnClickListener(this);

        titleTextView.setText(title);
        openingTimeTextView.setText(openingTime);

        rewardTextView.setText(reward);
        unitTextView.setText(unit);
        numberTextView.setText(number);

        rankTextView.setText(rank);
        descTextView.setText(desc);

        // This tag is what onClick passes to submit(); it replaces the null tag set by the ended
        // branch.
        submitButton.setTag(signInPoJo);

        submitButton.setText(content.getStatus());
        // Status 0 disables the button. submit() acts only on 1 and 2, so other non-zero values
        // leave it enabled without any action.
        submitButton.setEnabled(content.status != 0);

        // The tips dialog appears only when tips exist, the adapter currently has no tasks, and
        // the fragment is attached. On the first load the count is always 0, because loadTasks
        // runs after this method.
        if (!TextUtils.isEmpty(tips) && taskAdapter.getItemCount() == 0 && getActivity() != null) {

            Fragment fragment = new SignInDialogFragment();

            Bundle bundle = new Bundle();

            HelpPoJo helpPoJo = new HelpPoJo();
            helpPoJo.desc = tips;
            helpPoJo.adPoJo = signInPoJo.adPoJo;

            bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);

            ((SignInDialogFragment) fragment).showDialog(
                    ((FragmentActivity) new WeakReference<>(getActivity()).get()).getSupportFragmentManager(), bundle);

        }
    }

    /**
     * A null tag means no prize was loaded, so the button opens the task launcher instead.
     */
    private void submit(SignInPoJo tag) {
        if (tag == null) {
            goTask();
            return;
        }

        // The tag is only ever set in loadPrizeData, which runs only when prizePoJo is non-null,
        // so prizePoJo is present here.
        PrizePoJo prizePoJo = tag.prizePoJo;

        if (prizePoJo.status == 1) {
            requestGetTicket(tag.adPoJo, prizePoJo.stage);

        } else if (prizePoJo.status == 2) {
            requestVideo(tag.adPoJo, prizePoJo.stage);
        }
    }

    /**
     * Plays the rewarded video for the ad's video media id and claims the stage's ticket when the
     * ad closes. It returns early when the fragment is detached or no video id is configured.
     */
    private void requestVideo(final AdPoJo adPoJo, final int stage) {
        if (getActivity() == null) {
            return;
        }

        String videoId = adPoJo.videoMedia;

        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        getAdManager().requestVideo(getContext(), videoId);
        getAdManager().setOnVideoListener(new YdADManager.OnVideoListener() {

            @Override
            public void onVideoPrepared() {
                // The 100 ms wait runs on a background thread so the main thread is not blocked;
                // showVideo is then posted back to the UI thread.
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }

                        FragmentActivity activity = getActivity();
                        // The fragment may have been detached during the wait, in which case
                        // nothing is shown.
                        if (activity == null) {
                            return;
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getAdManager().showVideo();
                            }
                        });
                    }
                });

                thread.start();
            }

            @Override
            public void onVideoReward() {

            }

            @Override
            public void onAdClose() {
                // The ticket is claimed on close whether or not onVideoReward fired, since that
                // callback does nothing.
                requestGetTicket(adPoJo, stage);
            }

            @Override
            public void onAdFailed(YdError ydError) {
                // Failure shows a reminder dialog with fixed title, text and button labels instead
                // of claiming the ticket.
                HelpPoJo helpPoJo = new HelpPoJo();
                helpPoJo.title = "提醒";
                helpPoJo.desc = "正在准备视频，请稍后重试";
                helpPoJo.button = "好的";

                Fragment fragment = new SignInDialogFragment();
                WeakReference<FragmentActivity> activity = new WeakReference<>(getActivity());

                Bundle bundle = new Bundle();
                bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);

                ((SignInDialogFragment) fragment).showDialog(((FragmentActivity) activity.get()).getSupportFragmentManager(), bundle);

            }
        });
    }

    /**
     * Opens the task launcher configured from the marker, master colour, channel and virtual user
     * id stored in SignInDataStorage, with debug turned off.
     */
    private void goTask() {
        HDLaunchManager.Builder builder = new HDLaunchManager.Builder();
        builder.setMarker(SignInDataStorage.getInstance().getMarker())
                .setMasterColor(SignInDataStorage.getInstance().getMasterColor())
                .setDebug(false);

        HDLaunchManager launchManager = builder.build();
        launchManager.launch(getActivity(), SignInDataStorage.getInstance().getChannel(),
                SignInDataStorage.getInstance().getVirtualUserId());
    }

    /**
     * Holds the time of the last accepted click, shared by every clickable view. A quick tap on a
     * second view is therefore ignored too.
     */
    private long lastTime;

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        // Ignore clicks within one second of the previous one
        if (currentTime - lastTime > 1000) {
            lastTime = currentTime;
            if (v == ruleImageView) {
                Intent intent = new Intent(getActivity(), RuleActivity.class);
                getActivity().startActivity(intent);

            } else if (v == recordImageView) {
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                getActivity().startActivity(intent);

            } else if (v == historyButton) {
                Intent intent = new Intent(getActivity(), CurrentHistoryActivity.class);
                getActivity().startActivity(intent);

            } else if (v == submitButton) {
                // In the ended state the tag is null, so submit() falls through to goTask().
                SignInPoJo tag = (SignInPoJo) v.getTag();
                submit(tag);

            } else if (v == taskButton) {
                goTask();
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with pauseAnimation in onPause, so the wave animates only while the fragment is
        // resumed.
        waveViews.get(0).resumeAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        waveViews.get(0).pauseAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 217 triggers a reload; other results are passed to the superclass and
        // otherwise ignored.
        if (requestCode == 217) {
            requestTasks();
        }
    }

    @Override
    public void onTaskRefresh() {
        requestTasks();
    }

    /**
     * Asset refresh requests from the adapter are ignored here.
     */
    @Override
    public void onAssetRefresh() {

    }

    private RelativeLayout adRelativeLayout;

    /**
     * Loads a native template ad into adRelativeLayout and returns early when no ad info or
     * template media id is given. The container is made visible only once a view arrives and is
     * hidden on failure.
     */
    private void requestNativeTemplateAd(final AdPoJo adPoJo) {
        if (adPoJo == null || TextUtils.isEmpty(adPoJo.nativeTemplateMedia)) {
            return;
        }

        // The horizontal space passed to the ad manager is twice the pixel value of 7 dp.
        float space = DensityUtils.dip2px(7.0f) * 2;
        getAdManager().requestNativeTemplate(adRelativeLayout, adPoJo.nativeTemplateMedia, (int) space, 1.32f);
        getAdManager().setOnNativeTemplateListener(new YdADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> views) {
                // Only the first returned view is added; an empty or null list leaves the
                // container unchanged.
                if (views != null && views.size() > 0) {
                    adRelativeLayout.setVisibility(View.VISIBLE);
                    adRelativeLayout.addView(views.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError ydError) {
                adRelativeLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Created on first use through getAdManager and released in onDestroy.
     */
    private YdADManager ydADManager;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the field after destroy makes any later getAdManager call build a new manager
        // instead of reusing the destroyed one.
        if (ydADManager != null) {
            ydADManager.destroy();
            ydADManager = null;
        }

        // The shared helper destroy calls run with the fragment's destruction, after the ad
        // manager is released.
        HDHttpHelper.destroy();
        HDSPUtil.destroy();
        HDHttpUtils.destroy();
        HDBaseDataStorage.destroy();
        HDDataStorage.destroy();
    }

    /**
     * Creates the ad manager lazily, so the video and template paths share one instance until
     * onDestroy.
     */
    private YdADManager getAdManager() {
        if (ydADManager == null) {
            ydADManager = new YdADManager();
        }

        return ydADManager;
    }

}
