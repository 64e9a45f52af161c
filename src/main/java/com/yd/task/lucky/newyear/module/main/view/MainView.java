/*
 * Gives MainPresenter each widget of the main screen through one accessor per view. The presenter
 * can then fill and wire the screen without holding the layout itself. How each view is found is
 * left to whatever implements the interface.
 */
package com.yd.task.lucky.newyear.module.main.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The main screen's views, as MainPresenter reaches them.
 */
public interface MainView {

    ScrollView scrollView();

    TextView titleTextView();

    ImageView titleImageView();

    ImageView descImageView();

    ImageView descImageView1();

    FrameLayout noticeFrameLayout();

    AdapterViewFlipper noticeAdapterViewFlipper();

    RelativeLayout noticeRelativeLayout();

    TextView ruleTextView();

    TextView recordTextView();

    RecyclerView gameConsoleRecyclerView();

    RelativeLayout luckyBtnRelativeLayout();

    TextView luckyTipsTextView();

    ImageView auraImageView();

    TextView tipsTextView();

    TextView rewardTitleTextView();

    TextView rewardDescTextView();

    RecyclerView rewardListRecyclerView();

    RecyclerView rewardExhibitionRecyclerView();

    TextView allNumberTextView();

    /**
     * The pager and the two image views after it are returned as plain views. Any paging they
     * drive is set up by the caller.
     */
    ViewPager viewpager();

    ImageView allLeftIvBtn();

    ImageView allRightIvBtn();
}
