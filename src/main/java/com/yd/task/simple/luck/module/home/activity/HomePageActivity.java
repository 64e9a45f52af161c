/*
 * Hosts a home screen built from the luck_home layout and driven by a HomePresenter that it
 * creates and feeds lifecycle events: init from initData, forwarded onActivityResult calls, and
 * destroy after the base teardown in onDestroy. As the HomeView, it gives the presenter its
 * widgets, looking most of them up in the layout on every call rather than caching them. The
 * exception is the title-bar label, which setTopBarViewContent builds and stores in a field, so
 * titleBarTextView returns null until that method has run. The top bar starts fully transparent,
 * and so does its title text.
 */
package com.yd.task.simple.luck.module.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.activity.widget.slide.YdSlideScrollView;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.module.home.presenter.HomePresenter;
import com.yd.task.simple.luck.module.home.view.HomeView;
import com.yd.task.simple.luck.weight.GradientTextView;

public class HomePageActivity extends BaseMVPActivity<HomeView, HomePresenter> implements HomeView, ShowTabBarListener {

    private TextView titleTextView;

    @Override
    protected int rootLayoutId() {
        return R.layout.luck_home;
    }

    @Override
    protected void initData() {
        // The presenter is null-checked here and in the other lifecycle hooks, so a missing
        // presenter skips the call instead of throwing.
        if (mPresenter != null) {
            mPresenter.init();
        }
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity handles the result first; then the same request code, result code and
        // intent go to the presenter unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public YdSlideScrollView slideScrollView() {
        // Each accessor calls findViewById afresh, so callers get the live view from the current
        // layout, and an id that is not in it yields null.
        return findViewById(R.id.sv);
    }

    @Override
    public LinearLayout backFrameLayout() {
        return findViewById(R.id.back_fl);
    }

    @Override
    public TextView titleTextView() {
        return findViewById(R.id.title_tv);
    }

    @Override
    public TextView titleBarTextView() {
        // Returns the field set by setTopBarViewContent, not a layout lookup, so it stays null
        // until that method has run.
        return titleTextView;
    }

    @Override
    public ImageView recordImageView() {
        return findViewById(R.id.record_iv);
    }

    @Override
    public ImageView taskImageView() {
        return findViewById(R.id.task_iv);
    }

    @Override
    public ImageView ruleImageView() {
        return findViewById(R.id.rule_iv);
    }

    @Override
    public GradientTextView rewardTextView() {
        return findViewById(R.id.reward_tv);
    }

    @Override
    public GradientTextView unitTextView() {
        return findViewById(R.id.unit_tv);
    }

    @Override
    public TextView descTextView() {
        return findViewById(R.id.desc_tv);
    }

    @Override
    public AdapterViewFlipper adapterViewFlipper() {
        return findViewById(R.id.adapter_view_flipper);
    }

    @Override
    public RecyclerView taskRecyclerView() {
        return findViewById(R.id.task_rv);
    }

    @Override
    public RelativeLayout noticeRelativeLayout() {
        return findViewById(R.id.notice_rl);
    }

    @Override
    public TextView drawCountTextView() {
        return findViewById(R.id.draw_count_tv);
    }

    @Override
    public Button drawGetCountButton() {
        return findViewById(R.id.draw_get_count_btn);
    }

    @Override
    public LinearLayout luckDrawLinearLayout() {
        return findViewById(R.id.luck_draw_ll);
    }

    @Override
    public ImageView dialImageView() {
        return findViewById(R.id.dial_iv);
    }

    @Override
    public ImageView dialSubmitButton() {
        return findViewById(R.id.dial_submit_btn);
    }


    @Override
    protected void onDestroy() {
        // Base teardown runs before the presenter is destroyed, so the presenter is released last.
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public int getTopBarColor() {
        // An alpha of 00 makes the top bar fully transparent, so the white RGB part has no visible
        // effect.
        return Color.parseColor("#00FFFFFF");
    }

    @Override
    public void setTopBarViewContent(LinearLayout backLinearLayout, LinearLayout centerLinearLayout, LinearLayout rightLinearLayout) {
        // Puts a back icon in the left slot and the title label in the centre slot, and keeps the
        // label so titleBarTextView can hand it out.
        ImageView backImageView = BaseTopBarView.backImageView(HomePageActivity.this, backLinearLayout);
        backImageView.setImageResource(R.drawable.yd_base_back_selector);


        titleTextView = BaseTopBarView.contentTextView(HomePageActivity.this, "完成任务抽奖金", centerLinearLayout);
        // The title is hidden by colour only, so it still takes its space and can be revealed
        // later by changing its colour through titleBarTextView.
        titleTextView.setTextColor(Color.TRANSPARENT);
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // The activity itself serves as the base class's tab-bar listener.
        return this;
    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }
}
