package com.yd.task.exchange.mall.pojo.order;

import java.io.Serializable;

/**
 * Freight in yuan for a region whose name the chosen region text contains.
 */
public class OrderAddressPoJo implements Serializable {

    private String address;
    private int money;

    public String getAddress() {
        return address == null ? "" : address;
    }

    public int getMoney() {
        return money;
    }
}
