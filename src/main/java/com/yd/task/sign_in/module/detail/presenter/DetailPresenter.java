/*
 * Drives the stage result screen. init wires the winner list, the click targets and a title bar
 * that fades in on scroll, then requests the stage's result, and loadData fills the view according
 * to the status code. onClick routes each tappable view to sign-in, the withdrawal screen, rules,
 * history or a promotion web page. The stage number is read from the launching intent each time it
 * is needed. Returning from the withdrawal screen with request code 217 reloads the stage.
 */
package com.yd.task.sign_in.module.detail.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.HDLaunchManager;
import com.yd.activity.activity.AliPayDealActivity;
import com.yd.activity.base.Presenter;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.pojo.deal.DealResultPoJo;
import com.yd.activity.third.YdADManager;
import com.yd.activity.util.DensityUtils;
import com.yd.config.exception.YdError;
import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.sign_in.helper.SignInHttpDataStorage;
import com.yd.task.sign_in.module.detail.adapter.DetailAdapter;
import com.yd.task.sign_in.module.detail.pojo.DetailPoJo;
import com.yd.task.sign_in.module.detail.pojo.PrizePoJo;
import com.yd.task.sign_in.module.detail.view.DetailView;
import com.yd.task.sign_in.module.history.activity.HistoryActivity;
import com.yd.task.sign_in.module.rule.activity.RuleActivity;
import com.yd.task.simple.luck.module.web.WebActivity;
import com.yd.task.simple.luck.module.web.pojo.WebBarStylePoJo;
import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.weight.SlideScrollView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 详情页
 */
public class DetailPresenter extends Presenter<DetailView> implements View.OnClickListener {

    /**
     * Backs the winner list; loadData replaces its data and the expand toggle reads its
     * itemHeight.
     */
    private DetailAdapter detailAdapter;

    /**
     * Sent as the page with each stage request; nothing in this class assigns it, so it keeps the
     * default 0.
     */
    private int pageIndex;

    public void init() {
        detailAdapter = new DetailAdapter();
        // The list never scrolls itself; how much of it shows depends on the height of the
        // enclosing layout, which loadData and the expand toggle set.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        getView().rankRecyclerView().setLayoutManager(linearLayoutManager);
        getView().rankRecyclerView().setAdapter(detailAdapter);
        getView().rankMoreTextView().setOnClickListener(this);

        getView().panelGoTextView().setOnClickListener(this);

        getView().moreRuleTextView().setOnClickListener(this);
        getView().moreHistoryTextView().setOnClickListener(this);

        this.initHead(getView().slideScrollView(), getView().titleMain());

        // Sent last, so the adapter and the listeners are in place before the result arrives.
        requestHistoryByStage();
    }

    private void requestHistoryByStage() {
        // Stage is 0 when the intent has no such extra; for example, stage 12 gives the title
        // "12期抽奖结果".
        int stage = mActivity.getIntent().getIntExtra("7Qkmeq8@aDJ{", 0);
        String title = stage + "期抽奖结果";
        getView().titleMain().setText(title);
        getView().titleTextView().setText(title);
        // Both callbacks hide the progress bar; on error the screen keeps what it already showed.
        SignInHttpDataStorage.getInstance().requestHistoryByStage(stage, pageIndex, new SignInHttpDataStorage.OnHttpDataListener<DetailPoJo>() {
            @Override
            public void resort(DetailPoJo detailPoJo) {
                mActivity.hideProgressBar();
                loadData(detailPoJo);
            }

            @Override
            public void error(Exception e) {
                mActivity.hideProgressBar();
            }
        });
    }

    /**
     * Fills the screen from one result. It runs again on the same views after a consolation report
     * succeeds, with recive set to false.
     */
    private void loadData(DetailPoJo detailPoJo) {
        AdPoJo adPoJo = detailPoJo.adPoJo;
        AdPoJo insertAdPoJo = detailPoJo.insertAdPoJo;
        String date = detailPoJo.date;
        String desc = detailPoJo.desc;
        int number = detailPoJo.number;
        List<PrizePoJo> prizePoJos = detailPoJo.prizePoJos;// 中奖人信息列表
        // For example, number 3 gives "(3份)".
        String sNumber = "(" + detailPoJo.number + "份)";
        final String withdrawId = detailPoJo.withdrawId;
        String withdrawDesc = detailPoJo.withdrawDesc;

        String rewardDesc = detailPoJo.rewardDesc;
        String openingTime = detailPoJo.openingTime;
        boolean recive = detailPoJo.recive;
        int rewardTotal = detailPoJo.reward;
        int status = detailPoJo.status;
        String unit = detailPoJo.unit;
        getView().descTextView().setText(date);// 设置日期
        getView().rewardGoldTextView().setText(String.valueOf(rewardTotal));// 设置奖励总数
        getView().rewardUnitTextView().setText(unit);// 设置奖励的单位
        getView().rewardNumberTextView().setText(sNumber);// 设置奖励份数
        getView().rewardDescTextView().setText(desc);// 设置描述

        // 中奖名单
        if (prizePoJos != null) {// 有中奖名单的话
            // Only a non-empty list shows the section; an empty list hides it here and a null list
            // hides it in the else branch.
            getView().rankRelativeLayout().setVisibility(prizePoJos.size() == 0 ? View.GONE : View.VISIBLE);
            detailAdapter.setData(prizePoJos);
            //判断是否显示对应的扩展按钮
            int s = detailAdapter.getItemCount();
            // With five or more winners the section is capped at 280dp and the expand toggle
            // appears.
            if (s >= 5) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getView().rankRelativeLayout()
                    .getLayoutParams();
                layoutParams.height = DensityUtils.dip2px(280);
                getView().rankRelativeLayout().setLayoutParams(layoutParams);
                getView().rankMoreTextView().setVisibility(View.VISIBLE);
            }
        } else {// 没中奖名单的话
            getView().rankRelativeLayout().setVisibility(View.GONE);
        }

        // 提现描述
        getView().withdrawDescTextView().setVisibility(!TextUtils.isEmpty(withdrawDesc) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(withdrawDesc)) {
            getView().withdrawDescTextView().setText(withdrawDesc);
        }

        // 根据状态显示不同界面
        if (status == 3 || status == 4) {
            // Won or claimed (status 3 or 4): every sibling of the reward amount view is made
            // visible.
            WeakReference<ViewGroup> weakReference = new WeakReference<>((ViewGroup) getView().detailRewardTextView()
                .getParent());
            // 设置显示字样
            for (int i = 0; i < weakReference.get().getChildCount(); i++) {
                weakReference.get().getChildAt(i).setVisibility(View.VISIBLE);
            }

            getView().detailRelativeLayout().setVisibility(View.VISIBLE);
            // Integer division per share: reward 1000 with number 3 shows 333 followed by the
            // unit.
            getView().detailRewardTextView().setText(rewardTotal / number + unit);// 设置奖励金额
            // The tag carries the result to onClick, which builds the withdrawal request from it;
            // status 4 clears the tag so the same button launches sign-in instead.
            getView().detailGoTextView().setTag(detailPoJo);// 放置奖励信息，供页面跳转使用
            getView().detailGoTextView().setOnClickListener(this);
            if (status == 4) {// 已领取的话
                getView().detailGoTextView().setTag(null);
                getView().detailGoTextView().setText("签到赚钱>");
            }
        } else if (status == 1) {
            // Not yet drawn (status 1): shows the panel with the opening time.
            getView().panelRelativeLayout().setVisibility(View.VISIBLE);
            getView().panelTimeTextView().setText(openingTime);
        } else if (status == 2) {
            // Not won (status 2): only the first sibling is shown, with consolation text. The
            // offer image and the button keep the result in their tags for onClick.
            WeakReference<ViewGroup> weakReference = new WeakReference<>((ViewGroup) getView().detailRewardTextView()
                .getParent());
            // 设置未中奖字样
            weakReference.get().getChildAt(0).setVisibility(View.VISIBLE);
            ((TextView) weakReference.get().getChildAt(0)).setText("很遗憾，您未中奖\n我们为你准备了小福利哦！");

            // 设置推广
            getView().receiveButton().setTag(detailPoJo);
            getView().receiveButton().setOnClickListener(this);
            getView().detailImageView().setTag(detailPoJo);
            getView().detailImageView().setOnClickListener(this);
            getView().detailRelativeLayout().setVisibility(View.VISIBLE);
            getView().detailGoTextView().setText("签到赚钱>");
            getView().detailGoTextView().setOnClickListener(this);

            // After a successful report, loadData runs again with recive false and this hides the
            // button.
            getView().receiveButton().setVisibility(recive ? View.VISIBLE : View.GONE);
        }

        // Runs for every status; codes other than 1 to 4 leave the status sections untouched.
        requestNativeTemplateAD(adPoJo);
    }

    /**
     * Starts with a transparent title bar, then fades in both the black title text and the
     * master-colour background over the first 100 units of scroll. Returns early if either view is
     * null.
     */
    private void initHead(SlideScrollView slideScrollView, final TextView titleTextView) {
        if (slideScrollView == null || titleTextView == null) {
            return;
        }
        mActivity.getTopicRootLinearLayout().setBackgroundColor(Color.parseColor("#00000000"));
        slideScrollView.setOnScrollListener(new SlideScrollView.OnScrollListener() {
            // The colour is read once, when the listener is created, not on each scroll.
            String colorRgb = HDBaseDataStorage.getInstance().getMasterColor();
            int color = Color.parseColor(colorRgb);
            int height = 100;

            @Override
            public void onScroll(int scrollY) {
                // Splits the packed colour into RGB channels and drops its alpha, so each branch
                // sets its own.
                int red = (color & 0xff0000) >> 16;
                int green = (color & 0x00ff00) >> 8;
                int blue = (color & 0x0000ff);
                if (scrollY <= 0) {
                    titleTextView.setTextColor(Color.argb((int) 0, 0, 0, 0));// 透明
                    mActivity.getTopicRootLinearLayout().setBackgroundColor(Color.argb((int) 0, red, green, blue));
                } else if (scrollY <= height) {
                    // Alpha grows linearly with scroll: scrollY 50 gives 50 / 100 * 255 = 127
                    // after truncation.
                    int scale = (int) ((float) scrollY / height * 255);
                    titleTextView.setTextColor(Color.argb(scale, 0, 0, 0));
                    mActivity.getTopicRootLinearLayout().setBackgroundColor(Color.argb(scale, red, green, blue));
                } else {
                    titleTextView.setTextColor(Color.argb((int) 255, 0, 0, 0));
                    mActivity.getTopicRootLinearLayout().setBackgroundColor(Color.argb((int) 255, red, green, blue));
                }
            }
        });
    }

    public void onResume() {
        getView().panelImageView().start();
    }

    public void onPause() {
        getView().panelImageView().stop();
    }

    @Override
    public void onClick(View v) {
        // Read on every click, because both launch paths and the withdrawal intent use them.
        final String appKey = SignInDataStorage.getInstance().getChannel();
        final String userId = SignInDataStorage.getInstance().getVirtualUserId();
        String marker = SignInDataStorage.getInstance().getMarker();
        String masterColor = SignInDataStorage.getInstance().getMasterColor();

        if (v == getView().panelGoTextView()) {// 去签到
            HDLaunchManager hdLaunchManager = new HDLaunchManager.Builder().setMarker(marker)
                .setMasterColor(masterColor).setDebug(false).build();
            hdLaunchManager.launch(mActivity, appKey, userId);
        } else if (v == getView().detailGoTextView()) {
            // A null tag comes from status 4, or from status 2, where the tag is never set; in
            // both cases the button launches sign-in.
            if (getView().detailGoTextView().getTag() == null) {// 如果领取过中奖奖励的话
                HDLaunchManager hdLaunchManager = new HDLaunchManager.Builder().setMarker(marker)
                    .setMasterColor(masterColor).setDebug(false).build();
                hdLaunchManager.launch(mActivity, appKey, userId);
                return;
            }
            DetailPoJo detailPoJo = (DetailPoJo) getView().detailGoTextView().getTag();
            int stage = mActivity.getIntent().getIntExtra("7Qkmeq8@aDJ{", 0);

            // Sends the withdrawal id, the stage as text and the reward description; request code
            // 217 makes onActivityResult reload the stage on return.
            Intent intent = AliPayDealActivity.getCallingIntent(context, marker, appKey, userId, masterColor, false, 0,
                    AliPayDealActivity.class);
            DealResultPoJo dealResultPoJo = new DealResultPoJo();
            dealResultPoJo.drawMoneyId = detailPoJo.withdrawId;
            dealResultPoJo.stage = String.valueOf(stage);
            dealResultPoJo.rewardDesc = detailPoJo.rewardDesc;
            dealResultPoJo.payWay = 2;
            intent.putExtra("u3QY$4LLf$qH", 2);
            intent.putExtra("PQdP4n3VWK?@Ys", dealResultPoJo);
            mActivity.startActivityForResult(intent, 217);
        } else if (v == getView().moreRuleTextView()) {
            Intent intent = new Intent(mActivity, RuleActivity.class);
            mActivity.startActivity(intent);
        } else if (v == getView().moreHistoryTextView()) {
            Intent intent = new Intent(mActivity, HistoryActivity.class);
            mActivity.startActivity(intent);
        } else if (v == getView().rankMoreTextView()) {
            // 扩展收起按钮
            Boolean isMore = (Boolean) getView().rankMoreTextView().getTag();
            // The tag holds the next action: null or true means expand and false means collapse.
            // It is flipped after each tap.
            if (isMore == null) {
                isMore = true;
            }
            // 扩展收起事件
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getView().rankRelativeLayout()
                .getLayoutParams();
            // Collapsing restores the 280dp cap set in loadData.
            int h = DensityUtils.dip2px(280);
            if (isMore) {
                // Expanding grows the section by the gap between the adapter's itemHeight and the
                // list's current height, for example 560 + (900 - 480) = 980 pixels.
                h = getView().rankRelativeLayout().getHeight() + (detailAdapter.itemHeight()
                        - getView().rankRecyclerView().getHeight());
            }
            layoutParams.height = h;
            getView().rankRelativeLayout().setLayoutParams(layoutParams);
            getView().rankRelativeLayout().requestLayout();
            getView().rankMoreTextView().setText(isMore ? "点击收起" : "查看更多");
            getView().rankMoreTextView().setTag(!isMore);
        } else if (v == getView().detailImageView() || v == getView().receiveButton()) {
            // Only the status 2 branch sets these tags.
            if (v.getTag() == null) {
                return;
            }
            final DetailPoJo detailPoJo = (DetailPoJo) v.getTag();
            // Stops once claimed; recive becomes false only after a successful report.
            if (!detailPoJo.recive) return;
            final String linkUrl = detailPoJo.linkUrl;
            // Without a link or a context, nothing opens and nothing is reported.
            if (!TextUtils.isEmpty(linkUrl) && context != null) {
                WebBarStylePoJo webBarStylePoJo = new WebBarStylePoJo();
                webBarStylePoJo.backgroundColor = SignInDataStorage.getInstance().getMasterColor();
                webBarStylePoJo.iconColor = "#FFFFFF";
                WebActivity.launch(context, linkUrl, webBarStylePoJo);
                int stage = mActivity.getIntent().getIntExtra("7Qkmeq8@aDJ{", 0);
                // Reported after the page opens. On success the same result is redrawn without the
                // button; on failure the offer stays claimable.
                SignInHttpDataStorage.getInstance().requestReportStage(stage, new SignInHttpDataStorage.OnHttpDataListener<String>() {
                    @Override
                    public void resort(String detailPoJo1) {
                        detailPoJo.recive = false;
                        loadData(detailPoJo);
                    }

                    @Override
                    public void error(Exception e) {}
                });
            }
        }
    }

    private void requestNativeTemplateAD(AdPoJo adPoJo) {
        // Only a result that names a template media requests an ad; otherwise the ad area is
        // hidden.
        if (adPoJo != null && !TextUtils.isEmpty(adPoJo.nativeTemplateMedia)) {
            int padding = DensityUtils.dip2px(2);
            // Twice the sum of 16dp and the 2dp padding, passed to the ad manager together with
            // the padding.
            int padding2 = (DensityUtils.dip2px(16) + padding) * 2;
            getView().adRelativeLayout().setPadding(padding, padding, padding, padding);
            getAdManager().requestNativeTemplate(getView().adRelativeLayout(), adPoJo.nativeTemplateMedia, padding2,
                    1.32f);
            getAdManager().setOnNativeTemplateListener(new YdADManager.OnNativeTemplateListener() {

                @Override
                public void onAdDisplay(List<View> views) {
                    // The view may be gone by the time the ad callback runs, so both callbacks
                    // check it first.
                    if (getView() == null) {
                        return;
                    }
                    if (views != null && views.size() > 0) {
                        getView().adRelativeLayout().setVisibility(View.VISIBLE);
                        // Only the first returned view is shown, and it replaces any earlier ad.
                        getView().adRelativeLayout().removeAllViews();
                        getView().adRelativeLayout().addView(views.get(0));
                    }
                }

                @Override
                public void onAdFailed(YdError error) {
                    if (getView() == null) {
                        return;
                    }
                    getView().adRelativeLayout().setVisibility(View.GONE);
                }

            });
        } else {
            getView().adRelativeLayout().setVisibility(View.GONE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any return from the withdrawal screen refreshes the
        // stage.
        if (requestCode == 217) {
            requestHistoryByStage();
        }
    }
}
