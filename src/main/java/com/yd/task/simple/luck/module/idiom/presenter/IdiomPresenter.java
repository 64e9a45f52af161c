/*
 * Runs an idiom quiz screen: initData shows progress, binds the head bar, attaches two four-column
 * grids and requests the quiz for the task id taken from the launching intent. The reply feeds
 * loadIdiomInfo, which fills the background, the count text, both grids, the two hint buttons and
 * an ad slot. When the panel adapter reports a picked key, the pick is submitted. A reply that
 * carries a new response opens a result dialog and renders that response through loadIdiomInfo
 * again, while a failed submit or a reply with no response fetches the quiz again. A native ad is
 * used when one is named, otherwise a template ad.
 */
package com.yd.task.simple.luck.module.idiom.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.activity.base.Presenter;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.pojo.AdPoJo;
import com.yd.activity.third.YdADManager;
import com.yd.activity.util.DensityUtils;
import com.yd.activity.util.GridSpacingItemDecoration;
import com.yd.activity.util.image.ImageLoadManager;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.helper.LuckDataStorage;
import com.yd.task.simple.luck.helper.LuckHttpDataStorage;
import com.yd.task.simple.luck.module.dialog.LuckDialogFragment;
import com.yd.task.sign_in.module.dialog.pojo.HelpPoJo;
import com.yd.task.simple.luck.module.idiom.activity.IdiomActivity;
import com.yd.task.sign_in.module.idiom.adapter.IdiomDemoAdapter;
import com.yd.task.sign_in.module.idiom.adapter.IdiomPanelAdapter;
import com.yd.task.sign_in.module.idiom.dialog.HDHintDialogFragment;
import com.yd.task.sign_in.module.idiom.pojo.EventSuccessPoJo;
import com.yd.task.sign_in.module.idiom.pojo.IdiomDemoPoJo;
import com.yd.task.sign_in.module.idiom.pojo.IdiomPoJo;
import com.yd.task.sign_in.module.idiom.pojo.IdiomResponsePoJo;
import com.yd.task.simple.luck.module.idiom.view.IdiomView;
import com.yd.task.simple.luck.pojo.report.VideoTaskPoJo;
import com.yd.task.simple.luck.weight.SlideScrollView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IdiomPresenter extends Presenter<IdiomView> {

    private String taskId;
    /**
     * Both adapters are created once in initData and reused by every loadIdiomInfo call, so each
     * new question replaces their data instead of building new lists.
     */
    private IdiomDemoAdapter idiomDemoAdapter;
    private IdiomPanelAdapter idiomPanelAdapter;

    @Override
    public void initData() {
        // The progress bar stays up until the info request calls back, on success or error.
        showProgressBar(true);

        initHead(getView().scrollView(), getView().titleTextView());

        idiomDemoAdapter = new IdiomDemoAdapter();
        idiomPanelAdapter = new IdiomPanelAdapter();

        RecyclerView demoRv = mActivity.findViewById(R.id.demo_rv);
        RecyclerView panelRv = mActivity.findViewById(R.id.panel_rv);

        // The two grids differ only in the spacing value handed to the item decoration, 20 for the
        // demo grid and 30 for the panel.
        setGridLayoutManager(20, demoRv, idiomDemoAdapter);
        setGridLayoutManager(30, panelRv, idiomPanelAdapter);

        // initAd runs before the request, so the grids and head bar are ready before any response
        // arrives to fill them.
        this.initAd();
        this.requestIdiomInfo();
    }

    public void initHead(SlideScrollView scrollView, TextView titleTv) {
        mActivity.initHeadBar(scrollView, titleTv);
    }

    private void requestIdiomInfo() {
        // The task id is read from the intent on every request and passed on as is, including null
        // when the extra is absent.
        String taskId = mActivity.getIntent().getStringExtra("taskId");
        new LuckHttpDataStorage().requestIdiomInfo(taskId, new LuckHttpDataStorage.OnHttpDataListener<IdiomResponsePoJo>() {
            @Override
            public void resort(IdiomResponsePoJo obj) {
                hideProgressBar();

                // Progress is hidden first, so even when there is no activity left to draw into,
                // the spinner is not left running.
                if (mActivity == null) return;

                // A null response only removes the progress bar, leaving the screen as it was.
                if (obj != null) {
                    loadIdiomInfo(obj);
                }
            }

            @Override
            public void error(Exception exception) {
                hideProgressBar();
            }
        });
    }


    private void loadIdiomInfo(final IdiomResponsePoJo idiomResponsePoJo) {

        // This object gathers the help text and the whole response, and both hint buttons hand it
        // to their dialog.
        final EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
        int idiomRemainNumber = idiomResponsePoJo.idiomRemainNumber;
        String backgroundImg = idiomResponsePoJo.backgroundImg;
        String taskId = mActivity.getIntent().getStringExtra("taskId");

        ImageView bgIv = mActivity.findViewById(R.id.bg_iv);
        ImageLoadManager.getInstance().loadImage(backgroundImg, bgIv);
        eventSuccessPoJo.tip = idiomResponsePoJo.activityHelp;
        eventSuccessPoJo.idiomResponsePoJo = idiomResponsePoJo;

        // The head text shows the idiomRemainNumber value from the response inside a fixed phrase.
        String count = "今日累计答对 " + idiomRemainNumber + " 次";
        getView().headTextView().setText(count);

        final IdiomPoJo idiomPoJo = idiomResponsePoJo.idiomPoJo;
        // With no idiom the method returns before the grids, the click listeners and the ad
        // request, so a response without a question also shows no ad.
        if (idiomPoJo == null) return;

        final String id = idiomPoJo.id;
        String key = idiomPoJo.key;
        List<String> keys = idiomPoJo.keys;
        // The argument 4 matches the four columns used by the demo grid.
        List<IdiomDemoPoJo> dataList = idiomPoJo.allotDemoData(4);

        idiomDemoAdapter.setData(dataList);
        idiomPanelAdapter.setData(keys);
        // The panel adapter gets the correct key next to the candidate keys.
        idiomPanelAdapter.setSuccessData(key);

        // Each load replaces this listener. The submit below runs for every callback whatever
        // success holds, and the server's obj.right decides the outcome.
        idiomPanelAdapter.setKeyListener(new IdiomPanelAdapter.OnKey() {
            @Override
            public void isSuccess(boolean success, String key) {

                showProgressBar();

                // The submit sends the task position kept in the LuckDataStorage singleton, the
                // task id, the idiom id and the picked key.
                new LuckHttpDataStorage().requestSubmitIdiom(LuckDataStorage.getInstance().getTaskPosition(), taskId, id, key,
                        new LuckHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
                            @Override
                            public void resort(EventSuccessPoJo obj) {
                                hideProgressBar();

                                LuckDialogFragment dialog = new LuckDialogFragment();
                                Bundle outState = new Bundle();
                                HelpPoJo helpPoJo = new HelpPoJo();
                                helpPoJo.desc = obj.tip;

                                IdiomResponsePoJo idiomResponsePoJo = obj.idiomResponsePoJo;
                                // A reply without a response skips the dialog and fetches the quiz
                                // again.
                                if (idiomResponsePoJo == null) {
                                    requestIdiomInfo();
                                    return;
                                }

                                // A right answer also sends a task report of type 0 for the same
                                // task id.
                                if (obj.right) {//回答正确
                                    helpPoJo.button = "我知道了";
                                    String taskId = mActivity.getIntent().getStringExtra("taskId");
                                    requestVideoReport(0, taskId);
                                } else {//回答失败
                                    IdiomPoJo idiomPoJo = idiomResponsePoJo.idiomPoJo;
                                    // A wrong answer with no idiom returns here, so neither the
                                    // dialog nor the re-render happens.
                                    if (idiomPoJo == null) return;
                                    helpPoJo.button = "获取正确答案";
                                    // desc1 carries the correct key from the new response so the
                                    // dialog can show it.
                                    helpPoJo.desc1 = "正确答案：" + idiomPoJo.key;
                                }

                                helpPoJo.adPoJo = obj.adPoJo;
                                // The help object rides in the dialog's bundle under this fixed
                                // string key.
                                outState.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                                // mActivity must be an IdiomActivity here, or the cast throws.
                                dialog.showDialog(new WeakReference<>((IdiomActivity) mActivity).get().getSupportFragmentManager(), outState);

                                // Rendering the returned response sets up the new question and
                                // re-registers the listeners, and requests an ad again when the
                                // response names one.
                                loadIdiomInfo(idiomResponsePoJo);

                            }

                            @Override
                            public void error(Exception exception) {
                                // A failed submit hides progress and reloads the current quiz.
                                hideProgressBar();
                                requestIdiomInfo();
                            }
                        });
            }
        });

        //点击提示
        getView().descTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the eventSuccessPoJo built by the load that set this listener,
                // so it shows that response's help text.
                WeakReference<IdiomActivity> activity = new WeakReference<>((IdiomActivity) mActivity);
                HDHintDialogFragment hDHintDialogFragment = new HDHintDialogFragment();
                Bundle outState = new Bundle();
                // The cast needs EventSuccessPoJo to be Serializable at run time, otherwise it
                // throws ClassCastException.
                outState.putSerializable("LJc&mJ$QKCJB89", (Serializable) new WeakReference<EventSuccessPoJo>(eventSuccessPoJo).get());
                hDHintDialogFragment.showDialog(activity.get().getSupportFragmentManager(), outState);

            }
        });

        //点击提示
        mActivity.findViewById(R.id.help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hint dialog and payload as the description text, reached from the help
                // button.
                WeakReference<IdiomActivity> activity = new WeakReference<>((IdiomActivity) mActivity);
                HDHintDialogFragment hDHintDialogFragment = new HDHintDialogFragment();
                Bundle outState = new Bundle();
                outState.putSerializable("LJc&mJ$QKCJB89", (Serializable) new WeakReference<EventSuccessPoJo>(eventSuccessPoJo).get());
                hDHintDialogFragment.showDialog(activity.get().getSupportFragmentManager(), outState);
            }
        });

        // A response with no ad data ends the load here, leaving the ad container as it was.
        AdPoJo adPoJo = idiomResponsePoJo.adPoJo;
        if (adPoJo == null) return;

        String nativeAd = adPoJo.nativeMedia;
        String adTemplateName = adPoJo.nativeTemplateMedia;

        // The native slot wins when both names are set, and the template is tried only when the
        // native name is empty.
        if (!TextUtils.isEmpty(nativeAd)) {
            requestNativeAD(nativeAd);
        } else if (!TextUtils.isEmpty(adTemplateName)) {
            requestNativeTemplateAD(adTemplateName);
        }

    }

    private void requestNativeTemplateAD(String adTemplateName) {
        if (TextUtils.isEmpty(adTemplateName)) return;

        // Both sizes are converted from dp to pixels before the width math below.
        int margin = DensityUtils.dip2px(2);
        int padding = DensityUtils.dip2px(16);
        // For example, at density 2 this subtracts (4 + 32) * 2 = 72 px from the screen width.
        int adWidth = mActivity.getResources().getDisplayMetrics().widthPixels - ((margin + padding) * 2);

        // The container's padding uses the same margin that was taken from the ad width.
        getView().containerRelativeLayout().setPadding(margin, margin, margin, margin);
        // The template is asked for the computed width together with the ratio 1.32.
        getAdManager().requestNativeTemplate(getView().containerRelativeLayout(), adTemplateName, adWidth, 1.32f);
        getAdManager().setOnNativeTemplateListener(new YdADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> viewList) {
                if (getView() == null) return;

                // Only the first view is shown, and removeAllViews first drops any ad from an
                // earlier load.
                if (viewList != null && viewList.size() > 0) {
                    getView().containerRelativeLayout().setVisibility(View.VISIBLE);
                    getView().containerRelativeLayout().removeAllViews();
                    getView().containerRelativeLayout().addView(viewList.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                if (getView() == null) return;

                // On failure the whole container is hidden.
                getView().containerRelativeLayout().setVisibility(View.GONE);

            }
        });
    }

    private void requestNativeAD(String nativeAd) {
        if (TextUtils.isEmpty(nativeAd)) return;

        getAdManager().requestNative(mActivity, nativeAd);
        getAdManager().setOnNativeListener(new YdADManager.OnNativeListener() {
            @Override
            public void onAdDisplay(List<YdNativePojo> ydNatives) {
                if (getView() == null) return;

                // The container becomes visible as soon as the callback fires, even when the list
                // is empty.
                getView().containerRelativeLayout().setVisibility(View.VISIBLE);
                if (ydNatives != null && ydNatives.size() > 0) {

                    YdNativePojo ydNative = ydNatives.get(0);
                    // The first native ad is bound to the container, the container and ad button
                    // both become click targets, and the ad is rendered before its text and images
                    // are filled.
                    ydNative.bindViewGroup(getView().containerRelativeLayout());

                    List<View> list = new ArrayList<>();
                    list.add(getView().containerRelativeLayout());
                    list.add(getView().adButton());
                    ydNative.bindClickViews(list);
                    ydNative.render();

                    loadNativeAd(ydNative);

                }
            }

            // A failed native request leaves the container's visibility unchanged.
            @Override
            public void onAdFailed(YdError error) {

            }
        });
    }

    /**
     * Each field is applied only when non-empty, so an empty field keeps whatever that view
     * already showed.
     */
    private void loadNativeAd(YdNativePojo ydNative) {
        String icon = ydNative.iconUrl;
        String img = ydNative.imgUrl;
        String title = ydNative.title;
        String desc = ydNative.desc;
        String btnText = ydNative.btnText;

        WeakReference<?> activity = new WeakReference<>(mActivity);
        // The check returns before any view is touched when mActivity is null.
        if (activity.get() == null) return;

        if (!TextUtils.isEmpty(icon)) {
            ImageLoadManager.getInstance().loadImage(ydNative.iconUrl, getView().adIconImageView());
        }

        if (!TextUtils.isEmpty(img)) {
            ImageLoadManager.getInstance().loadImage(ydNative.imgUrl, getView().adImageView());
        }

        if (!TextUtils.isEmpty(title)) {
            getView().adTitleTextView().setText(String.valueOf(ydNative.title));
        }

        if (!TextUtils.isEmpty(desc)) {
            getView().adDescTextView().setText(String.valueOf(ydNative.desc));
        }

        if (!TextUtils.isEmpty(btnText)) {
            getView().adButton().setText(String.valueOf(ydNative.btnText));
        }

    }

    private void initAd() {

    }

    /**
     * grid管理器，设置参数
     *
     * @param spacing      网格间距
     * @param recyclerView 目标列表
     * @param adapter      列表适配器
     */
    void setGridLayoutManager(final int spacing, RecyclerView recyclerView, RecyclerView.Adapter adapter) {

        // Four columns with vertical scrolling turned off, so the grid never scrolls on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                //不滚动
                return false;
            }
        });
        // The decoration uses the same four columns as the layout manager, and the spacing comes
        // from the caller.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacing, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void requestVideoReport(int type, String taskId) {

        // The report sends the type and task id, and both callbacks are empty, so the screen stays
        // the same however the report ends.
        new LuckHttpDataStorage().requestReportTask(type, taskId, new LuckHttpDataStorage.OnHttpDataListener<VideoTaskPoJo>() {
            @Override
            public void resort(VideoTaskPoJo obj) {
            }

            @Override
            public void error(Exception error) {
            }

        });

    }

    @Override
    public void destroy() {

    }

}
