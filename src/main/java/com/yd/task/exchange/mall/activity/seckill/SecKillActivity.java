/*
 * Shows a seckill screen made of a horizontal strip of date sessions above a paged product list
 * with a countdown. On open it requests the session list, keeps or picks the selected date id, and
 * then asks for that date's products page by page, 14 at a time. Each product reply refreshes the
 * name, the countdown and the list. Picking another date or a countdown end reloads the sessions,
 * and an activity result with both codes 217 reloads products from page 1. The shared
 * currentDateId lets late replies and ticks for a date no longer shown be dropped.
 */
package com.yd.task.exchange.mall.activity.seckill;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.util.DataUtil;
import com.yd.base.util.MyLayoutAnimationHelper;
import com.yd.base.util.gson.GsonUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.seckill.adapter.DateAdapter;
import com.yd.task.exchange.mall.activity.seckill.adapter.SecKillProductAdapter;
import com.yd.task.exchange.mall.base.BaseListActivity;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.seckill.DatePoJo;
import com.yd.task.exchange.mall.pojo.seckill.SecKillPoJo;

/**
 * 秒杀购
 */
public class SecKillActivity extends BaseListActivity implements ShowTabBarListener {

    private static final String TITLE = "秒杀购";
    /**
     * Date position the strip should end up aligned to at its left edge; the scroll listener reads
     * it after a long scroll.
     */
    private int index;
    private DateAdapter dateAdapter;
    private RecyclerView mDateRv;
    private RecyclerView mProductRv;
    private TextView mNameTv;
    private TextView mTimeTv;
    private SecKillProductAdapter secKillProductAdapter;
    /**
     * Date id whose products are shown; empty before the first session reply, and compared with
     * reply and countdown ids so stale ones are dropped.
     */
    private String currentDateId;
    /**
     * Countdown listener, held so it can be removed when it is replaced and on destroy.
     */
    private DataUtil.TimeManagerHandler.OnTimeListener onTimeListener;
    private ImageView mNoIv;
    /**
     * Cleared on the first product reply that finds the list empty, so the product entrance
     * animation plays at most once per screen.
     */
    private boolean isOne = true;

    @Override
    protected int getRootView() {
        return R.layout.exchange_activity_seckill;
    }

    @Override
    protected void initData() {
        initView();
        requestSecKillDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the countdown listener from the shared time handler so the handler no longer
        // calls back into this screen.
        DataUtil.getTimeManagerHandler().removeOnTimeListener(onTimeListener);
    }

    /**
     * Fetches the session list and then chains into requestSecKill for the resolved date; all
     * steps run inside one try, so a bad reply is only logged.
     */
    private void requestSecKillDate() {
        ExchangeHttpDataStorage.getInstance().requestSecKill(new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String s) {
                try {
                    // Animates the strip only while it is still empty, that is on the first load
                    // and not on reloads.
                    if (dateAdapter.getItemCount() == 0) {
                        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(mDateRv, 789321);
                    }
                    BaseToGsonPoJo<SecKillPoJo> baseToGsonPoJo = GsonUtils.jsonToObject(s, SecKillPoJo.class);
                    mTitleTv.setText(baseToGsonPoJo.getData().getTitle());
                    dateAdapter.setData(baseToGsonPoJo.getData().getDatePoJos());
                    // With no sessions the empty image is shown and no product request is made.
                    if (dateAdapter.getDataCount() == 0) {
                        mNoIv.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Keeps the selected id if the new list still holds it, else falls back to the
                    // first session; e.g. current "b" with sessions [a, c] becomes "a", and an
                    // empty current id also becomes the first.
                    boolean isHaveCurrentDateId = false;
                    for (int x = 0; x < dateAdapter.getDatas().size(); x++) {
                        if (!TextUtils.isEmpty(currentDateId)) {
                            if (dateAdapter.getDatas().get(x).getId().equals(currentDateId)) {
                                isHaveCurrentDateId = true;
                                break;
                            }
                        }
                    }
                    if (!isHaveCurrentDateId) {
                        currentDateId = dateAdapter.getDatas().get(0).getId();
                    }
                    requestSecKill(currentDateId);
                } catch (Throwable e) {
                    LogUtil.printE(e.getMessage());
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());
            }
        });
    }

    /**
     * Requests the next page of products for dateId via getPage and does nothing for an empty id;
     * the id goes to the product adapter first so rows bound from now on carry it.
     */
    private void requestSecKill(String dateId) {
        if(TextUtils.isEmpty(dateId)){
            return;
        }
        secKillProductAdapter.setDateId(dateId);
        setRequesting(true);
        ExchangeHttpDataStorage.getInstance().requestExchangeMore(getPage(), 14, dateId, new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String s) {
                try {
                    // A reply for a date the user has since left is ignored, so it cannot mix into
                    // the new date's list.
                    if (!dateId.equals(currentDateId)) {
                        return;
                    }
                    if (secKillProductAdapter.getItemCount() == 0 && isOne) {
                        isOne = false;
                        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(mProductRv, 891302);
                    }
                    // Page 1 means a fresh load after a date switch or reload, so old rows are
                    // cleared before this page is appended; later pages only append.
                    if (getPage() == 1) {
                        secKillProductAdapter.clearData();
                    }
                    setRequesting(false);
                    // The page advances only after a successful reply, so the next load-more asks
                    // for the following page.
                    addPage();
                    BaseToGsonPoJo<SecKillPoJo> baseToGsonPoJo = GsonUtils.jsonToObject(s, SecKillPoJo.class);
                    // isMore drives both the adapter footer and whether scrolling may request
                    // again, so the last page stops further loads.
                    secKillProductAdapter.setLoadFinish(baseToGsonPoJo.getData().isMore());
                    secKillProductAdapter.setListData(baseToGsonPoJo.getData().getProducts());
                    setCanRequestData(baseToGsonPoJo.getData().isMore());
                    mNoIv.setVisibility(secKillProductAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                    mNameTv.setText(baseToGsonPoJo.getData().getName());
                    mTimeTv.setVisibility(baseToGsonPoJo.getData().getTime() != 0 ? View.VISIBLE : View.GONE);
                    // A zero time hides the countdown and installs no new listener.
                    if (baseToGsonPoJo.getData().getTime() == 0) {
                        return;
                    }
                    // Hands the countdown value and the date id to the shared time handler, whose
                    // ticks and end arrive in the listener below.
                    DataUtil.sendMessage(baseToGsonPoJo.getData().getTimeTm(), currentDateId);
                    mTimeTv.setText(String.format("%s %s ",baseToGsonPoJo.getData().getTimeDesc(), DataUtil.formatTime(baseToGsonPoJo.getData().getTime())));
                    // Each page's reply replaces the listener of the one before.
                    DataUtil.getTimeManagerHandler().removeOnTimeListener(onTimeListener);
                    // Both callbacks check the date id, so ticks for a session that is no longer
                    // selected change nothing.
                    onTimeListener = new DataUtil.TimeManagerHandler.OnTimeListener() {
                        @Override
                        public void next(String dateId, String formatTime, long time) {
                            if (!currentDateId.equals(dateId)) {
                                return;
                            }
                            mTimeTv.setText(String.format("%s %s ",baseToGsonPoJo.getData().getTimeDesc(), formatTime));
                        }

                        @Override
                        public void end(String dateId) {
                            if (!currentDateId.equals(dateId)) {
                                return;
                            }
                            // When the session ends, paging resets and the sessions reload, which
                            // selects a new session if this one is gone and reloads its products.
                            setPage(1);
                            requestSecKillDate();
                        }
                    };
                    DataUtil.getTimeManagerHandler().setOnTimeListener(onTimeListener);
                } catch (Throwable e) {
                    LogUtil.printE(e.getMessage());
                }
            }

            @Override
            public void error(Exception e) {
                // A failed page may be asked for again.
                setRequesting(false);
                LogUtil.printE(e.getMessage());
                // Shows the empty image only if nothing had been loaded before the failure.
                mNoIv.setVisibility(secKillProductAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Set when a target date lay past the visible strip; the next scroll event then finishes the
     * alignment.
     */
    private boolean move;

    /**
     * Binds the views and wires the date strip, its click handling and the product list's
     * load-more callback; it must run before any request, because the reply callbacks use both
     * adapters.
     */
    private void initView() {
        mNoIv = findViewById(R.id.no_iv);
        mDateRv = findViewById(R.id.date_rv);
        mNameTv = findViewById(R.id.title_tv);
        mTimeTv = findViewById(R.id.time_tv);
        mProductRv = findViewById(R.id.rv);
        dateAdapter = new DateAdapter();
        mDateRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDateRv.setAdapter(dateAdapter);
        mDateRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) {
                    move = false;
                    // Turns the target adapter position into a child index; the range check skips
                    // the second scroll if the target is not laid out.
                    int n = index - ((LinearLayoutManager) mDateRv.getLayoutManager()).findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int left = recyclerView.getChildAt(n).getLeft();
                        recyclerView.smoothScrollBy(left, 0);
                    }
                }
            }
        });
        dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
            @Override
            public void selected(String id, int position) {
                // Tapping the already selected date makes no request; it re-aligns the strip and
                // jumps the products back to the top.
                if (!TextUtils.isEmpty(currentDateId) && id.equals(currentDateId)) {
                    scrollToPosition(position);
                    mProductRv.scrollToPosition(0);
                    return;
                }
                // For a new date, products are cleared, paging restarts at page 1 and the sessions
                // reload, whose reply then requests this date's products.
                currentDateId = id;
                secKillProductAdapter.clearData();
                setCanRequestData(true);
                setPage(1);
                requestSecKillDate();
                scrollToPosition(position);
            }
        });
        secKillProductAdapter = new SecKillProductAdapter();
        mProductRv.setLayoutManager(new LinearLayoutManager(this));
        mProductRv.setAdapter(secKillProductAdapter);
        setListMoreListener(mProductRv, new OnMoreListener() {
            @Override
            public void more() {
                // Load-more asks for the next page of the selected date.
                requestSecKill(currentDateId);
            }
        });
    }


    /**
     * Aligns date position n with the strip's left edge. With items 2 to 5 visible, n=4 is child 2
     * and is scrolled by its left offset, and n=1 is scrolled into view directly; n=8 only comes
     * into view at the right, so move asks the scroll listener to align it afterwards.
     */
    public void scrollToPosition(int n) {
        index = n;
        int firstItem = ((LinearLayoutManager) mDateRv.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) mDateRv.getLayoutManager()).findLastVisibleItemPosition();
        if (n <= firstItem) {
            mDateRv.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int left = mDateRv.getChildAt(n - firstItem).getLeft();
            mDateRv.smoothScrollBy(left, 0);
        } else {
            mDateRv.smoothScrollToPosition(n);
            move = true;
        }
    }

    @Override
    public int getTopBarColor() {
        return Color.parseColor("#6236FF");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when both codes are 217 are the current date's products reloaded from page 1; the
        // sessions are not fetched again.
        if (requestCode == 217 && resultCode == 217) {
            setPage(1);
            requestSecKill(currentDateId);
        }
    }

    private TextView mTitleTv;

    @Override
    public void setTopBarViewContent(LinearLayout leftLin, LinearLayout centerLin, LinearLayout rightLin) {
        BaseTopBarView.backImageView(this, leftLin);
        // Kept so the session reply can replace the fixed title with the server's title.
        mTitleTv = BaseTopBarView.contentTextView(this, TITLE, centerLin);
        mTitleTv.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
