/*
 * Parses the mall page. The base class's parseDataJsonObject result gives the header strings, the
 * unit and has_more. Each mall_data element becomes a MallPoJo with the unit appended to its
 * current and old prices. Exceptions are caught silently and this is returned as filled so far.
 */
package com.yd.task.exchange.mall.pojo.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallResultPoJo extends BasePoJo<MallResultPoJo> implements Serializable {
    public String detailed;
    public String records;
    public String integral;
    public String title;
    /**
     * 积分单位
     */
    public String unit;
    public boolean isMore;
    public List<MallPoJo> mallPoJos;

    @Override
    public MallResultPoJo parseData(String response) {
        try {
            JSONObject json = parseDataJsonObject(response);
            detailed = json.optString("detailed");
            records = json.optString("records");
            integral = json.optString("integral");
            title = json.optString("title");
            unit = json.optString("unit");

            if (!json.isNull("mall_data")) {
                mallPoJos = new ArrayList<>();
                JSONArray jsonArray = json.optJSONArray("mall_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MallPoJo poJo = new MallPoJo().parseData(jsonArray.optString(i));
                    // For example, integral "100" with unit "积分" gives "100积分". A missing price
                    // key gives just the unit, since optString returns "".
                    poJo.integral = poJo.integral + unit;
                    poJo.oldIntegral = poJo.oldIntegral +unit;
                    poJo.unit =unit;
                    mallPoJos.add(poJo);
                }
            }
            // Read after the loop, so an exception while parsing any item leaves isMore false.
            isMore = json.optBoolean("has_more");

        } catch (Exception e) {
            //JSON解析失败
        }
        return this;

    }
}
