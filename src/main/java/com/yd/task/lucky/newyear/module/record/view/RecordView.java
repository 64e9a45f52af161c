/*
 * Exposes the widgets of a record screen as accessor methods, so code holding a RecordView can
 * read and fill the money and reward panels, tabs, pager, buttons and the ViewStub sections
 * without knowing the concrete screen class.
 */
package com.yd.task.lucky.newyear.module.record.view;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Record
 */
public interface RecordView {

    CollapsingToolbarLayout collapsingToolbarLayout();

    RelativeLayout moneyRelativeLayout();

    TextView moneyTextView();

    TextView moneyUnitTextView();

    /**
     * A ViewStub inflates its layout only when it is inflated or made visible, so callers must do
     * that before using the views it holds.
     */
    ViewStub moneyVs();

    RelativeLayout rewardRelativeLayout();

    TextView rewardTextView();

    TabLayout tabLayout();

    ViewPager viewPager();

    Button moneyButton();

    Button rewardButton();

    TextView rateTextView();

    ViewStub currencyVs();

    ViewStub allVs();

    ViewStub goldVs();

    TextView fldTextView();

    TextView xjhbTextView();
}
