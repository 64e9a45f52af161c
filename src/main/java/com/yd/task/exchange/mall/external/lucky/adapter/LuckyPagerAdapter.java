/*
 * Supplies the lucky section's prize pages. Each page is inflated from the item layout and filled
 * with one EntityPoJo's name, description and picture. The page view itself is the key the
 * ViewPager tracks, and setData swaps the list and tells the pager to rebuild.
 */
package com.yd.task.exchange.mall.external.lucky.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.exchange.mall.Navigator;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.external.lucky.EntityPoJo;

import java.util.List;

public class LuckyPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<EntityPoJo> entityPoJos;

    public LuckyPagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Before setData, or after it is given null, the pager has no pages, so instantiateItem is
        // not asked for a page from a null list.
        if(entityPoJos == null){
            return 0;
        }
        return entityPoJos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.exchange_external_item_lucky,
                null);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView descTv = view.findViewById(R.id.desc_tv);
        Button submitBtn = view.findViewById(R.id.submit_btn);
        ImageView picIv = view.findViewById(R.id.pic_iv);

        EntityPoJo entityPoJo = entityPoJos.get(position);
        titleTv.setText(entityPoJo.getName());
        descTv.setText(entityPoJo.getDescription());
        ImageLoadManager.getInstance().loadImage(entityPoJo.getPic(), picIv);
        // The adapter must add the page to the container itself; destroyItem removes that same
        // view again.
        container.addView(view);
        // Both the page and its submit button open the same lucky task screen.
        view.setOnClickListener(onClickListener());
        submitBtn.setOnClickListener(onClickListener());
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(List<EntityPoJo> pagerBeans) {
        this.entityPoJos = pagerBeans;
        this.notifyDataSetChanged();
    }

    private View.OnClickListener onClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().launchLuckyNewYearTaskByAction(v.getContext());
            }
        };
    }
}
