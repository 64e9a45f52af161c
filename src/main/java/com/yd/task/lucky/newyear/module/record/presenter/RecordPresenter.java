/*
 * Drives a two-tab record screen: a ViewPager backed by two RecordFragment instances, plus a
 * header showing the user's balances. init must run first, because it wires the tabs, creates the
 * fragments, sets the pager adapter and requests the user profile. onResume and the second
 * fragment's refresh callback request the profile again. Each response renames the tabs, picks a
 * header stub by profile type, counts the shown numbers up from their current text, and makes this
 * presenter the click listener for the withdraw and exchange controls. onClick then launches the
 * withdrawal or mall screen, using the profile kept in the money button's tag.
 */
package com.yd.task.lucky.newyear.module.record.presenter;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.yd.base.base.Presenter;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.task.lucky.newyear.Navigator;
import com.yd.task.lucky.newyear.helper.LuckyNewYearDataStorage;
import com.yd.task.lucky.newyear.helper.LuckyNewYearHttpDataStorage;
import com.yd.task.lucky.newyear.module.record.fragment.RecordFragment;
import com.yd.task.lucky.newyear.module.record.view.RecordView;
import com.yd.task.lucky.newyear.pojo.profile.ProfilePoJo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecordPresenter extends Presenter<RecordView> implements View.OnClickListener {

    /**
     * Pages in pager order: index 0 is built with 0 and index 1 with 1. FragmentAdapter reads this
     * list, so init fills it before setting the adapter.
     */
    private final List<RecordFragment> fragments = new ArrayList<>();
    /**
     * Default tab texts and page titles. loadData may overwrite the visible tab texts with server
     * titles, but getPageTitle still returns these.
     */
    private final String[] mTitles = {"奖品明细", "实物奖品"};

    public void init() {
        initTabLayout();
        fragments.add(RecordFragment.newInstance(0));
        fragments.add(RecordFragment.newInstance(1));
        getView().viewPager().setAdapter(new FragmentAdapter(mActivity.getSupportFragmentManager()));
        // Only the second fragment's refresh callback reloads the profile.
        fragments.get(1).setOnDismissListener(new RecordFragment.OnRefreshListener() {
            @Override
            public void refresh() {
                requestGetUserInfo();
            }
        });
        requestGetUserInfo();
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        // Pager swipes move the tab selection, and tab taps move the pager. If adding the
        // tab-selected listener throws, setupWithViewPager is used instead.
        getView().viewPager().addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(getView().tabLayout()));
        try {
            getView().tabLayout().addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(getView().viewPager()));
        } catch (Throwable e) {
            getView().tabLayout().setupWithViewPager(getView().viewPager());
        }
        // One tab is added per title, in order.
        for (int i = 0; i < mTitles.length; i++) {
            getView().tabLayout().addTab(getView().tabLayout().newTab().setText(mTitles[i]));
        }
        getView().tabLayout().setSelectedTabIndicatorColor(Color.parseColor("#F7B700"));   //设置滑块的颜色
        // Rounded, content-width indicator. If these calls throw at runtime, the Throwable is
        // swallowed and the default indicator stays.
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtils.dip2px(4));
            getView().tabLayout().setSelectedTabIndicator(gradientDrawable);
            getView().tabLayout().setTabIndicatorFullWidth(false);
        } catch (Throwable e) {
        }
        getView().tabLayout().setSelectedTabIndicatorHeight(DensityUtils.dip2px(1.5f));
        getView().tabLayout().setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#F7B700"));
    }

    private void requestGetUserInfo() {
        LuckyNewYearHttpDataStorage.getInstance().requestGetUserInfo(new LuckyNewYearHttpDataStorage.OnHttpDataListener<ProfilePoJo>() {
            @Override
            public void resort(ProfilePoJo userInfoPoJo) {
                // A response arriving after mActivity is cleared is dropped.
                if (mActivity == null) {
                    return;
                }
                loadData(userInfoPoJo);
            }

            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());
            }
        });
    }

    private void loadData(ProfilePoJo profilePoJo) {
        // Only the first two server titles are applied, one per tab; any extra titles are ignored.
        if (profilePoJo.titles != null) {
            for (int i = 0; i < profilePoJo.titles.size(); i++) {
                if (i < 2) {
                    getView().tabLayout().getTabAt(i).setText("" + profilePoJo.titles.get(i));
                }
            }
        }
        // Type 4 hides the header. Type 0 shows balance and reward, 1 and 2 show balance only
        // through different stubs, and 3 shows reward only. Any other type shows the header
        // without loading values. A stub getter that returns null skips inflation.
        if (profilePoJo.type == 4) {
            getView().collapsingToolbarLayout().setVisibility(View.GONE);
        } else {
            getView().collapsingToolbarLayout().setVisibility(View.VISIBLE);
            switch (profilePoJo.type) {
                case 0:
                    if (getView().allVs() != null) {
                        getView().allVs().inflate();
                    }
                    loadIntegral(profilePoJo);
                    loadRewardData(profilePoJo);
                    break;
                case 1:
                    if (getView().currencyVs() != null) {
                        getView().currencyVs().inflate();
                    }
                    loadIntegral(profilePoJo);
                    break;
                case 2:
                    if (getView().moneyVs() != null) {
                        getView().moneyVs().inflate();
                    }
                    loadIntegral(profilePoJo);
                    break;
                case 3:
                    if (getView().goldVs() != null) {
                        getView().goldVs().inflate();
                    }
                    loadRewardData(profilePoJo);
                    break;
            }
        }
    }

    private void loadIntegral(ProfilePoJo profilePoJo) {
        // Counts up over 500 ms from the number currently displayed to the new balance, so the
        // text view must hold an integer string.
        ValueAnimator integralAnimator = ValueAnimator.ofInt(Integer.parseInt(getView().moneyTextView().getText().toString()), profilePoJo.balance);
        integralAnimator.setDuration(500);
        integralAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getView().moneyTextView().setText("" + animation.getAnimatedValue().toString());
            }
        });
        integralAnimator.start();
        // realMoney is balance divided by rate, kept to two decimals with half-up rounding. For
        // example 12345 / 10000 = 1.2345 becomes "1.23". A rate of 0 gives "0.00".
        getView().rateTextView().setText(String.format("%s金币=1元", profilePoJo.rate));
        BigDecimal rate = new BigDecimal(profilePoJo.rate);
        BigDecimal balance = new BigDecimal(profilePoJo.balance);
        String realMoney;
        if (profilePoJo.rate != 0) {
            realMoney = balance.divide(rate, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else {
            realMoney = "0.00";
        }
        getView().moneyUnitTextView().setText(String.format("约%s元", realMoney));
        // Any result of "0.00" hides the approximate-yuan label, including small balances; for
        // example 40 / 10000 = 0.004 rounds to "0.00".
        getView().moneyUnitTextView().setVisibility(realMoney.equals("0.00") ? View.GONE : View.VISIBLE);
        getView().xjhbTextView().setText(profilePoJo.cashDesc);
        // The profile is stored on the button so onClick can compute the withdrawal later.
        getView().moneyButton().setTag(profilePoJo);
        getView().moneyButton().setOnClickListener(this);
        if (getView().moneyRelativeLayout() != null) {
            getView().moneyRelativeLayout().setOnClickListener(this);
        }
        if (getView().rewardButton() != null) {
            getView().rewardButton().setOnClickListener(this);
        }
    }

    private void loadRewardData(ProfilePoJo userInfoPoJo) {
        getView().rewardButton().setOnClickListener(this);
        if (getView().rewardRelativeLayout() != null) {
            getView().rewardRelativeLayout().setOnClickListener(this);
        }
        // Same count-up as the balance, but on the integral and the reward text.
        ValueAnimator integralAnimator = ValueAnimator.ofInt(Integer.parseInt(getView().rewardTextView().getText().toString()), userInfoPoJo.integral);
        integralAnimator.setDuration(500);
        integralAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getView().rewardTextView().setText("" + animation.getAnimatedValue().toString());
            }
        });
        integralAnimator.start();
        getView().fldTextView().setText(userInfoPoJo.exchangeDesc);
    }

    /**
     * Left empty; nothing happens here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {
        // Reacts only once a profile has been tagged. It repeats the balance/rate calculation and
        // launches the task screen with code 12, the balance, the yuan string, the rate and a
        // color, then reports the click.
        if (v == getView().moneyButton() || v == getView().moneyRelativeLayout()) {
            if (getView().moneyButton().getTag() != null) {
                ProfilePoJo profilePoJo = (ProfilePoJo) getView().moneyButton().getTag();
                String moneyStr;
                //换取的钱数
                if (profilePoJo.rate != 0) {
                    BigDecimal rate = new BigDecimal(profilePoJo.rate);
                    BigDecimal balance = new BigDecimal(profilePoJo.balance);
                    moneyStr = balance.divide(rate, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
                } else {
                    moneyStr = "0.00";
                }
                Navigator.getInstance().launchTaskDeal(v.getContext(), 12, String.valueOf(profilePoJo.balance), moneyStr, profilePoJo.rate, Color.parseColor("#6236FF"));
                reportBaiDuAnalyseEvent("WithdrawalButtonClick", "点击提现");
            }
        } else if (v == getView().rewardButton() || v == getView().rewardRelativeLayout()) {
            Navigator.getInstance().launchMall(mActivity, LuckyNewYearDataStorage.getInstance().getNickName(), LuckyNewYearDataStorage.getInstance().getChannel(), LuckyNewYearDataStorage.getInstance().getVirtualUserId());
            reportBaiDuAnalyseEvent("ExchangeButtonClick", "点击兑换");
        }
    }

    /**
     * Reloads the profile on every resume, so the header counts up to fresh values.
     */
    public void onResume() {
        requestGetUserInfo();
    }

    /**
     * Serves the prebuilt fragments list; the count and items come from it, and the titles come
     * from mTitles.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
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
}
