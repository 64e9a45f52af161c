/*
 * Feeds a ViewPager from a list of product pages, building each page on demand as a vertical
 * LinearLayout. Each page holds one inflated sec-kill row per product, showing its icon, name,
 * integral and time. The page view itself is the key object returned to the pager. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view. Until setData is
 * called, getCount is 0.
 */
package com.yd.task.exchange.mall.external.seckill.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.external.mall.ProductPoJo;

import java.util.List;

public class SecKillPagerAdapter extends PagerAdapter {

    /**
     * The outer list holds the pages and each inner list the products on one page; it stays null
     * until setData.
     */
    private List<List<ProductPoJo>> lists;

    @Override
    public int getCount() {
        if (lists == null) {
            return 0;
        } else {
            return lists.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh column is built each time a page is instantiated; no page views are reused.
        LinearLayout linearLayout = new LinearLayout(container.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        // The pager asks only for positions below getCount, so lists is non-null here; an empty
        // inner list gives an empty column.
        for (int i = 0; i < lists.get(position).size(); i++) {
            View viewtem = View.inflate(container.getContext(), R.layout.exchange_external_item_sec_kill, null);
            ImageView picImageView = viewtem.findViewById(R.id.pic_iv);
            TextView nameTv = viewtem.findViewById(R.id.name_tv);
            TextView priceTv = viewtem.findViewById(R.id.price_tv);
            TextView timeTv = viewtem.findViewById(R.id.time_tv);
            ProductPoJo  productPoJo = lists.get(position).get(i);
            ImageLoadManager.getInstance().loadImage(productPoJo.getIcon(), picImageView);
            nameTv.setText(productPoJo.getName());
            priceTv.setText(productPoJo.getIntegral());
            timeTv.setText(productPoJo.getTime());
            linearLayout.addView(viewtem);
        }
        // The page must be attached to the container before it is returned, since the pager treats
        // instantiateItem as the step that adds it.
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * The caller's list is kept by reference, so later changes to it need another
     * notifyDataSetChanged to reach the pager.
     */
    public void setData(List<List<ProductPoJo>> lists){
        this.lists = lists;
        notifyDataSetChanged();
    }

}
