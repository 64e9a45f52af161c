/*
 * Hosts three coupon lists, one per status, in a ViewPager driven by a tab strip, and reloads them
 * when a child screen returns. initView links tabs and pages in both directions, adds one tab per
 * title and creates fragments of type 0, 1 and 2 in that same order, so tab index, page index and
 * coupon status line up. onActivityResult reloads every attached list from page 1 when both codes
 * are 217, and onBackPressed hands the same code back to whoever started this screen.
 */
package com.yd.task.exchange.mall.activity.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.coupon.frgment.CouponFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailActivity extends BaseActivity implements ShowTabBarListener {


    private static final String TITLE = "优惠券明细";

    /**
     * Tab labels; position n here pairs with the fragment of type n and with getPageTitle.
     */
    private final String[] mTitles = {
            "未使用", "已使用", "已失效"
    };

    /**
     * Filled once in initView; its size is the pager's page count.
     */
    private final List<CouponFragment> fragments = new ArrayList<>();

    @Override
    protected int getRootLayoutId() {
        return R.layout.exchange_activity_detail_coupon;
    }

    @Override
    protected void init() {
        initView();
    }

    private void initView() {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        final ViewPager viewPager = findViewById(R.id.viewPager);

        // Page swipes move the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab taps move the pager; if registering that listener throws, setupWithViewPager links
        // the two instead.
        try {
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        } catch (Throwable throwable) {
            tabLayout.setupWithViewPager(viewPager);
        }

        for (String s : mTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }
        // Grey text for idle tabs and orange for the selected one; the indicator is made
        // transparent, so only the text colour marks the selection.
        tabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#FD9700"));
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        fragments.add(CouponFragment.newInstance(0));
        fragments.add(CouponFragment.newInstance(1));
        fragments.add(CouponFragment.newInstance(2));

        // A limit of 3 with three pages keeps every list alive off screen, so switching tabs does
        // not rebuild them or lose their loaded pages.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
    }

    @Override
    public int getTopBarColor() {
        return Color.WHITE;
    }

    @Override
    public void setTopBarViewContent(LinearLayout topLeftLayout, LinearLayout topCenterLayout, LinearLayout topRightLayout) {
        ImageView imageView = BaseTopBarView.backImageView(this, topLeftLayout);
        imageView.setImageResource(R.drawable.yd_base_back_normal);

        TextView textView = BaseTopBarView.contentTextView(this, TITLE, topCenterLayout);
        textView.setTextColor(Color.BLACK);
    }


    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (217 == requestCode && 217 == resultCode) {

            // Walks every fragment the support manager holds; each one with arguments is cast to
            // CouponFragment and reloaded from page 1, so any other fragment with arguments here
            // would fail the cast.
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                if (null != getSupportFragmentManager().getFragments().get(i).getArguments()) {
                    (((CouponFragment) getSupportFragmentManager().getFragments().get(i))).requestRefreshGetCoupon();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super so the result is in place when the activity finishes.
        setResult(217);
        super.onBackPressed();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
