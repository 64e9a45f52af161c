/*
 * Hosts the idiom screen on the base MVP activity: it creates an IdiomPresenter, inflates
 * luck_activity_idiom and implements IdiomView by handing back widgets from that layout. The top
 * bar is fully transparent, and the title text created inside it is transparent as well. The
 * activity also serves as its own ShowTabBarListener. The presenter is started in initData and
 * released in onDestroy, and both calls are skipped when no presenter exists.
 */
package com.yd.task.simple.luck.module.idiom.activity;

import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.module.idiom.presenter.IdiomPresenter;
import com.yd.task.simple.luck.module.idiom.view.IdiomView;
import com.yd.task.simple.luck.weight.SlideScrollView;

public class IdiomActivity extends BaseMVPActivity<IdiomView, IdiomPresenter> implements IdiomView, ShowTabBarListener {
    /**
     * Assigned only in setTopBarViewContent, so titleTextView() returns null until that method has
     * run.
     */
    private TextView titleTextView;

    @Override
    public int getTopBarColor() {
        // An alpha of 00 in the ARGB string makes the bar fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public void setTopBarViewContent(LinearLayout backLayout, LinearLayout titleLayout, LinearLayout rightLayout) {
        titleTextView = BaseTopBarView.contentTextView(this, "成语闯关", titleLayout);
        titleTextView.setTextColor(Color.parseColor("#00000000"));
        BaseTopBarView.backImageView(this, backLayout).setImageResource(R.drawable.yd_base_back_selector1);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class runs its own destruction.
        if (mPresenter!=null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        if (mPresenter!=null) {
            mPresenter.initData();
        }
    }

    @Override
    protected IdiomPresenter createPresenter() {
        return new IdiomPresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.luck_activity_idiom;
    }

    /**
     * This accessor and the others like it call findViewById on every call instead of caching the
     * result, so each one returns null if its id is absent from the inflated layout.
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
        return true;
    }
}
