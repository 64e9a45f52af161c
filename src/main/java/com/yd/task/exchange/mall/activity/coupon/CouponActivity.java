/*
 * Shows a paged three-column grid of entries fetched from the exchange service and loads the next
 * page whenever the list asks for more. initData builds the views and adapter, then fires the
 * first request; each later page comes through the more-listener set up in initView. A success
 * advances the page counter, passes the server's has-more flag to both the base list and the
 * adapter, and replaces the top-bar title with the name the response carries. Both the success and
 * the error path show the empty-state image whenever the adapter holds no data.
 */
package com.yd.task.exchange.mall.activity.coupon;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.util.MyLayoutAnimationHelper;
import com.yd.base.util.gson.GsonUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.home.adapter.CouponAdapter;
import com.yd.task.exchange.mall.base.BaseListActivity;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.coupon.ProductMoreListPoJo;

/**
 * Describe：优惠券
 */
public class CouponActivity extends BaseListActivity implements ShowTabBarListener {

    /**
     * Created in initView and read by the span lookup and by both request callbacks.
     */
    private CouponAdapter couponAdapter;
    private RecyclerView mRv;
    private ImageView mNoIv;

    /**
     * Title shown in the top bar until a successful response overwrites it with the server's name.
     */
    private static final String TITLE = "热门神券";

    @Override
    protected void initData() {
        // initView must run first, because the request callbacks use the adapter and views it
        // assigns.
        initView();
        requestExchangeMore();
    }

    @Override
    protected int getRootView() {
        return R.layout.exchange_activity_list;
    }

    private void requestExchangeMore() {
        setRequesting(true);

        // Asks for the current page with 15 entries per page; the third argument is sent as null.
        ExchangeHttpDataStorage.getInstance().requestExchangeMore(getPage(), 15, null, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String data) {
                setRequesting(false);

                // Only a success advances the page counter.
                addPage();
                BaseToGsonPoJo toGsonPoJo = GsonUtils.jsonToObject(data, ProductMoreListPoJo.class);

                // The server's has-more flag decides whether the base list fires the more-listener
                // again.
                setCanRequestData(((ProductMoreListPoJo) toGsonPoJo.getData()).isMore());

                // Plays the entrance animation only while the adapter is still empty, which is the
                // first page; the number is passed as-is.
                if (0 == couponAdapter.getItemCount()) {
                    MyLayoutAnimationHelper.getInstance().playLayoutAnimation(mRv, 789321);
                }
                couponAdapter.setListData(((ProductMoreListPoJo) toGsonPoJo.getData()).getProductPoJos());
                couponAdapter.setLoadFinish(((ProductMoreListPoJo) toGsonPoJo.getData()).isMore());
                // mTitleTv is assigned only in setTopBarViewContent, so that must have run before
                // a response arrives.
                mTitleTv.setText(((ProductMoreListPoJo) toGsonPoJo.getData()).getName());
                // Uses the data count, not the item count that the span lookup and the animation
                // check read.
                mNoIv.setVisibility(0 == couponAdapter.getDataCount() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(Exception e) {
                // A failed page may be asked for again.
                setRequesting(false);
                mNoIv.setVisibility(0 == couponAdapter.getDataCount() ? View.VISIBLE : View.GONE);
                LogUtil.printE(e.getMessage());
            }
        });
    }

    private void initView() {
        mRv = findViewById(R.id.rv);
        mNoIv = findViewById(R.id.no_iv);

        couponAdapter = new CouponAdapter();

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last adapter position spans all three columns and every other position takes
                // one; with getItemCount() of 7, positions 0 to 5 fill two rows and position 6
                // gets a full row.
                if (position == couponAdapter.getItemCount() - 1)
                    return 3;
                return 1;
            }
        });
        mRv.setLayoutManager(manager);
        mRv.setAdapter(couponAdapter);
        // Starts in the not-finished state before any page arrives.
        couponAdapter.setLoadFinish(false);

        setListMoreListener(mRv, new OnMoreListener() {
            @Override
            public void more() {
                requestExchangeMore();
            }
        });
    }

    private TextView mTitleTv;

    @Override
    public int getTopBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    public void setTopBarViewContent(LinearLayout topLeftLayout, LinearLayout topCenterLayout, LinearLayout topRightLayout) {
        ImageView imageView = BaseTopBarView.backImageView(this, topLeftLayout);
        imageView.setImageResource(R.drawable.yd_base_back_normal);

        mTitleTv = BaseTopBarView.contentTextView(this, TITLE, topCenterLayout);
        mTitleTv.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

}
