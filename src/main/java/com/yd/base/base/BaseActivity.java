/*
 * Builds every screen from one frame layout. onCreate inflates the subclass layout into the
 * content area, lets the screen fill the top bar or hides it, and colors the bar from the stored
 * master color. Only then does it call init. Subclasses may override the bar color, the overlap
 * and the listener lookup.
 */
package com.yd.base.base;

import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yd.base.helper.HDBaseDataStorage;

/**
 * A screen of the SDK: the top bar (its three slots filled by the ShowTabBarListener), the
 * content of getRootLayoutId() and a progress overlay.
 */
public abstract class BaseActivity extends CustomActivity {

    /**
     * Both fields are the screen itself, kept under two types for subclasses and their inner
     * classes.
     */
    protected Context mContext;

    protected FragmentActivity mActivity;

    private LinearLayout topicRootLinearLayout;

    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(R.layout.yd_base_activity);
        topicRootLinearLayout = (LinearLayout) findViewById(R.id.yd_base_top_bar);
        progressView = findViewById(R.id.yd_base_progress);
        ViewGroup content = (ViewGroup) findViewById(R.id.yd_base_content);
        LayoutInflater.from(this).inflate(getRootLayoutId(), content, true);
        ShowTabBarListener listener = getShowTabBarListener();
        if (listener != null) {
            listener.setTopBarViewContent((LinearLayout) findViewById(R.id.yd_base_top_left),
                    (LinearLayout) findViewById(R.id.yd_base_top_center),
                    (LinearLayout) findViewById(R.id.yd_base_top_right));
        } else {
            // Without a listener the bar is hidden, but its color is still set below.
            topicRootLinearLayout.setVisibility(View.GONE);
        }
        topicRootLinearLayout.setBackgroundColor(getTopBarColor());
        // Assumes the content container sits in a RelativeLayout; an anchor of 0 drops any BELOW
        // rule so the content starts at the top, under the bar.
        if (isOverlapTopic()) {
            ((RelativeLayout.LayoutParams) content.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
        }
        // Runs last, so init can find views in both the content and the top bar.
        init();
    }

    protected abstract int getRootLayoutId();

    protected abstract void init();

    /**
     * The screen itself when it fills the top bar.
     */
    protected ShowTabBarListener getShowTabBarListener() {
        return this instanceof ShowTabBarListener ? (ShowTabBarListener) this : null;
    }

    public int getTopBarColor() {
        // Color.parseColor throws IllegalArgumentException if the returned color cannot be parsed.
        return Color.parseColor(HDBaseDataStorage.getInstance().getMasterColor());
    }

    /**
     * true: the content starts under the top bar instead of below it.
     */
    public boolean isOverlapTopic() {
        return false;
    }

    public LinearLayout getTopicRootLinearLayout() {
        return topicRootLinearLayout;
    }

    public void showProgressBar(final boolean cancelable) {
        progressView.setVisibility(View.VISIBLE);
        // Each call replaces the listener; a click on the overlay closes it only when cancelable,
        // and is otherwise consumed.
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    hideProgressBar();
                }
            }
        });
    }

    public void hideProgressBar() {
        progressView.setVisibility(View.GONE);
    }
}
