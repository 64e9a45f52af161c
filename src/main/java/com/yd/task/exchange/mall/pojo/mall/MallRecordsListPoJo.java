/*
 * Parses a page of exchange records. The title, tip, has_more flag and unit come from the base
 * class's parseDataJsonObject result. Each exchange_data element becomes a MallPoJo whose amount,
 * creation time and expiry are rewritten as labelled display text. Errors are swallowed and the
 * partly filled object is returned.
 */
package com.yd.task.exchange.mall.pojo.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallRecordsListPoJo extends BasePoJo<MallRecordsListPoJo> implements Serializable {
    /**
     * 积分
     */
    public String unit;
    public String title;
    public String tip;
    public boolean isMore;
    public List<MallPoJo> mallPoJos;

    @Override
    public MallRecordsListPoJo parseData(String response) {
        try {
            JSONObject json = parseDataJsonObject(response);
            title = json.optString("title");
            tip = json.optString("tip");
            isMore = json.optBoolean("has_more");
            // Must be read before the loop, because each item's amount text and unit use it.
            unit = json.optString("unit");
            if (!json.isNull("exchange_data")) {
                mallPoJos = new ArrayList<>();
                JSONArray jsonArray = json.optJSONArray("exchange_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MallPoJo poJo = new MallPoJo().parseData(jsonArray.optString(i));
                    // For example, integral "50" with unit "积分" gives "订单金额：50积分". The expiry
                    // label ends in a newline, so the date sits on its own line.
                    poJo.integral = String.format("订单金额：%s%s", poJo.integral, unit);
                    poJo.createTime = String.format("订单时间：%s", poJo.createTime);
                    poJo.effectiveTime = String.format("有效期截止时间：\n%s", poJo.effectiveTime);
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
