/*
 * Shows one flash-sale section of a list by splitting its products into fixed-size pages for a
 * ViewPager. The holder creates a SecKillPagerAdapter and attaches it in the constructor, so each
 * setData call only rebuilds the page lists and hands them over. The adapter then draws one
 * vertical column per page. Tapping anywhere on the row opens HomeActivity.
 */
package com.yd.task.exchange.mall.external.seckill;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.home.HomeActivity;
import com.yd.task.exchange.mall.external.ExchangeViewGroup;
import com.yd.task.exchange.mall.external.base.BaseViewHolder;
import com.yd.task.exchange.mall.external.seckill.adapter.SecKillPagerAdapter;
import com.yd.task.exchange.mall.pojo.external.mall.ProductPoJo;
import com.yd.task.exchange.mall.pojo.external.mall.TypePoJo;

import java.util.ArrayList;
import java.util.List;

public class SecKillHolder extends BaseViewHolder {

    public LinearLayout roundLinearLayout;
    public ViewPager viewPager;
    /**
     * Created once per holder and kept across binds; setData replaces its page list rather than
     * building a new adapter.
     */
    public SecKillPagerAdapter secKillPagerAdapter = new SecKillPagerAdapter();
    public SecKillHolder(final View itemView) {
        super(itemView);
        viewPager = itemView.findViewById(R.id.view_pager);
        viewPager.setAdapter(secKillPagerAdapter);
        roundLinearLayout = itemView.findViewById(R.id.round_ll);
        // The row's root view is passed to the shared ExchangeViewGroup singleton once, when the
        // holder is constructed.
        ExchangeViewGroup.getInstance().addViewToSecKill(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(),HomeActivity.class);
                itemView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void setData(TypePoJo typePoJo) {
        super.setData(typePoJo);
        // pageSize must be positive, because the i%pageSize test below throws ArithmeticException
        // when it is 0.
        int pageSize = typePoJo.getPageSize();
        int size =typePoJo.getProductPoJos().size();
        List<List<ProductPoJo>> lists = new ArrayList<>();
        // This is the page being filled; after each full page is added it is replaced by a new
        // list, so no two pages share one list.
        List<ProductPoJo> productPoJos = new ArrayList<>();
        // Split the products into pages of pageSize items
        for (int i = 1; i <= size; i++) {
            productPoJos.add(typePoJo.getProductPoJos().get(i-1));
            // A page is closed once it holds pageSize items. With 7 products and pageSize 3,
            // two pages of 3 are built here and the seventh product goes on a last page below.
            if(i%pageSize == 0){
                LogUtil.printE(""+i);
                lists.add(productPoJos);
                productPoJos = new ArrayList<>();
            }
        }
        // The emptiness check stops a blank trailing page when size is an exact multiple: 6
        // products at pageSize 3 give two pages, not three. With no products, lists stays empty
        // and the pager shows nothing.
        if (!productPoJos.isEmpty()) {
            lists.add(productPoJos);
        }
        // The adapter stores the pages and notifies the pager to redraw.
        secKillPagerAdapter.setData(lists);
    }
}
