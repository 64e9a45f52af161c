/*
 * Supplies the three pages of the history ViewPager. Each position maps to its own fragment class,
 * which is created on first request and cached in a field. Later calls for the same position
 * return that same instance.
 */
package com.yd.task.sign_in.module.history.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yd.task.sign_in.module.history.fragment.HistoryFragment;
import com.yd.task.sign_in.module.history.fragment.HistoryFragment1;
import com.yd.task.sign_in.module.history.fragment.HistoryFragment2;

public class HistoryPageFragmentAdapter extends FragmentPagerAdapter {

    /**
     * These fields cache the fragments, one per page, after their first creation.
     */
    private HistoryFragment historyFragment;
    private HistoryFragment1 historyFragment1;
    private HistoryFragment2 historyFragment2;

    public HistoryPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                if (historyFragment == null) {
                    historyFragment = new HistoryFragment();
                }
                return historyFragment;
            case 1:
                if (historyFragment1 == null) {
                    historyFragment1 = new HistoryFragment1();
                }
                return historyFragment1;
            case 2:
                if (historyFragment2 == null) {
                    historyFragment2 = new HistoryFragment2();
                }
                return historyFragment2;
        }

        // A position outside 0 to 2 gets a new empty Fragment on every call.
        return new Fragment();
    }

    @Override
    public int getCount() {
        // Fixed at three, matching the three cases handled in getItem.
        return 3;
    }
}
