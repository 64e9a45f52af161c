/*
 * Holds one home section as Gson fills it, with read-only getters. The countdown is also offered
 * in milliseconds, and the countdown text is offered with null turned into an empty string.
 */
package com.yd.task.exchange.mall.pojo.home;

import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

import java.io.Serializable;
import java.util.List;

/**
 * One home section mapped by Gson: its type (14 seckill, 15 coupon goods, 16 physical goods),
 * title, description, countdown in seconds and products.
 */
public class ItemPoJo implements Serializable {

    private int type;
    private String name;
    private String desc;
    private long countdown;
    @SerializedName("countdown_desc")
    private String countdownDesc;
    private List<ProductPoJo> products;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public long getCountdown() {
        return countdown;
    }

    /**
     * Turns the server's seconds into milliseconds for timers, for example 90 gives 90000; a long
     * keeps large values from overflowing.
     */
    public long getCountdownTm() {
        return countdown * 1000;
    }

    /**
     * Returns an empty string in place of null, so callers can set it on a view without a check.
     */
    public String getCountdownDesc() {
        return countdownDesc == null ? "" : countdownDesc;
    }

    public List<ProductPoJo> getProducts() {
        return products;
    }
}
