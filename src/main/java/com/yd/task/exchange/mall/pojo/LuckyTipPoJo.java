/*
 * Fills its public fields from a JSON string and builds a nested ad object when the response
 * carries one.
 */
package com.yd.task.exchange.mall.pojo;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class LuckyTipPoJo extends BasePoJo<LuckyTipPoJo> implements Serializable {

    public String exchangeCode;
    public String url;
    public String tip;
    public boolean isBrowser;
    public AdPoJo adPoJo;

    /**
     * Returns this for chaining; any exception is swallowed, so fields read before the failure
     * keep their new values and the rest keep their prior ones.
     */
    @Override
    public LuckyTipPoJo parseData(String jsonData) {
        try {
            JSONObject object = parseDataJsonObject(jsonData);
            exchangeCode = object.optString("exchange_code");
            url = object.optString("url");
            tip = object.optString("tip");
            isBrowser = object.optBoolean("is_browser");
            // adPoJo is built only when the ad key exists and is not JSON null; otherwise it keeps
            // its previous value.
            if (!object.isNull("ad")) {
                adPoJo = new AdPoJo().parseData(object.optString("ad"));
            }
        } catch (Exception e) {

        }
        return this;
    }
}
