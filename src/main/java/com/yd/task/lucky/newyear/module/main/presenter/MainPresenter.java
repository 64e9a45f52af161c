/*
 * Drives the turntable screen. init wires the adapters and click listeners, then asks for the home
 * data and the recent rewards. Each answer fills the views only while mActivity is still set.
 * homePoJo is the shared state: loadData, the page count, the pager adapter and rotate all read
 * it, and each home answer replaces it. A spin is guarded by isRotating from the click until the
 * animation ends or the request fails; it then shows the prize and reloads the home data.
 */
package com.yd.task.lucky.newyear.module.main.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.base.Presenter;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.external.lucky.adapter.NoticeAdapter;
import com.yd.task.exchange.mall.pojo.external.lucky.NoticePoJo;
import com.yd.task.lucky.newyear.Navigator;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.helper.LuckyNewYearHttpDataStorage;
import com.yd.task.lucky.newyear.module.dialog.ExchangeDialogFragment;
import com.yd.task.lucky.newyear.module.dialog.LuckyDialogFragment;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyExchangePoJo;
import com.yd.task.lucky.newyear.module.main.adapter.ProductAdapter;
import com.yd.task.lucky.newyear.module.main.view.MainView;
import com.yd.task.lucky.newyear.pojo.main.HomePoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * The turntable game: the home data fills the console, the tips, the rewards and the prizes on
 * show; the lucky button spins the console's light to the prize the server draws and shows it;
 * the notices flip; rule and record open their pages.
 */
public class MainPresenter extends Presenter<MainView> implements View.OnClickListener {

    /**
     * Three instances of one adapter class; each list must keep its own instance, since selection
     * and data are held per adapter.
     */
    private final ProductAdapter consoleAdapter = new ProductAdapter();
    private final ProductAdapter rewardAdapter = new ProductAdapter();
    private final ProductAdapter exhibitionAdapter = new ProductAdapter();
    private final NoticeAdapter noticeAdapter = new NoticeAdapter();
    private final ProductPagerAdapter pagerAdapter = new ProductPagerAdapter();
    /**
     * Starts as an empty HomePoJo rather than null, so the pager adapter and the page count can
     * read it before the first answer.
     */
    private HomePoJo homePoJo = new HomePoJo();
    /**
     * True from the lucky click until the animation ends or the draw fails; it blocks a second
     * draw while one is running.
     */
    private boolean isRotating;

    @Override
    public void init() {
        // The console is a grid four cells wide; a spin walks the cells in adapter order, not
        // around the grid's edge.
        getView().gameConsoleRecyclerView().setLayoutManager(new GridLayoutManager(mActivity, 4));
        getView().gameConsoleRecyclerView().setAdapter(consoleAdapter);
        getView().rewardListRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        getView().rewardListRecyclerView().setAdapter(rewardAdapter);
        getView().rewardExhibitionRecyclerView().setLayoutManager(new GridLayoutManager(mActivity, 3));
        getView().rewardExhibitionRecyclerView().setAdapter(exhibitionAdapter);
        getView().noticeAdapterViewFlipper().setAdapter(noticeAdapter);
        getView().viewpager().setAdapter(pagerAdapter);
        // Keeps the "n/total" label in step with swipes as well as with the arrow buttons.
        getView().viewpager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber();
            }
        });
        getView().ruleTextView().setOnClickListener(this);
        getView().recordTextView().setOnClickListener(this);
        getView().luckyBtnRelativeLayout().setOnClickListener(this);
        getView().allLeftIvBtn().setOnClickListener(this);
        getView().allRightIvBtn().setOnClickListener(this);
        // Both requests go out at once and fill separate views, so they may finish in either
        // order.
        requestHomePageData();
        requestRecentReward();
    }

    private void requestHomePageData() {
        LuckyNewYearHttpDataStorage.getInstance().requestGetHomePageData(new LuckyNewYearHttpDataStorage.OnHttpDataListener<HomePoJo>() {
            @Override
            public void resort(HomePoJo result) {
                // A screen already torn down ignores the answer.
                if (mActivity == null) {
                    return;
                }
                homePoJo = result;
                loadData();
            }

            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());
            }
        });
    }

    /**
     * Pushes every part of homePoJo to its view; both the first load and each reload after a draw
     * or a return come through here.
     */
    private void loadData() {
        ImageLoadManager.getInstance().loadBigImage(homePoJo.titleImg, getView().titleImageView());
        ImageLoadManager.getInstance().loadBigImage(homePoJo.descImg, getView().descImageView());
        ImageLoadManager.getInstance().loadBigImage(homePoJo.descImg1, getView().descImageView1());
        getView().luckyTipsTextView().setText(String.format("剩余%s次", homePoJo.number));
        getView().tipsTextView().setText(homePoJo.tips);
        getView().rewardTitleTextView().setText(homePoJo.rewardTitle);
        getView().rewardDescTextView().setText(homePoJo.rewardDesc);
        consoleAdapter.setData(homePoJo.products);
        rewardAdapter.setData(homePoJo.rewards);
        exhibitionAdapter.setData(homePoJo.exhibitions);
        // The pager is refreshed too, and getItemPosition returning POSITION_NONE makes it rebuild
        // its pages.
        pagerAdapter.notifyDataSetChanged();
        showPageNumber();
    }

    /**
     * Shows the current page counted from 1, for example "2/5" on the second of five exhibitions,
     * and nothing when there are none.
     */
    private void showPageNumber() {
        getView().allNumberTextView().setText(homePoJo.exhibitions.isEmpty() ? ""
                : (getView().viewpager().getCurrentItem() + 1) + "/" + homePoJo.exhibitions.size());
    }

    private void requestRecentReward() {
        LuckyNewYearHttpDataStorage.getInstance().requestGetRecentReward(new LuckyNewYearHttpDataStorage.OnHttpDataListener<List<NoticePoJo>>() {
            @Override
            public void resort(List<NoticePoJo> noticePoJos) {
                if (mActivity == null || noticePoJos == null) {
                    return;
                }
                noticeAdapter.setData(noticePoJos);
                getView().noticeRelativeLayout().setVisibility(noticePoJos.isEmpty() ? View.GONE : View.VISIBLE);
                getView().noticeAdapterViewFlipper().startFlipping();
            }

            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());
            }
        });
    }

    /**
     * The light runs twice round the console and stops on the prize drawn; then the prize shows
     * and the home data reloads (spins left, rewards).
     */
    private void rotate() {
        // Repeated taps while a draw is running are dropped.
        if (isRotating) {
            return;
        }
        isRotating = true;
        LuckyNewYearHttpDataStorage.getInstance().requestRotate(new LuckyNewYearHttpDataStorage.OnHttpDataListener<LuckyDialogPoJo>() {
            @Override
            public void resort(final LuckyDialogPoJo luckyDialogPoJo) {
                if (mActivity == null) {
                    return;
                }
                // A copy, so a home reload during the animation does not change the list the
                // animation counts on.
                final List<ProductPoJo> products = new ArrayList<>(homePoJo.products);
                int index = 0;
                // The last product whose id matches wins. If none matches, index stays 0 and the
                // light stops on the first cell.
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).id.equals(luckyDialogPoJo.productPoJo.id)) {
                        index = i;
                    }
                }
                // The value runs through two full laps plus index. For example, with 8 products
                // and index 3, it goes from 0 to 19, and 19 % 8 = 3 lands on the prize.
                ValueAnimator animator = ValueAnimator.ofInt(0, products.size() * 2 + index);
                animator.setDuration(2000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // max(1, …) keeps an empty product list from dividing by zero; the value
                        // is then always 0.
                        consoleAdapter.setSelected((Integer) animation.getAnimatedValue() % Math.max(1, products.size()));
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reset before the activity check, so a screen that comes back is not left
                        // blocked.
                        isRotating = false;
                        if (mActivity == null) {
                            return;
                        }
                        new LuckyDialogFragment().showDialog(mActivity.getSupportFragmentManager(), luckyDialogPoJo);
                        // Reloaded after the spin so the spins left and the rewards show the draw.
                        requestHomePageData();
                    }
                });
                animator.start();
            }

            @Override
            public void error(Exception e) {
                // A failed draw unblocks the button and shows the server's message; no animation
                // runs.
                isRotating = false;
                if (mActivity != null) {
                    showDialog("提示", e.getMessage());
                }
            }
        });
    }

    private void requestRule() {
        LuckyNewYearHttpDataStorage.getInstance().requestGetRule(new LuckyNewYearHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String rule) {
                if (mActivity != null) {
                    // The rule comes as HTML; it is reduced to plain text for the dialog's text
                    // view.
                    showDialog("活动规则", Html.fromHtml(rule).toString());
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());
            }
        });
    }

    /**
     * Callers must make sure mActivity is not null first, since its fragment manager is used.
     */
    private void showDialog(String title, String tip) {
        LuckyExchangePoJo luckyExchangePoJo = new LuckyExchangePoJo();
        luckyExchangePoJo.title = title;
        luckyExchangePoJo.tip = tip;
        new ExchangeDialogFragment().showDialog(mActivity.getSupportFragmentManager(), luckyExchangePoJo);
    }

    @Override
    public void onClick(View v) {
        // Read once for both arrow branches.
        ViewPager viewPager = getView().viewpager();
        if (v == getView().luckyBtnRelativeLayout()) {
            rotate();
            reportBaiDuAnalyseEvent("LuckyButtonClick", "点击抽奖");
        } else if (v == getView().ruleTextView()) {
            requestRule();
        } else if (v == getView().recordTextView()) {
            Navigator.getInstance().navigateToRecordActivity(mActivity);
        } else if (v == getView().allLeftIvBtn()) {
            // ViewPager keeps the index in range, so pressing left on the first page or right on
            // the last does nothing.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (v == getView().allRightIvBtn()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Back from the records (an exchange may have changed the rewards): reload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 217 triggers a reload; other results are ignored.
        if (requestCode == 217) {
            requestHomePageData();
        }
    }

    /**
     * An inner class so it reads the current homePoJo; after a reload it shows the new exhibitions
     * without its own copy.
     */
    class ProductPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return homePoJo.exhibitions.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added by hand, so the page is attached
            // once and can be returned as its own key.
            View view = ProductAdapter.bind(LayoutInflater.from(container.getContext())
                    .inflate(R.layout.lucky_item_product, container, false), homePoJo.exhibitions.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Each page is always treated as gone, so notifyDataSetChanged rebuilds all pages from
            // the new exhibitions.
            return POSITION_NONE;
        }
    }
}
