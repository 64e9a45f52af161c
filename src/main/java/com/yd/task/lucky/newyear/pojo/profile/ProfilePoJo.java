/*
 * Parses the profile answer's data object into balance, rate, points, two descriptions, a type and
 * optional tab titles. When parseDataJsonObject yields null, the object comes back untouched.
 */
package com.yd.task.lucky.newyear.pojo.profile;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's balance and points for the record screen's header.
 */
public class ProfilePoJo extends BasePoJo<ProfilePoJo> implements Serializable {

    public List<String> titles;
    public int type;
    public int balance;
    public int rate;
    public int integral;
    public String cashDesc;
    public String exchangeDesc;

    @Override
    public ProfilePoJo parseData(String value) {
        JSONObject jsonObj = parseDataJsonObject(value);
        if (jsonObj == null) {
            return this;
        }
        JSONArray array = jsonObj.optJSONArray("titles");
        // titles stays null, not empty, when the key is absent or not an array. Callers must check
        // it before use.
        if (array != null) {
            titles = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                titles.add(array.optString(i));
            }
        }
        type = jsonObj.optInt("type");
        balance = jsonObj.optInt("balance");
        rate = jsonObj.optInt("rate");
        integral = jsonObj.optInt("integral");
        cashDesc = jsonObj.optString("cash_desc");
        exchangeDesc = jsonObj.optString("exchange_desc");
        return this;
    }
}
