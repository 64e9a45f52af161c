/*
 * Runs an idiom quiz screen: initData fades the header in as the page scrolls, sets up two
 * four-column grids for the demo and the answer panel, then fetches a puzzle for the taskId
 * carried by the launching Intent. loadIdiomInfo fills the background, header count, demo grid and
 * panel, and wires the panel's answer callback to a submit request. The submit result opens a
 * dialog and passes the returned response back into loadIdiomInfo, so each answer rebuilds the
 * screen with the next puzzle. A failed submit, or a result without a puzzle response, triggers a
 * fresh fetch instead. An ad is requested into a shared container in either native or template
 * form, depending on which ad field the response fills.
 */
package com.yd.task.sign_in.module.idiom.presenter;

import android.content.Intent;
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
import com.yd.activity.third.YdADManager;
import com.yd.activity.util.DensityUtils;
import com.yd.activity.util.GridSpacingItemDecoration;
import com.yd.activity.util.image.ImageLoadManager;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.sign_in.helper.SignInHttpDataStorage;
import com.yd.task.sign_in.module.dialog.SignInDialogFragment;
import com.yd.task.sign_in.module.dialog.pojo.HelpPoJo;
import com.yd.task.sign_in.module.idiom.activity.IdiomActivity;
import com.yd.task.sign_in.module.idiom.adapter.IdiomDemoAdapter;
import com.yd.task.sign_in.module.idiom.adapter.IdiomPanelAdapter;
import com.yd.task.sign_in.module.idiom.dialog.HDHintDialogFragment;
import com.yd.task.sign_in.module.idiom.pojo.EventSuccessPoJo;
import com.yd.task.sign_in.module.idiom.pojo.IdiomDemoPoJo;
import com.yd.task.sign_in.module.idiom.pojo.IdiomPoJo;
import com.yd.task.sign_in.module.idiom.pojo.IdiomResponsePoJo;
import com.yd.task.sign_in.module.idiom.view.IdiomView;
import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.pojo.report.VideoTaskPoJo;
import com.yd.task.simple.luck.weight.SlideScrollView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IdiomPresenter extends Presenter<IdiomView> {

    private IdiomPanelAdapter idiomPanelAdapter;
    private IdiomDemoAdapter idiomDemoAdapter;
    private String taskId;

    /**
     * The adapters must exist before requestIdiomInfo runs, because its callback reaches
     * loadIdiomInfo, which calls setData on both. The progress bar shown here is hidden in both
     * the success and error callbacks of that request.
     */
    public void initData() {
        mActivity.showProgressBar(true);
        initHead(getView().scrollView(), getView().titleTextView());
        idiomDemoAdapter = new IdiomDemoAdapter();
        idiomPanelAdapter = new IdiomPanelAdapter();

        RecyclerView demoRecyclerView = (RecyclerView) mActivity.findViewById(R.id.demo_rv);
        RecyclerView panelRecyclerView = (RecyclerView) mActivity.findViewById(R.id.panel_rv);

        // The demo grid gets a spacing of 20 and the panel a spacing of 30; each value goes only
        // to that grid's GridSpacingItemDecoration.
        int spacing = 20;
        setGridLayoutManager(spacing, demoRecyclerView, idiomDemoAdapter);
        spacing = 30;
        setGridLayoutManager(spacing, panelRecyclerView, idiomPanelAdapter);


        initAd();
        requestIdiomInfo();
    }

    /**
     * Returns early if either view is null, leaving the header untouched. Otherwise it first makes
     * the root layout fully transparent, so the bar starts invisible before any scroll event
     * arrives.
     */
    public void initHead(SlideScrollView scrollView, TextView titleTextView) {

        if (scrollView == null || titleTextView == null) {
            return;
        }

        mActivity.getTopicRootLinearLayout()
                .setBackgroundColor(Color.parseColor("#00000000"));

        scrollView.setOnScrollListener(new SlideScrollView.OnScrollListener() {
            // These fields are set once, when the listener is created, so the master colour is
            // read a single time. Color.parseColor throws IllegalArgumentException if the stored
            // string cannot be parsed.
            String colorRgb = HDBaseDataStorage.getInstance().getMasterColor();
            int color = Color.parseColor(colorRgb);
            int maxHeight = 100;

            @Override
            public void onScroll(int scrollY) {

                int red = (color & 0xff0000) >> 16; // 取高两位
                int green = (color & 0x00ff00) >> 8; // 取中两位
                int blue = (color & 0x0000ff); // 取低两位

                if (scrollY <= 0) {

                    mActivity.getTopicRootLinearLayout()
                            .setBackgroundColor(Color.argb(0, red, green, blue));

                    titleTextView.setTextColor(Color.argb(0, 0, 0, 0));

                } else if (scrollY <= maxHeight) {
                    // Alpha rises linearly over the first 100 scroll units: at scrollY 50 it is
                    // (50 / 100f) * 255 = 127.5, truncated to 127, and at 100 it reaches 255. The
                    // title text fades in from transparent black with the same alpha.
                    int alpha = (int) ((scrollY / (float) maxHeight) * 255);

                    titleTextView.setTextColor(Color.argb(alpha, 0, 0, 0));

                    mActivity.getTopicRootLinearLayout()
                            .setBackgroundColor(Color.argb(alpha, red, green, blue));
                } else {
                    // Past maxHeight, both the bar and the title stay fully opaque.
                    titleTextView.setTextColor(Color.argb(255, 0, 0, 0));

                    mActivity.getTopicRootLinearLayout()
                            .setBackgroundColor(Color.argb(255, red, green, blue));
                }
            }
        });
    }

    /**
     * taskId is read from the Intent on every call. A null response or an error only hides the
     * progress bar, so nothing is loaded and no retry happens.
     */
    private void requestIdiomInfo() {
        Intent intent = mActivity.getIntent();
        String taskId = intent.getStringExtra("taskId");

        SignInHttpDataStorage httpStorage = new SignInHttpDataStorage();
        httpStorage.requestIdiomInfo(taskId, new SignInHttpDataStorage.OnHttpDataListener<IdiomResponsePoJo>() {
            @Override
            public void resort(IdiomResponsePoJo response) {
                mActivity.hideProgressBar();
                if (response == null) {
                    return;
                }

                loadIdiomInfo(response);

            }

            @Override
            public void error(Exception e) {
                mActivity.hideProgressBar();
            }
        });
    }

    private void loadIdiomInfo(final IdiomResponsePoJo response) {

        // Built anew on each load and captured by both help click listeners below. It carries this
        // response's activityHelp tip and the whole response for the hint dialog.
        EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();

        int idiomRemainNumber = response.idiomRemainNumber;
        String backgroundImg = response.backgroundImg;
        Intent intent = mActivity.getIntent();
        String taskId = intent.getStringExtra("taskId");

        ImageView bgImageView = (ImageView) mActivity.findViewById(R.id.bg_iv);
        ImageLoadManager.getInstance().loadImage(backgroundImg, bgImageView);

        eventSuccessPoJo.tip = response.activityHelp;
        eventSuccessPoJo.idiomResponsePoJo = response;

        // The header shows the response's idiomRemainNumber.
        String headText = "今日累计答对 " + idiomRemainNumber + " 次";
        getView().headTextView().setText(headText);

        final IdiomPoJo idiomPoJo = response.idiomPoJo;
        // Without a puzzle the method stops here. The panel, both help listeners and the ad are
        // then not set up by this call.
        if (idiomPoJo == null) {
            return;
        }
        final String id = idiomPoJo.id;
        final String key = idiomPoJo.key;
        final List<String> keys = idiomPoJo.keys;

        // The demo rows come from allotDemoData with the argument 4. The demo grid also has four
        // columns.
        List<IdiomDemoPoJo> demoList = response.idiomPoJo.allotDemoData(4);
        idiomDemoAdapter.setData(demoList);

        idiomPanelAdapter.setData(keys);
        idiomPanelAdapter.setSuccessData(key);
        // The panel calls back with a success flag and the chosen answer. The flag is not read
        // here; which dialog appears depends on event.right from the submit response.
        idiomPanelAdapter.setKeyListener(new IdiomPanelAdapter.OnKey() {
            @Override
            public void isSuccess(boolean success, String answer) {
                mActivity.showProgressBar();
                SignInHttpDataStorage signInHttpDataStorage = new SignInHttpDataStorage();
                // Sends the task position from SignInDataStorage, the taskId read from the Intent,
                // this puzzle's id and the chosen answer. id and key are captured from the puzzle
                // loaded by this call.
                signInHttpDataStorage.requestSubmitIdiom(SignInDataStorage.getInstance().getTaskPosition(), taskId, id, answer, new SignInHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
                    @Override
                    public void resort(EventSuccessPoJo event) {
                        mActivity.hideProgressBar();

                        SignInDialogFragment signInDialogFragment = new SignInDialogFragment();
                        Bundle bundle = new Bundle();

                        HelpPoJo helpPoJo = new HelpPoJo();
                        helpPoJo.desc = event.tip;

                        IdiomResponsePoJo idiomResponsePoJo = event.idiomResponsePoJo;

                        // A result without a puzzle response shows no dialog and fetches the
                        // puzzle again from the start.
                        if (idiomResponsePoJo == null) {
                            requestIdiomInfo();
                            return;
                        }

                        // A right answer sets the button text and sends a report of type 0 for the
                        // task. The report's result is ignored.
                        if (event.right) {
                            helpPoJo.button = "我知道了";
                            Intent intent = mActivity.getIntent();
                            String taskId = intent.getStringExtra("taskId");
                            requestVideoReport(0, taskId);
                        } else {
                            IdiomPoJo idiomPoJo = idiomResponsePoJo.idiomPoJo;
                            // A wrong answer whose returned response has no puzzle returns here,
                            // without a dialog or a reload.
                            if (idiomPoJo == null) {
                                return;
                            }
                            helpPoJo.button = "获取正确答案";
                            // Shows the key from the puzzle that was answered, not from the
                            // returned puzzle.
                            helpPoJo.desc1 = "正确答案：" + key;
                        }

                        helpPoJo.adPoJo = event.adPoJo;
                        // putSerializable needs HelpPoJo to be Serializable. The dialog receives
                        // it together with the ad data from the event.
                        bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                        // The cast throws ClassCastException if this presenter is attached to an
                        // activity other than IdiomActivity.
                        signInDialogFragment.showDialog(new WeakReference<>((IdiomActivity) mActivity).get().getSupportFragmentManager(), bundle);

                        // The screen is reloaded with the returned response after the dialog is
                        // shown. This replaces the panel data and listeners, so the next answer
                        // uses the new puzzle's id and key.
                        loadIdiomInfo(idiomResponsePoJo);
                    }

                    @Override
                    public void error(Exception e) {
                        // On a failed submit the progress bar is hidden and the puzzle is fetched
                        // again.
                        mActivity.hideProgressBar();
                        requestIdiomInfo();
                    }
                });
            }
        });

        // The description text and help_tv open the same hint dialog with this load's
        // eventSuccessPoJo.
        getView().descTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeakReference<IdiomActivity> weakReference = new WeakReference<>((IdiomActivity) mActivity);
                HDHintDialogFragment hintDialogFragment = new HDHintDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("LJc&mJ$QKCJB89", (Serializable) new WeakReference<>(eventSuccessPoJo).get());
                hintDialogFragment.showDialog(weakReference.get().getSupportFragmentManager(), bundle);
            }
        });

        mActivity.findViewById(R.id.help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeakReference<IdiomActivity> weakReference = new WeakReference<>((IdiomActivity) mActivity);
                HDHintDialogFragment hintDialogFragment = new HDHintDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("LJc&mJ$QKCJB89", (Serializable) new WeakReference<>(eventSuccessPoJo).get());
                hintDialogFragment.showDialog(weakReference.get().getSupportFragmentManager(), bundle);
            }
        });

        // A native media value takes priority over a template one. For example, if both are set,
        // only requestNativeAD runs, and if both are empty, no ad is requested.
        AdPoJo adPoJo = response.adPoJo;
        if (adPoJo == null) {
            return;
        }

        String nativeMedia = adPoJo.nativeMedia;
        String nativeTemplateMedia = adPoJo.nativeTemplateMedia;
        if (!TextUtils.isEmpty(nativeMedia)) {
            requestNativeAD(nativeMedia);
        } else if (!TextUtils.isEmpty(nativeTemplateMedia)) {
            requestNativeTemplateAD(nativeTemplateMedia);
        }
    }

    private void initAd() {
    }

    /**
     * Template ads fill containerRelativeLayout after a 2dp padding on every side.
     */
    private void requestNativeTemplateAD(String nativeTemplateMedia) {
        if (TextUtils.isEmpty(nativeTemplateMedia)) {
            return;
        }

        // 容器内边距 2dp，宽度扣除两侧 2dp + 16dp
        int space = DensityUtils.dip2px(2);
        int spaceRight = space * 2;
        int padding = DensityUtils.dip2px(16);
        int paddingRight = padding * 2;

        // The width deduction is 2dp on each side plus 16dp on each side, 36dp in all. At a
        // density where dip2px doubles values that gives 4 * 2 + 32 * 2 = 72 px. It is passed with
        // the factor 1.32f.
        int space2 = spaceRight + paddingRight;

        getView().containerRelativeLayout().setPadding(space, space, space, space);

        getAdManager().requestNativeTemplate(getView().containerRelativeLayout(), nativeTemplateMedia, space2, 1.32f);
        getAdManager().setOnNativeTemplateListener(new YdADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> views) {
                // The getView null checks skip the UI work once the view is no longer attached.
                if (getView() == null) {
                    return;
                }

                if (views == null || views.size() <= 0) {
                    return;
                }
                getView().containerRelativeLayout().setVisibility(View.VISIBLE);
                // Only the first returned view is shown. The container is cleared first, so a
                // repeated load replaces the old ad instead of stacking a second one.
                getView().containerRelativeLayout().removeAllViews();
                getView().containerRelativeLayout().addView(views.get(0));
            }

            @Override
            public void onAdFailed(YdError error) {
                if (getView() == null) {
                    return;
                }
                getView().containerRelativeLayout().setVisibility(View.GONE);
            }
        });
    }

    /**
     * The native ad is bound in three steps: attach the container, register its click targets,
     * then render. After that, loadNativeAd fills in the ad's images and texts.
     */
    private void requestNativeAD(String nativeMedia) {
        if (TextUtils.isEmpty(nativeMedia)) {
            return;
        }

        getAdManager().requestNative(mActivity, nativeMedia);
        getAdManager().setOnNativeListener(new YdADManager.OnNativeListener() {
            @Override
            public void onAdDisplay(List<YdNativePojo> nativePojoList) {
                if (getView() == null) {
                    return;
                }
                // The container becomes visible even when the returned list is empty or null.
                getView().containerRelativeLayout().setVisibility(View.VISIBLE);

                if (nativePojoList != null && nativePojoList.size() > 0) {
                    YdNativePojo nativePojo = nativePojoList.get(0);

                    // 手动模式
                    //1.bindViewGroup

                    nativePojo.bindViewGroup(getView().containerRelativeLayout());

                    //2.bindClickViews
                    List<View> clickViews = new ArrayList<>();
                    // Both the whole container and the ad button are registered as click targets.
                    clickViews.add(getView().containerRelativeLayout());
                    clickViews.add(getView().adButton());
                    nativePojo.bindClickViews(clickViews);

                    //3.render
                    nativePojo.render();

                    loadNativeAd(nativePojo);
                }
            }

            @Override
            public void onAdFailed(YdError error) {

            }
        });
    }

    /**
     * Each image or text is set only when its value is non-empty. An empty field therefore leaves
     * whatever the view already held.
     */
    private void loadNativeAd(YdNativePojo pojo) {

        String iconUrl = pojo.iconUrl;
        String imgUrl = pojo.imgUrl;
        String title = pojo.title;
        String desc = pojo.desc;
        String btnText = pojo.btnText;

        if (new WeakReference<>(mActivity).get() == null) {
            return;
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoadManager.getInstance().loadImage(pojo.iconUrl, getView().adIconImageView());
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadManager.getInstance().loadImage(pojo.imgUrl, getView().adImageView());
        }

        if (!TextUtils.isEmpty(title)) {
            getView().adTitleTextView().setText(String.valueOf(pojo.title));
        }

        if (!TextUtils.isEmpty(desc)) {
            getView().adDescTextView().setText(String.valueOf(pojo.desc));
        }

        if (!TextUtils.isEmpty(btnText)) {
            getView().adButton().setText(String.valueOf(pojo.btnText));
        }
    }


    /**
     * Makes a four-column grid with vertical scrolling turned off, so the grid's rows scroll only
     * with the page. Each call adds another item decoration, so calling it twice on the same
     * RecyclerView would stack the spacing. initData calls it once per grid.
     */
    void setGridLayoutManager(int spacing, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        int spanCount = 4; // 4 columns
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void destroy() {

    }

    /**
     * Both callbacks are empty, so the report's outcome and any failure are ignored. Its only
     * caller passes type 0.
     */
    private void requestVideoReport(int videoReadType, String taskId) {
        SignInHttpDataStorage httpStorage = new SignInHttpDataStorage();
        httpStorage.requestReportTask(videoReadType, taskId, new SignInHttpDataStorage.OnHttpDataListener<VideoTaskPoJo>() {
            @Override
            public void resort(VideoTaskPoJo videoTask) {
            }

            @Override
            public void error(Exception e) {

            }
        });
    }
}
