/*
 * Hosts the record screen and hands its work to RecordPresenter. initData calls the presenter's
 * init, and onResume and onActivityResult are forwarded to it. The presenter reaches every view
 * through the RecordView getters below. Each getter does a fresh findViewById on every call rather
 * than caching the view.
 */
package com.yd.task.lucky.newyear.module.record.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.record.presenter.RecordPresenter;
import com.yd.task.lucky.newyear.module.record.view.RecordView;

/**
 * 我的奖品: the header with the balance and/or points, and the two record tabs. A ViewStub's
 * getter gives null once the stub is inflated.
 */
public class RecordActivity extends BaseMVPActivity<RecordView, RecordPresenter> implements RecordView, ShowTabBarListener {

    @Override
    protected void initData() {
        // Setup is left to the presenter, which then pulls its views through this activity's
        // RecordView getters.
        mPresenter.init();
    }

    @Override
    protected RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.lucky_activity_record;
    }

    @Override
    public int getTopBarColor() {
        return Color.parseColor("#DB2834");
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout titleLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(this, leftLayout);
        BaseTopBarView.contentTextView(this, "我的奖品", titleLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded on every return to the foreground, not only on the first start.
        mPresenter.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super comes first, which in a support FragmentActivity is what routes a fragment's own
        // request result back to that fragment. The presenter still sees every result, and the
        // null check skips forwarding while it is unset.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each getter costs a view-tree lookup per call and returns null if the id is absent from the
     * current layout.
     */
    @Override
    public CollapsingToolbarLayout collapsingToolbarLayout() {
        return findViewById(R.id.collapsing_toolbar_layout);
    }

    @Override
    public RelativeLayout moneyRelativeLayout() {
        return findViewById(R.id.money_rl);
    }

    @Override
    public TextView moneyTextView() {
        return findViewById(R.id.money_tv);
    }

    @Override
    public TextView moneyUnitTextView() {
        return findViewById(R.id.money_unit_tv);
    }

    @Override
    public ViewStub moneyVs() {
        // money_vs, currency_vs, all_vs and gold_vs are stubs that leave the tree once inflated.
        // The presenter has to keep the view that inflate returns rather than call these getters
        // again.
        return findViewById(R.id.money_vs);
    }

    @Override
    public RelativeLayout rewardRelativeLayout() {
        return findViewById(R.id.reward_rl);
    }

    @Override
    public TextView rewardTextView() {
        return findViewById(R.id.reward_tv);
    }

    @Override
    public TabLayout tabLayout() {
        return findViewById(R.id.tab_layout);
    }

    @Override
    public ViewPager viewPager() {
        return findViewById(R.id.view_pager);
    }

    @Override
    public Button moneyButton() {
        return findViewById(R.id.money_btn);
    }

    @Override
    public Button rewardButton() {
        return findViewById(R.id.reward_btn);
    }

    @Override
    public TextView rateTextView() {
        return findViewById(R.id.rate_tv);
    }

    @Override
    public ViewStub currencyVs() {
        return findViewById(R.id.currency_vs);
    }

    @Override
    public ViewStub allVs() {
        return findViewById(R.id.all_vs);
    }

    @Override
    public ViewStub goldVs() {
        return findViewById(R.id.gold_vs);
    }

    @Override
    public TextView fldTextView() {
        return findViewById(R.id.fld_tv);
    }

    @Override
    public TextView xjhbTextView() {
        return findViewById(R.id.xjhb_tv);
    }
}
