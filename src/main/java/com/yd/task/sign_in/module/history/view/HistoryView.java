/*
 * Exposes the tab strip and paging container a history screen must supply.
 */
package com.yd.task.sign_in.module.history.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

public interface HistoryView {

    TabLayout tabLayout();

    ViewPager viewPager();
}
