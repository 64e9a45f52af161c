/*
 * Builds the lucky section: a flipper of recent winner notices above a pager of prize items, with
 * a "more" text. The constructor wires both adapters, adds the section view to ExchangeViewGroup's
 * lucky container, and makes the whole section open the lucky task screen on click. It then issues
 * two requests whose answers fill the flipper and the pager independently, so either part may fill
 * first or stay empty.
 */
package com.yd.task.exchange.mall.external.lucky;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.BaseToGsonListPoJo;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.external.ExchangeViewGroup;
import com.yd.task.exchange.mall.external.lucky.adapter.LuckyPagerAdapter;
import com.yd.task.exchange.mall.external.lucky.adapter.NoticeAdapter;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.external.lucky.EntityResultPoJo;
import com.yd.task.exchange.mall.pojo.external.lucky.NoticePoJo;

import java.util.List;

public class LuckyHolder {

    public AdapterViewFlipper adapterViewFlipper;
    public ViewPager viewPager;
    public ViewGroup itemView;
    public TextView moreTextView;

    private final NoticeAdapter noticeAdapter;
    private final LuckyPagerAdapter luckyPagerAdapter;

    /**
     * The view must contain adapter_view_flipper, view_pager and more_tv. Both adapters are
     * created and set before the requests start, so an early answer always finds its adapter in
     * place.
     */
    public LuckyHolder(ViewGroup view) {
        this.itemView = view;
        noticeAdapter = new NoticeAdapter();
        this.luckyPagerAdapter = new LuckyPagerAdapter(view.getContext());
        adapterViewFlipper = view.findViewById(R.id.adapter_view_flipper);
        adapterViewFlipper.setInAnimation(this.itemView.getContext(), R.animator.yd_base_notice_in);
        adapterViewFlipper.setOutAnimation(this.itemView.getContext(), R.animator.yd_base_notice_out);
        viewPager = view.findViewById(R.id.view_pager);
        moreTextView = view.findViewById(R.id.more_tv);
        adapterViewFlipper.setAdapter(noticeAdapter);
        viewPager.setAdapter(luckyPagerAdapter);
        ExchangeViewGroup.getInstance().addViewToLucky(itemView);
        itemView.setOnClickListener(onClickListener());

        //获取最近中奖名单
        requestGetRecentReward();
        //获取实物展示列表
        requestGeEntityList();
    }

    /**
     * 中奖通知显示
     * @param list
     */
    public void setNoticeData(List<NoticePoJo> list){
        ((ViewGroup)adapterViewFlipper.getParent()).setVisibility(View.VISIBLE);
        // The flipper's parent is shown first, so a non-empty list that arrives after an empty one
        // makes the row visible again. An empty or null list hides the row and leaves the
        // adapter's old data in place.
        if (list == null || list.size() == 0) {
            ((ViewGroup)adapterViewFlipper.getParent()).setVisibility(View.GONE);
            return;
        }
        noticeAdapter.setData(list);
    }

    /**
     * 获取中奖名单
     */
    public void requestGetRecentReward(){
        ExchangeHttpDataStorage.getInstance().requestGetRecentReward(new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String object) {
                BaseToGsonListPoJo<NoticePoJo> baseToGsonPoJo = new BaseToGsonListPoJo<NoticePoJo>().parseDataToJson(NoticePoJo.class, object);
                // The parsed list's data field goes straight to setNoticeData, which handles null
                // and empty lists.
                setNoticeData(baseToGsonPoJo.data);
            }

            @Override
            public void error(Exception exception) {
                LogUtil.printE(exception.getMessage());
            }
        });
    }

    /**
     * 获取实物展示列表
     */
    public void requestGeEntityList(){
        ExchangeHttpDataStorage.getInstance().requestGeEntityList(new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String object) {
                BaseToGsonPoJo<EntityResultPoJo> baseToGsonPoJo = new BaseToGsonPoJo<EntityResultPoJo>().parseDataToJson(EntityResultPoJo.class, object);
                EntityResultPoJo entityResultPoJo = baseToGsonPoJo.getData();
                // A failed answer leaves the host's page as it is.
                if (entityResultPoJo == null) {
                    return;
                }
                // A null list here gives the pager zero pages, because its getCount treats null as
                // empty.
                luckyPagerAdapter.setData(entityResultPoJo.getEntityPoJos());
                moreTextView.setText(entityResultPoJo.getDesc());
            }

            // Failures of the entity request are ignored, leaving the pager empty or showing its
            // previous items.
            @Override
            public void error(Exception exception) {

            }
        });
    }

    /**
     * This is the same destination used by the prize pages and buttons in LuckyPagerAdapter.
     */
    private View.OnClickListener onClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().launchLuckyNewYearTaskByAction(v.getContext());
            }
        };
    }
}
