package com.yd.task.cpc.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.cpc.R;
import com.yd.task.cpc.presenter.DeepLinkPresenter;
import com.yd.task.cpc.view.DeepLinkView;

/**
 * Screen that lists apps to try. The presenter does the loading and gets the list view through
 * recyclerView().
 */
public class DeepLinkActivity extends BaseMVPActivity<DeepLinkView, DeepLinkPresenter> implements DeepLinkView,
        ShowTabBarListener {

    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected DeepLinkPresenter createPresenter() {
        return new DeepLinkPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.deep_activity_application;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLinearLayout, LinearLayout titleLinearLayout, LinearLayout rightLinearLayout) {
        BaseTopBarView.backImageView(DeepLinkActivity.this, leftLinearLayout);
        BaseTopBarView.contentTextView(DeepLinkActivity.this, "应用列表", titleLinearLayout);
    }

    @Override
    public RecyclerView recyclerView() {
        // Looked up again on every call rather than cached.
        return (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, before the base class finishes destroying the activity.
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        // The activity itself supplies the top bar content through setTopBarViewContent.
        return this;
    }
}
