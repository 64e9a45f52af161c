/*
 * Builds the exchange mall's external entry views for a host screen. request stores the context,
 * adds a lucky section when the host has registered a lucky container, and then fetches the mall
 * list. When that answer arrives, switchExternal parses it into a HomePoJo, saves the unit and
 * unit icon to ExchangeDataStorage, and turns each item into a holder chosen by its type. The
 * context saved by request is the one later used to inflate item views, so request must run before
 * the list answer is handled.
 */
package com.yd.task.exchange.mall.external;

import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.home.holder.HomeCouponViewHolder;
import com.yd.task.exchange.mall.activity.home.holder.HomeEntityViewHolder;
import com.yd.task.exchange.mall.activity.home.holder.HomeRecommendViewHolder;
import com.yd.task.exchange.mall.external.lucky.LuckyHolder;
import com.yd.task.exchange.mall.helper.ExchangeDataStorage;
import com.yd.task.exchange.mall.helper.ExchangeHttpDataStorage;
import com.yd.task.exchange.mall.pojo.home.HomePoJo;
import com.yd.task.exchange.mall.pojo.home.ItemPoJo;

public class ExchangeManager {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static ExchangeManager instance;
    /**
     * Set by request and read when the list answer arrives, to inflate each item's view.
     */
    private Context mContext;

    public static ExchangeManager getInstance(){
        if (instance == null) {
            synchronized (ExchangeManager.class) {
                // Checked again inside the lock so that two threads which both saw null do not
                // each create a manager.
                if (instance == null) {
                    instance = new ExchangeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求接口 数据
     * @param context
     */
    public void request(Context context){
        this.mContext = context;
        // The lucky section is built only when the host has given ExchangeViewGroup a lucky
        // container. LuckyHolder's constructor adds its own view there and starts its own
        // requests, so nothing here needs to keep the holder.
        if (!ExchangeViewGroup.getInstance().isNullToLuckyViewGroup()) {
            ViewGroup viewGroup = (ViewGroup) ViewGroup.inflate(context, R.layout.exchange_external_lucky, null);
            LuckyHolder luckyHolder = new LuckyHolder(viewGroup);
        }
        requestGetMallList();
    }

    private void switchExternal(String data) {
        BaseToGsonPoJo<HomePoJo> baseToGsonPoJo = new BaseToGsonPoJo<HomePoJo>().parseDataToJson(HomePoJo.class, data);
        HomePoJo homePoJo = null;
        if (baseToGsonPoJo != null && baseToGsonPoJo.getData() != null){
            homePoJo = baseToGsonPoJo.getData();
            ExchangeDataStorage.getInstance().putUnit(homePoJo.getUnit());
            ExchangeDataStorage.getInstance().putUnitIcon(homePoJo.getUnitIcon());
            // Every item inflates the same layout, and its type picks the holder: 14 a recommend
            // holder, 15 a coupon holder, 16 an entity holder. Any other type is inflated but
            // never added.
            for (int i = 0; i < homePoJo.getItemPoJos().size(); i++) {
                ItemPoJo itemPoJo = homePoJo.getItemPoJos().get(i);
                ViewGroup viewGroup = (ViewGroup) ViewGroup.inflate(mContext, R.layout.exchange_item_home_recomment, null);
                if(itemPoJo.getType() == 14){
                    HomeRecommendViewHolder holder = new HomeRecommendViewHolder(viewGroup);
                    holder.setData(itemPoJo);
                    holder.add();
                } else if(itemPoJo.getType() == 15){
                    HomeCouponViewHolder holder = new HomeCouponViewHolder(viewGroup);
                    holder.setData(itemPoJo);
                    holder.add();
                } else if(itemPoJo.getType() == 16){
                    HomeEntityViewHolder holder = new HomeEntityViewHolder(viewGroup);
                    holder.setData(itemPoJo);
                    holder.add();
                }
            }
        }

    }

    public void requestGetMallList(){
        // The raw response string goes whole to switchExternal. Errors are only logged, so a
        // failed request adds no items.
        ExchangeHttpDataStorage.getInstance().requestExchangeList(new BaseHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String object) {
                switchExternal(object);
            }

            @Override
            public void error(Exception exception) {
                if (exception != null) {
                    LogUtil.printE(exception.getMessage());
                }
            }
        });
    }

}
