/*
 * Builds a record row from one bare JSON object, not an answer's data wrapper. Order fields go
 * into their own members, and the same text is parsed again as a ProductPoJo so the row carries
 * its prize too. num is kept as text while type and status are ints.
 */
package com.yd.task.lucky.newyear.pojo.profile.order;

import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A record row: the prize won and where its exchange or delivery stands. The prize is read from
 * the same object.
 */
public class OrderPoJo extends BasePoJo<OrderPoJo> implements Serializable {

    public String icon;
    public String name;
    public String createTime;
    public String orderId;
    public String express;
    public String productId;
    public String num;
    public int type;
    public int status;
    public ProductPoJo productPoJo;

    @Override
    public OrderPoJo parseData(String value) {
        try {
            JSONObject jsonObj = new JSONObject(value);
            icon = jsonObj.optString("icon");
            name = jsonObj.optString("name");
            createTime = jsonObj.optString("create_time");
            orderId = jsonObj.optString("order_id");
            express = jsonObj.optString("express");
            productId = jsonObj.optString("product_id");
            num = jsonObj.optString("num");
            type = jsonObj.optInt("type");
            status = jsonObj.optInt("status");
            // ProductPoJo tries the wrapper shape first and then falls back to the bare object, so
            // the row's own id, name, icon and type fill the prize.
            productPoJo = new ProductPoJo().parseData(value);
        } catch (Exception e) {
        }
        return this;
    }
}
