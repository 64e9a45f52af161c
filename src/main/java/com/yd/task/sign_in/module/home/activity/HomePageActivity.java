/*
 * Hosts the sign-in home screen: it names sign_in_home as its layout, creates a HomePresenter and
 * hands the screen's behaviour to it. Lifecycle events (resume, pause and activity results) are
 * forwarded to the presenter only when one is attached, and initData asks it to init. As the
 * HomeView, the activity lets whoever holds it reach each widget through a getter that looks the
 * view up by id. The activity keeps no view references of its own.
 */
package com.yd.task.sign_in.module.home.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.base.BaseMVPActivity;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.module.home.presenter.HomePresenter;
import com.yd.task.sign_in.module.home.view.HomeView;
import com.yd.task.simple.luck.weight.GradientTextView;
import com.yd.task.sign_in.weight.WaveViewByBezier;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseMVPActivity<HomeView, HomePresenter> implements HomeView {

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.init();
        }
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected int rootLayoutId() {
        return R.layout.sign_in_home;
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public List<WaveViewByBezier> waveViews() {
        List<WaveViewByBezier> waveViewByBeziers = new ArrayList<>();
        waveViewByBeziers.add((WaveViewByBezier) findViewById(R.id.wave));
        waveViewByBeziers.add((WaveViewByBezier) findViewById(R.id.wave1));
        return waveViewByBeziers;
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
    public TextView openingTimeTextView() {
        return findViewById(R.id.opening_time_tv);
    }

    @Override
    public ImageView pondImageView() {
        return findViewById(R.id.pond_iv_);
    }

    @Override
    public TextView rankTextView() {
        return findViewById(R.id.rank_tv);
    }

    @Override
    public ImageView recordImageView() {
        return findViewById(R.id.record_iv);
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
    public GradientTextView numberTextView() {
        return findViewById(R.id.number_tv);
    }

    @Override
    public TextView descTextView() {
        return findViewById(R.id.desc_tv);
    }

    @Override
    public Button historyButton() {
        return findViewById(R.id.history_btn);
    }

    @Override
    public Button taskButton() {
        return findViewById(R.id.task_btn);
    }

    @Override
    public RecyclerView taskRecyclerView() {
        return findViewById(R.id.task_rv);
    }

    @Override
    public Button submitButton() {
        return findViewById(R.id.submit_btn);
    }

    @Override
    public Button orderButton() {
        return findViewById(R.id.order_btn);
    }

    @Override
    public RecyclerView prizeRecyclerView() {
        return findViewById(R.id.prize_rv);
    }

    @Override
    public LinearLayout prizeLinearLayout() {
        return findViewById(R.id.prize_ll_);
    }

    @Override
    public TextView orderTextView() {
        return findViewById(R.id.order_tv);
    }

    @Override
    public RelativeLayout adRelativeLayout() {
        return findViewById(R.id.ad_rl);
    }

    @Override
    public LinearLayout taskLinearLayout() {
        return findViewById(R.id.task_ll_);
    }

    @Override
    public LinearLayout bottomLinearLayout() {
        return findViewById(R.id.bottom_ll_);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
