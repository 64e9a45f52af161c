/*
 * Reads a prize from JSON text in two shapes. It first tries a response whose data object
 * parseDataJsonObject extracts, and if that yields null it reads a bare object. The icon key lands
 * in url. The class is Serializable so it can travel in intents, as OrderActivity receives it.
 */
package com.yd.task.lucky.newyear.pojo.main;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A prize: from an answer's data object or from a plain object (a record row, a list item).
 */
public class ProductPoJo extends BasePoJo<ProductPoJo> implements Serializable {

    public String id;
    public String name;
    public String url;
    public String rewardDesc;
    public String stage;
    public int type;
    public int getNumber;
    public int totalNumber;

    @Override
    public ProductPoJo parseData(String value) {
        try {
            JSONObject jsonObj = parseDataJsonObject(value);
            if (jsonObj == null) {
                // Fallback for bare objects, such as list elements from HomePoJo.list or a record
                // row from OrderPoJo.
                jsonObj = new JSONObject(value);
            }
            id = jsonObj.optString("id");
            name = jsonObj.optString("name");
            url = jsonObj.optString("icon");
            rewardDesc = jsonObj.optString("reward_desc");
            stage = jsonObj.optString("stage");
            type = jsonObj.optInt("type");
            getNumber = jsonObj.optInt("get_number");
            totalNumber = jsonObj.optInt("total_number");
        } catch (Exception e) {
        }
        return this;
    }
}
