/*
 * Shows the lottery result detail screen as the view half of an MVP pair. initData hands startup
 * to DetailPresenter, and onResume, onPause and onActivityResult forward to the presenter after
 * their superclass call. Each DetailView accessor looks its widget up in the
 * sign_in_activity_detail layout with findViewById on every call, so it returns null if that id is
 * absent. Only the top-bar title is held in a field, and the activity serves as its own
 * ShowTabBarListener.
 */
package com.yd.task.sign_in.module.detail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.module.detail.presenter.DetailPresenter;
import com.yd.task.sign_in.module.detail.view.DetailView;
import com.yd.task.sign_in.weight.DiffuseView;
import com.yd.task.simple.luck.weight.SlideScrollView;

public class DetailActivity extends BaseMVPActivity<DetailView, DetailPresenter> implements DetailView, ShowTabBarListener {

    /**
     * The top-bar title built in setTopBarViewContent; it stays null until that method runs and is
     * what titleMain returns.
     */
    private TextView titleTextView;

    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    public int getTopBarColor() {
        // #00000000 has alpha zero, so the top bar is fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter learns of the resume only after the base activity has finished its own.
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected DetailPresenter createPresenter() {
        return new DetailPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.sign_in_activity_detail;
    }

    @Override
    public void setTopBarViewContent(LinearLayout backLayout, LinearLayout titleLayout, LinearLayout rightLayout) {
        titleTextView = BaseTopBarView.contentTextView(this, "抽奖结果", titleLayout);
        // The title text starts fully transparent, so it is invisible on the transparent bar while
        // still taking its place in the title layout.
        titleTextView.setTextColor(Color.parseColor("#00000000"));
        BaseTopBarView.backImageView(this, backLayout).setImageResource(R.drawable.yd_base_back_selector1);
    }

    @Override
    public TextView titleMain() {
        return titleTextView;
    }

    @Override
    public TextView titleTextView() {
        // Unlike titleMain, this accessor and the ones below search the layout on each call
        // instead of holding a reference.
        return findViewById(R.id.title_tv);
    }

    @Override
    public TextView descTextView() {
        return findViewById(R.id.desc_tv);
    }

    @Override
    public SlideScrollView slideScrollView() {
        return findViewById(R.id.slide_scroll_view);
    }

    @Override
    public TextView rewardGoldTextView() {
        return findViewById(R.id.reward_gold_tv);
    }

    @Override
    public TextView rewardUnitTextView() {
        return findViewById(R.id.reward_unit_tv);
    }

    @Override
    public TextView rewardNumberTextView() {
        return findViewById(R.id.reward_number_tv);
    }

    @Override
    public TextView rewardDescTextView() {
        return findViewById(R.id.reward_desc_tv);
    }

    @Override
    public TextView detailRewardTextView() {
        return findViewById(R.id.detail_reward_tv);
    }

    @Override
    public RelativeLayout detailRelativeLayout() {
        return findViewById(R.id.detail_rl);
    }

    @Override
    public ImageView detailImageView() {
        return findViewById(R.id.detail_image_);
    }

    @Override
    public Button receiveButton() {
        return findViewById(R.id.receive_btn);
    }

    @Override
    public TextView detailGoTextView() {
        return findViewById(R.id.detail_go);
    }

    @Override
    public TextView withdrawDescTextView() {
        return findViewById(R.id.withdraw_desc_tv);
    }

    @Override
    public RelativeLayout panelRelativeLayout() {
        return findViewById(R.id.panel_rl);
    }

    @Override
    public DiffuseView panelImageView() {
        // Despite its name, this returns the DiffuseView found at panel_diffuse_view.
        return findViewById(R.id.panel_diffuse_view);
    }

    @Override
    public TextView panelTimeTextView() {
        return findViewById(R.id.panel_time);
    }

    @Override
    public TextView panelGoTextView() {
        return findViewById(R.id.panel_go);
    }

    @Override
    public RelativeLayout rankRelativeLayout() {
        return findViewById(R.id.rank_rl_);
    }

    @Override
    public RecyclerView rankRecyclerView() {
        return findViewById(R.id.rank_rv);
    }

    @Override
    public TextView rankMoreTextView() {
        return findViewById(R.id.rank_more_tv);
    }

    @Override
    public TextView moreRuleTextView() {
        return findViewById(R.id.more_rule_tv);
    }

    @Override
    public TextView moreHistoryTextView() {
        return findViewById(R.id.more_history_tv);
    }

    @Override
    public RelativeLayout adRelativeLayout() {
        return findViewById(R.id.ad_rl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded unfiltered, so the presenter sees all results.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }
}
