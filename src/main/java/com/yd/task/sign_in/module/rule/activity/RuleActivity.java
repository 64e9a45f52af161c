/*
 * Shows the rules page inside the base MVP activity using the sign_in_rule layout. initData starts
 * a RulePresenter, which fetches the rule HTML and loads it into the WebView this activity hands
 * out through RuleView. The top bar gets a centred title and a back icon.
 */
package com.yd.task.sign_in.module.rule.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.module.rule.presenter.RulePresenter;
import com.yd.task.sign_in.module.rule.view.RuleView;

public class RuleActivity extends BaseMVPActivity<RuleView, RulePresenter> implements RuleView, ShowTabBarListener {
    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected RulePresenter createPresenter() {
        return new RulePresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.sign_in_rule;
    }

    @Override
    public void setTopBarViewContent(LinearLayout topBarLinearLayoutLeftContent, LinearLayout topBarLinearLayoutCenterContent, LinearLayout topBarLinearLayoutRightContent) {
        // The centre slot gets the page title and the left slot a back icon, both built by
        // BaseTopBarView.
        BaseTopBarView.contentTextView(this, "活动规则", topBarLinearLayoutCenterContent);
        BaseTopBarView.backImageView(this, topBarLinearLayoutLeftContent);
    }

    @Override
    public WebView webView() {
        // Looked up again on each call, not cached; the presenter calls it twice per page load.
        return findViewById(R.id.wv);
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // Hands this activity to the base class as its top-bar listener.
        return this;
    }
}
