/*
 * Sets up a tab bar over a ViewPager whose pages are OrderFragment instances, one for each order
 * status in mTypes, titled from mTitles at the same index. Back sets result code 217 with no data.
 */
package com.yd.task.exchange.mall.activity.order;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.yd.base.base.BaseActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.frgment.OrderFragment;
import com.yd.task.exchange.mall.helper.ExchangeConstants;

/**
 * My orders: one OrderFragment tab per order status.
 */
public class OrderDetailActivity extends BaseActivity implements ShowTabBarListener {

    /**
     * Titles and types are paired by index: getCount uses mTypes while getPageTitle indexes
     * mTitles, so both arrays must stay the same length.
     */
    private final String[] mTitles = {"未完成", "已完成", "全部"};
    private final int[] mTypes = {ExchangeConstants.Stauts.ORDER_UNCOMPLETED, ExchangeConstants.Stauts.ORDER_COMPLETED, ExchangeConstants.Stauts.ORDER_ALL};

    @Override
    protected int getRootLayoutId() {
        return R.layout.exchange_activity_detail_coupon;
    }

    @Override
    protected void init() {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        tabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#FD9700"));
        // With the indicator transparent, only the text colour marks the selected tab: #FD9700
        // against #333333.
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        // A limit equal to the page count keeps every tab's fragment alive, so switching tabs does
        // not rebuild or reload them.
        viewPager.setOffscreenPageLimit(mTypes.length);
        // FragmentPagerAdapter calls getItem only when no fragment yet exists for that position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }

            @Override
            public Fragment getItem(int position) {
                return OrderFragment.newInstance(mTypes[position]);
            }

            @Override
            public int getCount() {
                return mTypes.length;
            }
        });
        // Creates one tab per page from getPageTitle and keeps the selected tab and page in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getTopBarColor() {
        return Color.WHITE;
    }

    @Override
    public void setTopBarViewContent(LinearLayout topLeftLayout, LinearLayout topCenterLayout, LinearLayout topRightLayout) {
        BaseTopBarView.backImageView(this, topLeftLayout).setImageResource(R.drawable.yd_base_back_normal);
        BaseTopBarView.contentTextView(this, "我的订单", topCenterLayout).setTextColor(Color.BLACK);
    }

    @Override
    public void onBackPressed() {
        // Result code 217 carries no data; super.onBackPressed then finishes the activity.
        setResult(217);
        super.onBackPressed();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
