/*
 * Runs the exchange mall home screen. Its header shows a currency balance, unit, records and
 * details links, and its list of sections comes from one list request. Later product pages are
 * fetched on scroll and passed into the nested grid of each section whose type is 16. Control runs
 * initData, initView, requestExchangeList, then loadData. The coupon and order screens are opened
 * for a result, and a result with both codes equal to 217 reloads the list. The isResultData flag,
 * shared between onActivityResult and loadData, then keeps the existing list in place.
 */
package com.yd.task.exchange.mall.activity.home;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.util.gson.GsonUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.coupon.CouponDetailActivity;
import com.yd.task.exchange.mall.activity.home.adapter.EntityAdapter;
import com.yd.task.exchange.mall.activity.home.adapter.HomeAdapter;
import com.yd.task.exchange.mall.activity.order.OrderDetailActivity;
import com.yd.task.exchange.mall.base.BaseListActivity;
import com.yd.task.exchange.mall.helper.ExchangeDataStorage;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.coupon.ProductMoreListPoJo;
import com.yd.task.exchange.mall.pojo.home.HomePoJo;
import com.yd.task.exchange.mall.pojo.home.ItemPoJo;

public class HomeActivity extends BaseListActivity implements ShowTabBarListener, View.OnClickListener {


    @Override
    protected int getRootView() {
        return R.layout.exchange_activity_home;
    }

    private TextView mCurrencyTv;
    private TextView mCurrencyNameTv;
    private TextView mOrderTv;
    private TextView mDetailTv;
    private ImageView mNoIv;
    private TextView rightTextView;

    private HomeAdapter homeAdapter;
    /**
     * Set by onActivityResult and read in loadData to decide whether the section list may be
     * replaced.
     */
    private boolean isResultData;
    private static final String TITLE = "兑换商城";
    private static final String COUPONS = "优惠券";

    @Override
    protected void initData() {
        initView();
        requestExchangeList();
    }

    private void requestExchangeList() {
        // The progress bar shows only while the adapter has no list at all, so reloads after an
        // activity result run without it.
        if (homeAdapter.getDatas() == null) {
            showProgressBar(true);
        }
        ExchangeHttpDataStorage.getInstance().requestExchangeList(new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(final String data) {
                hideProgressBar();
                loadData(data);
            }

            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());
                hideProgressBar();
                // After a failure the empty image appears only if nothing is listed yet.
                mNoIv.setVisibility(homeAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void requestExchangeMore() {
        setRequesting(true);
        ExchangeHttpDataStorage.getInstance().requestExchangeMore(getPage(), 16, null, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String data) {
                try {
                    setRequesting(false);
                    addPage();
                    BaseToGsonPoJo<ProductMoreListPoJo> baseToGsonPoJo = GsonUtils.jsonToObject(data, ProductMoreListPoJo.class);
                    // The server's more flag goes both to the base paging and to the adapter's
                    // finished state.
                    setCanRequestData(baseToGsonPoJo.getData().isMore());
                    homeAdapter.setLoadFinish(baseToGsonPoJo.getData().isMore());
                    // Every item of type 16 gets the new page in its nested EntityAdapter. This is
                    // skipped while that nested view or its adapter does not exist yet. A null
                    // list or a non-ItemPoJo element throws and is caught below.
                    for (int i = 0; i < homeAdapter.getDatas().size(); i++) {
                        if (((ItemPoJo) homeAdapter.getDatas().get(i)).getType() == 16) {
                            if (homeAdapter.getEntityRecyclerView() != null && homeAdapter.getEntityRecyclerView().getAdapter() != null) {
                                ((EntityAdapter) homeAdapter.getEntityRecyclerView().getAdapter()).setListData(baseToGsonPoJo.getData().getProductPoJos());
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.printE(e.getMessage());
                }
            }

            @Override
            public void error(Exception e) {
                // A failed page may be asked for again.
                setRequesting(false);
                LogUtil.printE(e.getMessage());
            }
        });
    }

    private void loadData(final String data) {
        try {
            BaseToGsonPoJo<HomePoJo> toGsonPoJoBaseToGsonPoJo = GsonUtils.jsonToObject(data, HomePoJo.class);
            // Animates over 500 ms from the number now shown to the new currency, for example from
            // 120 up to 150. If the shown text is not a plain integer, parseInt throws and the
            // whole header update is skipped.
            ValueAnimator animator = ValueAnimator.ofInt(Integer.parseInt(mCurrencyTv.getText().toString()), toGsonPoJoBaseToGsonPoJo.getData().getCurrency());
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mCurrencyTv.setText("" + animation.getAnimatedValue().toString());
                }
            });
            animator.start();
            // The animator's later frames overwrite this text with integers ending at the new
            // currency value.
            mCurrencyTv.setText(toGsonPoJoBaseToGsonPoJo.getData().getCurrencyStr());
            mCurrencyNameTv.setText(toGsonPoJoBaseToGsonPoJo.getData().getUnit());
            mOrderTv.setText(toGsonPoJoBaseToGsonPoJo.getData().getRecords());
            mDetailTv.setText(toGsonPoJoBaseToGsonPoJo.getData().getDetailed());
            ExchangeDataStorage.getInstance().putUnit(toGsonPoJoBaseToGsonPoJo.getData().getUnit());
            ExchangeDataStorage.getInstance().putUnitIcon(toGsonPoJoBaseToGsonPoJo.getData().getUnitIcon());
            // Once an activity result has arrived and the list holds data, only the header
            // is refreshed. The list itself is set only while it is still empty.
            if (isResultData && homeAdapter.getDataCount() != 0) {
                return;
            }
            // Reached when no result has come yet or the list is still empty.
            isResultData = false;
            homeAdapter.setData(toGsonPoJoBaseToGsonPoJo.getData().getItemPoJos());
            mNoIv.setVisibility(homeAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            LogUtil.printE(e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rightTextView) {
            // The coupon and order screens share request code 217, so a 217 result from either
            // triggers the reload in onActivityResult.
            startActivityForResult(new Intent(this, CouponDetailActivity.class), 217);
        } else if (v == mDetailTv) {
            Navigator.getInstance().navigateToMallDetailListActivity(v.getContext());
        } else if (v == mOrderTv) {
            startActivityForResult(new Intent(this, OrderDetailActivity.class), 217);
        }
    }

    private void initView() {
        mCurrencyTv = findViewById(R.id.currency_tv);
        mCurrencyNameTv = findViewById(R.id.currency_name_tv);
        mOrderTv = findViewById(R.id.order_tv);
        mDetailTv = findViewById(R.id.detail_tv);
        RecyclerView mRv = findViewById(R.id.rv);
        mNoIv = findViewById(R.id.no_iv);
        mOrderTv.setOnClickListener(this);
        mDetailTv.setOnClickListener(this);
        homeAdapter = new HomeAdapter();
        // Stable ids must be set before the adapter is attached below, because RecyclerView
        // rejects the change once the adapter has observers.
        homeAdapter.setLoadFinish(false);
        homeAdapter.setHasStableIds(true);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(homeAdapter);
        // Change animations are turned off so updated rows redraw without a cross-fade. The cast
        // sits in a try because the animator may not be a SimpleItemAnimator, and a null animator
        // skips the call.
        try {
            RecyclerView.ItemAnimator itemAnimator = mRv.getItemAnimator();
            if (itemAnimator != null) {
                ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            LogUtil.printE(e.getMessage());
        }
        // The first load-more request asks for page 2. Allowing data up front lets it fire before
        // any more-response has arrived.
        setPage(2);
        setCanRequestData(true);
        setRareListMoreListener(mRv, new OnMoreListener() {
            @Override
            public void more() {
                requestExchangeMore();
            }
        });
    }

    @Override
    public int getTopBarColor() {
        return Color.parseColor("#6236FF");
    }

    @Override
    public void setTopBarViewContent(LinearLayout mLtbBackContainer, LinearLayout mLtbContentContainer, LinearLayout mLtbRightContainer) {
        BaseTopBarView.backImageView(this, mLtbBackContainer);
        TextView textView = BaseTopBarView.contentTextView(this, TITLE, mLtbContentContainer);
        textView.setTextColor(getResources().getColor(R.color.white));
        // The right-hand coupons text is kept in a field so onClick can tell it apart from the
        // header links.
        rightTextView = BaseTopBarView.contentTextView(this, COUPONS, mLtbRightContainer);
        rightTextView.setTextSize(14);
        rightTextView.setTextColor(getResources().getColor(R.color.white));
        rightTextView.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is set on every result, whatever the codes, and from then on keeps loadData from
        // replacing a list that already holds data.
        isResultData = true;
        // Only a result where both codes are 217 reloads. Any other result still sets the flag
        // above.
        if (requestCode == 217 && resultCode == 217) {
            requestExchangeList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a resume analytics event, paired with the pause event in onPause.
        baiDuAnalyseCustomResume("兑换商城渲染完成");
    }

    @Override
    protected void onPause() {
        super.onPause();
        baiDuAnalyseCustomPause("兑换商城页面暂停");
    }

    @Override
    public void finish() {
        // Stores type 13 in the shared ExchangeDataStorage before the screen closes.
        ExchangeDataStorage.getInstance().putType(13);
        super.finish();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
