/*
 * Fills four public display strings from a JSON string and returns the same instance.
 */
package com.yd.task.exchange.mall.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductExchangePoJo extends BasePoJo<ProductExchangePoJo> implements Serializable {

    public String icon;
    public String title;
    public String tip;
    public String name;

    /**
     * Each missing key yields "" through optString; a failure is swallowed and this is returned
     * holding whatever was read before it.
     */
    @Override
    public ProductExchangePoJo parseData(String jsonData) {
        try {
            JSONObject object = parseDataJsonObject(jsonData);
            icon = object.optString("icon");
            title = object.optString("title");
            tip = object.optString("tip");
            name = object.optString("name");
        } catch (Exception e) {

        }
        return this;
    }
}
