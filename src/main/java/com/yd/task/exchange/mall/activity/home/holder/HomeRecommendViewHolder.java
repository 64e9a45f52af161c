/*
 * Home section with a horizontally scrolling product row and a live countdown in its description.
 * Each bind builds the description from desc plus the countdown text, colouring desc grey and the
 * rest red. It then starts a countdown keyed by data.toString() and registers a listener that
 * redraws the text on each tick and at the end. The listener from the previous bind is removed
 * first, so each holder listens for one item. The "more" button opens SecKillActivity, and add
 * hands the root view to ExchangeViewGroup.
 */
package com.yd.task.exchange.mall.activity.home.holder;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.yd.base.base.BaseActivity;
import com.yd.base.util.DataUtil;
import com.yd.base.util.DensityUtils;
import com.yd.task.exchange.mall.activity.home.adapter.RecommendAdapter;
import com.yd.task.exchange.mall.activity.seckill.SecKillActivity;
import com.yd.task.exchange.mall.external.ExchangeViewGroup;
import com.yd.task.exchange.mall.pojo.home.ItemPoJo;

public class HomeRecommendViewHolder extends HomeBaseViewHolder {

    /**
     * One adapter per holder, set on mRv in the constructor and refilled on each bind.
     */
    private final RecommendAdapter recommendAdapter = new RecommendAdapter();
    /**
     * Listener registered by the latest bind; it is kept so the next bind can unregister it from
     * the shared handler.
     */
    private DataUtil.TimeManagerHandler.OnTimeListener onTimeListener;

    public HomeRecommendViewHolder(View itemView) {
        super(itemView);

        // Horizontal row: only horizontal scrolling is allowed, so vertical drags go to the
        // enclosing home list.
        LinearLayoutManager mLl = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false){

            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRv.setLayoutManager(mLl);
        // Only the left side is padded by 13 dp, so the first card is inset while the others can
        // scroll to the right edge.
        mRv.setPadding(DensityUtils.dip2px(13),0,0,0);
        mRv.setAdapter(recommendAdapter);
    }

    @Override
    public void setData(final ItemPoJo data) {
        super.setData(data);

        // The text is desc, a space, the countdown description, then the formatted remaining time.
        // When getCountdown() is 0 the time part is empty, leaving desc, a space and the countdown
        // description.
        SpannableString spannable = new SpannableString(String.format("%s %s%s",data.getDesc(),data.getCountdownDesc(),data.getCountdown() == 0? "" : DataUtil.formatTime(data.getCountdown())));
        // For length 3, grey covers indices 0 to 2 and red runs from 3, the
        // space, to the end.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,data.getDesc().length(),17);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E02020")),data.getDesc().length(),spannable.length(),17);
        mDescTv.setText(spannable);

        // Starts the countdown under the key data.toString(). The listeners below act only on
        // ticks whose key equals that same string, so the key must be the same each time it is
        // built.
        DataUtil.sendMessage(data.getCountdownTm(),data.toString());
        // The listener of this holder's previous item is removed, so a rebound holder hears one.
        DataUtil.getTimeManagerHandler().removeOnTimeListener(onTimeListener);
        // Each listener captures the item bound at that moment; the key check ignores ticks meant
        // for other items on the shared handler.
        onTimeListener = new DataUtil.TimeManagerHandler.OnTimeListener() {
            @Override
            public void next(String key,String timeStr,long time) {
                // The text is rebuilt with the tick's time string in place of the formatted
                // getCountdown() value, using the same two colours.
                if(data !=null && data.toString().equals(key)){
                    SpannableString spannable = new SpannableString(String.format("%s %s%s",data.getDesc(),data.getCountdownDesc(),timeStr));
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,data.getDesc().length(),17);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E02020")),data.getDesc().length(),spannable.length(),17);
                    mDescTv.setText(spannable);
                }
            }

            @Override
            public void end(String key) {
                if(data != null && data.toString().equals(key)){
                    // When the countdown ends, the time part is dropped and desc plus the
                    // countdown description remain.
                    SpannableString spannable = new SpannableString(String.format("%s %s",data.getDesc(),data.getCountdownDesc()));
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,data.getDesc().length(),17);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E02020")),data.getDesc().length(),spannable.length(),17);
                    mDescTv.setText(spannable);
                }
            }
        };
        // Registered only after the old listener has been removed, so the holder never has two
        // listeners for different items.
        DataUtil.getTimeManagerHandler().setOnTimeListener(onTimeListener);

        // Replaces the row's products on every bind.
        recommendAdapter.setData(data.getProducts());
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSdkType(v);
                Intent intent = new Intent(v.getContext(), SecKillActivity.class);
                v.getContext().startActivity(intent);
                if(v.getContext() instanceof BaseActivity){
                    ((BaseActivity)v.getContext()).baiDuAnalyseEvent("Mall14TypeMoreButtonClick","14 点击更多");
                }
            }
        });
    }

    /**
     * Passes this section's root view to ExchangeViewGroup.addViewToSecKill.
     */
    public void add(){
        ExchangeViewGroup.getInstance().addViewToSecKill(itemView);
    }
}
