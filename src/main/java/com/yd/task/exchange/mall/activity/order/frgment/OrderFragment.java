/*
 * Shows one tab of a paged order list, filtered by the type passed to newInstance. Each page comes
 * from ExchangeHttpDataStorage.requestOrders, is parsed into OrderPoJo by GsonUtils and appended
 * to OrderAdapter; a reply for page 1 first clears the old rows. Pull-to-refresh and
 * requestRefreshGetCoupon restart at page 1, while the base class's end-of-list listener fetches
 * the next page. The adapter also receives a Refresh callback that reloads other OrderFragment
 * tabs in the same activity.
 */
package com.yd.task.exchange.mall.activity.order.frgment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.util.MyLayoutAnimationHelper;
import com.yd.base.util.gson.GsonUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.adapter.OrderAdapter;
import com.yd.task.exchange.mall.base.BaseListFragment;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.order.OrderPoJo;

public class OrderFragment extends BaseListFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRv;
    private ImageView mNoIv;
    private OrderAdapter orderAdapter;
    /**
     * This key holds the order type and is also read from other tabs' arguments to compare their
     * types.
     */
    private static final String BUNDLE_TYPE = "!@#$%^&*iu";

    public static OrderFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_TYPE, type);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getRootView() {
        return R.layout.exchange_activity_pull_refresh;
    }

    @Override
    protected void initData() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_srl);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mNoIv = (ImageView) findViewById(R.id.no_iv);
        orderAdapter = new OrderAdapter();
        // Later set to the server's isMore flag after each successful reply.
        orderAdapter.setLoadFinish(false);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setAdapter(orderAdapter);

        // The first load runs as soon as the views are bound.
        requestGetCoupon(getArguments().getInt(BUNDLE_TYPE));

        setListMoreListener(mRv, new OnMoreListener() {
            @Override
            public void more() {
                requestGetCoupon(getArguments().getInt(BUNDLE_TYPE));
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply clear the list instead of appending.
                setPage(1);
                requestGetCoupon(getArguments().getInt(BUNDLE_TYPE));
            }
        });

        // Reloads the other order tabs, or every tab when forced
        Refresh refresh = new Refresh() {
            @Override
            public void refresh(boolean b) {
                if (getActivity() == null) {
                    return;
                }

                // Fragments without arguments are skipped. For example, from the type 1 tab with
                // tabs 0, 1 and 2, refresh(false) reloads tabs 0 and 2, while refresh(true)
                // reloads all three.
                for (int i = 0; i < getActivity().getSupportFragmentManager().getFragments().size(); i++) {
                    if (getActivity().getSupportFragmentManager().getFragments().get(i).getArguments() == null) {
                        continue;
                    }

                    int type = getActivity().getSupportFragmentManager().getFragments().get(i).getArguments().getInt(BUNDLE_TYPE);
                    if (b || type != getArguments().getInt(BUNDLE_TYPE)) {
                        ((OrderFragment) getActivity().getSupportFragmentManager().getFragments().get(i)).requestRefreshGetCoupon();
                    }
                }
            }
        };

        orderAdapter.setRefresh(refresh);
    }

    /**
     * Called by other tabs through the Refresh callback; it restarts this tab at page 1.
     */
    public void requestRefreshGetCoupon() {
        setPage(1);
        requestGetCoupon(getArguments().getInt(BUNDLE_TYPE));
    }

    private void requestGetCoupon(int type) {
        // The requesting flag is cleared in both resort and error, so the next request is not
        // blocked after either outcome.
        setRequesting(true);
        ExchangeHttpDataStorage.getInstance().requestOrders(getPage(), type, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String s) {
                setRequesting(false);

                try {
                    BaseToGsonPoJo<OrderPoJo> orderPoJo = GsonUtils.jsonToObject(s, OrderPoJo.class);
                    // The layout animation plays only while the list is empty and this tab is the
                    // visible one.
                    if (orderAdapter.getItemCount() == 0 && getUserVisibleHint()) {
                        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(mRv, 789321);
                    }
                    if (getPage() == 1) {
                        orderAdapter.clearData();
                    }

                    orderAdapter.setListData(orderPoJo.getData().getProductPoJos());
                    // isMore controls both the adapter's load-finish state and whether the base
                    // class may ask for another page.
                    orderAdapter.setLoadFinish(orderPoJo.getData().isMore());
                    setCanRequestData(orderPoJo.getData().isMore());

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    // A reply that fails to parse is logged and the spinner stops. The empty-state
                    // image below is still updated.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    LogUtil.printE(e.getMessage());
                }

                // The empty-list image is shown when no rows remain, after a good reply and after
                // a parse failure alike.
                mNoIv.setVisibility(orderAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(Exception e) {
                // A failed page may be asked for again.
                setRequesting(false);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A network failure keeps the rows already loaded and shows the empty-list image
                // only if there are none.
                mNoIv.setVisibility(orderAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                LogUtil.printE(e.getMessage());
            }
        });
    }

    public interface Refresh {
        void refresh(boolean isForce);
    }
}
