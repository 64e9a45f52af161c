/*
 * Shows a two-column grid of products fetched page by page from the exchange service, with the
 * title bar text replaced by a name the server returns. initData builds the grid and sends the
 * first request, and the more-listener on the list sends each later one through the same
 * requestExchangeMore. Each callback clears the requesting flag. A success advances the page,
 * records whether more pages exist, hands the products to the adapter and shows or hides the empty
 * image.
 */
package com.yd.task.exchange.mall.activity.entity;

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
import com.yd.task.exchange.mall.activity.home.adapter.EntityAdapter;
import com.yd.task.exchange.mall.base.BaseListActivity;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.coupon.ProductMoreListPoJo;

public class EntityActivity extends BaseListActivity implements ShowTabBarListener {
    private TextView mTitleTv;

    private EntityAdapter entityAdapter;
    private RecyclerView mRv;
    private ImageView mNoIv;
    private static final String TITLE = "精选推荐";

    @Override
    protected void initData() {
        initView();
        requestExchangeMore();
    }

    @Override
    protected int getRootView() {
        return R.layout.exchange_activity_list;
    }

    private void requestExchangeMore() {
        // Marks a request as running. Both callbacks clear it again.
        setRequesting(true);
        ExchangeHttpDataStorage.getInstance().requestExchangeMore(getPage(), 16, null, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String data) {
                try {
                    // Cleared first, so a parse failure caught below still leaves the list able to
                    // ask again.
                    setRequesting(false);
                    addPage();
                    BaseToGsonPoJo<ProductMoreListPoJo> baseToGsonPoJo = GsonUtils.jsonToObject(data, ProductMoreListPoJo.class);
                    // The server's more flag decides whether scrolling to the end sends another
                    // request.
                    setCanRequestData(baseToGsonPoJo.getData().isMore());
                    // The layout animation plays only while the adapter shows no items, so only
                    // the first filled page animates in.
                    if (entityAdapter.getItemCount() == 0) {
                        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(mRv, 789321);
                    }
                    entityAdapter.setListData(baseToGsonPoJo.getData().getProductPoJos());
                    entityAdapter.setLoadFinish(baseToGsonPoJo.getData().isMore());
                    // The empty image is shown only when the adapter holds no data rows after this
                    // page is added.
                    mNoIv.setVisibility(entityAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                    mTitleTv.setText(baseToGsonPoJo.getData().getName());
                } catch (Throwable e) {
                    LogUtil.printE(e.getMessage());
                }
            }

            @Override
            public void error(Exception e) {
                // A failed page may be asked for again.
                setRequesting(false);
                mNoIv.setVisibility(entityAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                LogUtil.printE(e.getMessage());
            }
        });
    }

    private void initView() {
        mRv = findViewById(R.id.rv);
        mNoIv = findViewById(R.id.no_iv);
        entityAdapter = new EntityAdapter();
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last adapter position spans both columns. For example, with 5 items,
                // positions 0 to 3 sit in pairs and position 4 takes the full row.
                return position == entityAdapter.getItemCount() - 1 ? 2 : 1;
            }
        });
        mRv.setLayoutManager(gridLayoutManager);
        mRv.setAdapter(entityAdapter);
        // The adapter is put into its not-finished state before the first response arrives.
        entityAdapter.setLoadFinish(false);
        setListMoreListener(mRv, new OnMoreListener() {
            @Override
            public void more() {
                requestExchangeMore();
            }
        });
    }

    @Override
    public int getTopBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    public void setTopBarViewContent(LinearLayout mLtbBackContainer, LinearLayout mLtbContentContainer, LinearLayout mLtbRightContainer) {
        ImageView backImageView = BaseTopBarView.backImageView(this, mLtbBackContainer);
        backImageView.setImageResource(R.drawable.yd_base_back_normal);
        // The title view is kept so each response can replace the fixed title with the returned
        // name.
        mTitleTv = BaseTopBarView.contentTextView(this, TITLE, mLtbContentContainer);
        mTitleTv.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
