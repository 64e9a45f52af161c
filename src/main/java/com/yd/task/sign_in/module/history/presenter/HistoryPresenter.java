/*
 * Builds a three-tab strip bound to a ViewPager whose pages come from HistoryPageFragmentAdapter,
 * then sets each tab's label from a fixed array.
 */
package com.yd.task.sign_in.module.history.presenter;

import android.text.TextUtils;

import com.yd.activity.base.Presenter;
import com.yd.task.sign_in.module.history.adapter.HistoryPageFragmentAdapter;
import com.yd.task.sign_in.module.history.view.HistoryView;

public class HistoryPresenter extends Presenter<HistoryView> {

    /**
     * The order here is tab order, with index 0 as the leftmost tab.
     */
    private String[] titles = {"未开奖", "未中奖", "已中奖"};

    public void init() {
        for (int i = 0; i < titles.length; i++) {
            getView().tabLayout().addTab(getView().tabLayout().newTab());
        }
        getView().tabLayout().setupWithViewPager(getView().viewPager(), false);

        HistoryPageFragmentAdapter adapter = new HistoryPageFragmentAdapter(mActivity.getSupportFragmentManager());
        getView().viewPager().setOffscreenPageLimit(0);
        getView().viewPager().setAdapter(adapter);

        // Labels are applied after the adapter is attached, so they are what the tabs show.
        // getTabAt returns null past the tab count, hence the check.
        for (int i = 0; i < titles.length; i++) {
            if (getView().tabLayout().getTabAt(i) != null && !TextUtils.isEmpty(titles[i])) {
                getView().tabLayout().getTabAt(i).setText(titles[i]);
            }
        }
    }
}
