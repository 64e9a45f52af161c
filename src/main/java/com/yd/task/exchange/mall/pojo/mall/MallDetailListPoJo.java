/*
 * Parses a page of exchange items. parseData takes the object returned by the base class's
 * parseDataJsonObject, reads the header strings and the has_more flag, then builds one MallPoJo
 * for each exchange_data element. If anything throws, the fields set so far are kept and this is
 * returned.
 */
package com.yd.task.exchange.mall.pojo.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallDetailListPoJo extends BasePoJo<MallDetailListPoJo> implements Serializable {

    /**
     * 积分
     */
    public String unit;
    public String title;
    public String integral;
    public String tip;
    public boolean isMore;
    public List<MallPoJo> mallPoJos;

    @Override
    public MallDetailListPoJo parseData(String response) {
        try {
            JSONObject json = parseDataJsonObject(response);
            unit = json.optString("unit");
            title = json.optString("title");
            integral = json.optString("integral");
            tip = json.optString("tip");
            isMore = json.optBoolean("has_more");

            // isNull is true for a missing key or a JSON null, so mallPoJos stays null in those
            // cases but becomes an empty list for an empty array.
            if (!json.isNull("exchange_data")) {
                mallPoJos = new ArrayList<>();
                JSONArray jsonArray = json.optJSONArray("exchange_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is handed over as text and parsed again by MallPoJo, which
                    // never sets unit itself, so the page unit is copied in here.
                    MallPoJo poJo = new MallPoJo().parseData(jsonArray.optString(i));
                    poJo.unit = unit;
                    mallPoJos.add(poJo);
                }
            }

        } catch (Exception e) {
            //JSON解析失败
        }
        return this;

    }
}
