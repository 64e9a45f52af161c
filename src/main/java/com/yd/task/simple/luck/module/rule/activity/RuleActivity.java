/*
 * Shows the event rules page: a top bar titled "活动规则" with a back button over a web view.
 * RulePresenter fetches the rule HTML and writes it into that web view.
 */
package com.yd.task.simple.luck.module.rule.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.module.rule.presenter.RulePresenter;
import com.yd.task.sign_in.module.rule.view.RuleView;

/**
 * 规则
 *
 */

public class RuleActivity extends BaseMVPActivity<RuleView, RulePresenter> implements RuleView, ShowTabBarListener {

    @Override
    protected void initData() {
        // Starts the rule request; the presenter reaches back to this activity through webView().
        mPresenter.init();
    }

    //--------------------------------------------------------------------------------------
    //                                             MVP
    //--------------------------------------------------------------------------------------

    @Override
    protected RulePresenter createPresenter() {
        return new RulePresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.luck_rule;
    }

    @Override
    public void setTopBarViewContent(LinearLayout back, LinearLayout title, LinearLayout rightTitle) {
        // Title text shown in the top bar: "Activity rules".
        BaseTopBarView.contentTextView(this, "活动规则", title);
        BaseTopBarView.backImageView(this, back);
    }

    @Override
    public WebView webView() {
        // Looks up the web view again on each call rather than caching it.
        return (WebView) findViewById(R.id.wv);
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // The activity supplies its own top bar content through setTopBarViewContent.
        return this;
    }
}
