/*
 * Hosts the lucky-draw main screen as the view half of an MVP pair. rootLayoutId and
 * createPresenter supply BaseMVPActivity with the layout and a MainPresenter, and initData hands
 * control to the presenter's init. Most MainView methods are plain lookups that return a view from
 * the layout by ID, so the presenter fetches views on demand rather than the activity pushing data
 * into them. setTopBarViewContent builds the top bar and stores the title view. Resume and pause
 * report custom analytics events, and activity results are passed on to the presenter.
 */
package com.yd.task.lucky.newyear.module.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.main.presenter.MainPresenter;
import com.yd.task.lucky.newyear.module.main.view.MainView;

public class MainActivity extends BaseMVPActivity<MainView, MainPresenter> implements MainView, ShowTabBarListener {

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // Returning this makes the activity its own top-bar listener.
        return this;
    }

    /**
     * Assigned only when the top bar is built, so titleTextView returns null before then.
     */
    private TextView titleTextView;

    @Override
    protected void initData() {
        // mPresenter is dereferenced with no null check here, unlike in onActivityResult, so the
        // presenter must already be attached when initData runs.
        mPresenter.init();
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume report pairs with the pause report in onPause, bracketing the time the
        // screen is in the foreground.
        baiDuAnalyseCustomResume("红色抽奖首页绘制完成");
    }

    @Override
    protected void onPause() {
        super.onPause();
        baiDuAnalyseCustomPause("红色抽奖首页被暂停");
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_new_year_activity_main;
    }

    @Override
    public int getTopBarColor() {
        // parseColor runs on every call and returns the same opaque RGB value each time.
        return Color.parseColor("#DB2834");
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout titleLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, leftLayout);
        // The returned title view is kept so that titleTextView can hand it to the presenter.
        titleTextView = BaseTopBarView.contentTextView(this, "大转盘夺宝", titleLayout);
    }

    @Override
    public ScrollView scrollView() {
        // Each lookup searches the view tree again instead of caching, and returns null when the
        // ID is absent from the current layout.
        return findViewById(R.id.sv);
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    public ImageView titleImageView() {
        // The generic findViewById takes its return type from the declared type, so a layout whose
        // view under this ID is of another class fails with ClassCastException at the call site.
        return findViewById(R.id.title_text_tv_);
    }

    @Override
    public ImageView descImageView() {
        return findViewById(R.id.desc_text_tv_);
    }

    @Override
    public ImageView descImageView1() {
        return findViewById(R.id.desc_text_tv__);
    }

    @Override
    public FrameLayout noticeFrameLayout() {
        return findViewById(R.id.notice_fl);
    }

    @Override
    public AdapterViewFlipper noticeAdapterViewFlipper() {
        return findViewById(R.id.adapter_view_flipper);
    }

    @Override
    public RelativeLayout noticeRelativeLayout() {
        return findViewById(R.id.notice_rl);
    }

    @Override
    public TextView ruleTextView() {
        return findViewById(R.id.rule_tv);
    }

    @Override
    public TextView recordTextView() {
        return findViewById(R.id.record_tv);
    }

    @Override
    public RecyclerView gameConsoleRecyclerView() {
        return findViewById(R.id.game_console_rv);
    }

    @Override
    public RelativeLayout luckyBtnRelativeLayout() {
        return findViewById(R.id.lucky_btn_rl);
    }

    @Override
    public TextView luckyTipsTextView() {
        // This resolves tips_tv within the activity's own view tree only.
        return findViewById(R.id.tips_tv);
    }

    @Override
    public ImageView auraImageView() {
        return findViewById(R.id.aura_iv);
    }

    @Override
    public TextView tipsTextView() {
        // Maps to reward_tips_tv, a different view from the tips_tv returned by luckyTipsTextView.
        return findViewById(R.id.reward_tips_tv);
    }

    @Override
    public TextView rewardTitleTextView() {
        return findViewById(R.id.reward_title_tv);
    }

    @Override
    public TextView rewardDescTextView() {
        return findViewById(R.id.reward_desc_tv);
    }

    @Override
    public RecyclerView rewardListRecyclerView() {
        return findViewById(R.id.reward_list_rv);
    }

    @Override
    public RecyclerView rewardExhibitionRecyclerView() {
        return findViewById(R.id.reward_exhibition_rv);
    }

    @Override
    public TextView allNumberTextView() {
        return findViewById(R.id.all_number_tv);
    }

    @Override
    public ViewPager viewpager() {
        return findViewById(R.id.viewpager);
    }

    @Override
    public ImageView allLeftIvBtn() {
        return findViewById(R.id.all_left_iv_btn);
    }

    @Override
    public ImageView allRightIvBtn() {
        return findViewById(R.id.all_right_iv_btn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base activity still handles the result, and the presenter then
        // receives it only when one exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
