/*
 * Parses one page of an exchange mall response into header fields and a list of items, writing the
 * currency unit onto each item's price strings.
 */
package com.yd.task.lucky.newyear.pojo.exchange.mall;

import android.text.TextUtils;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallResultPoJo extends BasePoJo<MallResultPoJo> implements Serializable {
    public List<MallPoJo> mallPoJos;
    public boolean isMore;
    public String detailed;
    public String records;
    public String integral;
    public String title;
    public String unit;

    @Override
    public MallResultPoJo parseData(String args) {
        try {
            JSONObject jsonObject = parseDataJsonObject(args);
            detailed = jsonObject.optString("detailed");
            records = jsonObject.optString("records");
            integral = jsonObject.optString("integral");
            // optString returns an empty string for a missing key, so a response without integral
            // shows "0".
            if (TextUtils.isEmpty(integral)) {
                integral = "0";
            }
            title = jsonObject.optString("title");
            unit = jsonObject.optString("unit");
            // If mall_data is absent or JSON null, mallPoJos stays null, not an empty list.
            if (!jsonObject.isNull("mall_data")) {
                mallPoJos = new ArrayList<>();
                JSONArray mall_array = jsonObject.optJSONArray("mall_data");
                for (int i = 0; i < mall_array.length(); i++) {
                    MallPoJo mallPoJo = new MallPoJo().parseData(mall_array.optString(i));
                    // Appends the unit to both price strings, e.g. "100" and unit "pts" become
                    // "100pts"; an empty unit leaves them unchanged.
                    mallPoJo.integral = mallPoJo.integral + unit;
                    mallPoJo.oldIntegral = mallPoJo.oldIntegral + unit;
                    mallPoJo.unit = unit;
                    mallPoJos.add(mallPoJo);
                }
            }
            isMore = jsonObject.optBoolean("has_more");
        } catch (Exception ignored) {
        }
        return this;
    }
}
