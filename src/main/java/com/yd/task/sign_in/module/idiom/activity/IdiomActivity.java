/*
 * Hosts the idiom challenge screen in the base MVP activity and serves as its view. The base class
 * obtains the presenter from createPresenter, calls initData to start it, and builds the top bar
 * through setTopBarViewContent. Most accessors look their widget up from the inflated layout on
 * every call. The title text view is the exception: it is built with the top bar, so it exists
 * only after setTopBarViewContent has run.
 */
package com.yd.task.sign_in.module.idiom.activity;

import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.module.idiom.presenter.IdiomPresenter;
import com.yd.task.sign_in.module.idiom.view.IdiomView;
import com.yd.task.simple.luck.weight.SlideScrollView;

/**
 * 成语界面
 */
public class IdiomActivity extends BaseMVPActivity<IdiomView, IdiomPresenter> implements IdiomView, ShowTabBarListener {

    /**
     * Built in setTopBarViewContent rather than found in the layout, so titleTextView() returns
     * null until the top bar has been set up.
     */
    private TextView titleTextView;

    @Override
    protected IdiomPresenter createPresenter() {
        return new IdiomPresenter();
    }

    @Override
    public int getTopBarColor() {
        // Fully transparent, so the content shows through a top bar that overlaps it (see
        // isOverlapTopic).
        return Color.parseColor("#00000000");
    }

    @Override
    public void setTopBarViewContent(LinearLayout backLayout, LinearLayout titleLayout, LinearLayout extraLayout) {
        titleTextView = BaseTopBarView.contentTextView(this, "成语闯关", titleLayout);
        // The title starts fully transparent and so unseen; titleTextView() exposes it, so other
        // code can change its colour later.
        titleTextView.setTextColor(Color.parseColor("#00000000"));

        ImageView backImageView = BaseTopBarView.backImageView(this, backLayout);
        backImageView.setImageResource(R.drawable.yd_base_back_selector1);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base teardown runs, while the activity is still in
        // place.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.initData();
        }
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.sign_in_activity_idiom;
    }

    /**
     * Accessors like this one call findViewById each time and cache nothing, so they return null
     * if the id is not in the inflated layout.
     */
    @Override
    public TextView headTextView() {
        return findViewById(R.id.head_tv);
    }

    @Override
    public TextView totalNumberTextView() {
        return findViewById(R.id.total_number_tv);
    }

    @Override
    public TextView descTextView() {
        return findViewById(R.id.desc_tv);
    }

    @Override
    public RelativeLayout containerRelativeLayout() {
        return findViewById(R.id.rl_container);
    }

    @Override
    public TextView adDescTextView() {
        return findViewById(R.id.ad_desc_tv);
    }

    @Override
    public TextView adTitleTextView() {
        return findViewById(R.id.ad_title_tv);
    }

    @Override
    public ImageView adImageView() {
        return findViewById(R.id.ad_iv);
    }

    @Override
    public ImageView adIconImageView() {
        return findViewById(R.id.icon_iv);
    }

    @Override
    public Button adButton() {
        return findViewById(R.id.ad_btn);
    }

    @Override
    public TextView titleTextView() {
        return titleTextView;
    }

    @Override
    public SlideScrollView scrollView() {
        return findViewById(R.id.scroll_view);
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public boolean isOverlapTopic() {
        // Reports that the top bar sits on top of the content rather than above it, which goes
        // with the transparent bar colour.
        return true;
    }

}
