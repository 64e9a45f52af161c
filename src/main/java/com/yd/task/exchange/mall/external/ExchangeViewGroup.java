/*
 * Holds four containers supplied by the host (lucky, seckill, welfare and bargain) in one shared
 * instance, so holders built elsewhere can add their views without a reference to the host screen.
 * Each setter replaces its container. Each add method logs and drops the view when the view or its
 * container is null.
 */
package com.yd.task.exchange.mall.external;

import android.view.View;
import android.view.ViewGroup;

import com.yd.base.util.log.LogUtil;

public class ExchangeViewGroup {

    private static ExchangeViewGroup instance;

    private ViewGroup luckyViewGroup;
    private ViewGroup secKillViewGroup;
    private ViewGroup welfareViewGroup;
    private ViewGroup bargainViewGroup;

    public static ExchangeViewGroup getInstance(){
        if (instance == null) {
            synchronized (ExchangeViewGroup.class) {
                if (instance == null) {
                    instance = new ExchangeViewGroup();
                }
            }
        }
        return instance;
    }

    public void setLuckyViewGroup(ViewGroup viewGroup) {
        this.luckyViewGroup = viewGroup;
    }

    public void setSecKillViewGroup(ViewGroup viewGroup) {
        this.secKillViewGroup = viewGroup;
    }

    public void setWelfareViewGroup(ViewGroup viewGroup) {
        this.welfareViewGroup = viewGroup;
    }

    public void setBargainViewGroup(ViewGroup viewGroup) {
        this.bargainViewGroup = viewGroup;
    }

    /**
     * ExchangeManager uses this check to decide whether to build the lucky section at all.
     */
    public boolean isNullToLuckyViewGroup(){
        return luckyViewGroup == null;
    }

    public void addViewToLucky(View view) {
        // When both the view and the container are null, the log reports the view, because that
        // test comes first. The same guard repeats in the three add methods below.
        if (view == null || this.luckyViewGroup == null) {
            LogUtil.printE(view==null ? "view is null" : "container is null");
            return;
        }
        luckyViewGroup.addView(view);
    }

    public void addViewToSecKill(View view) {
        if (view == null || this.secKillViewGroup == null) {
            LogUtil.printE(view==null ? "view is null" : "container is null");
            return;
        }
        secKillViewGroup.addView(view);
    }

    public void addViewToWelfare(View view) {
        if (view == null || this.welfareViewGroup == null) {
            LogUtil.printE(view==null ? "view is null" : "container is null");
            return;
        }
        welfareViewGroup.addView(view);
    }

    public void addViewToBargain(View view) {
        if (view == null || this.bargainViewGroup == null) {
            LogUtil.printE(view==null ? "view is null" : "container is null");
            return;
        }
        bargainViewGroup.addView(view);
    }

}
