/*
 * Parses one prize ticket entry from a JSON string into this instance, returning itself on success
 * and null when the text is not valid JSON.
 */
package com.yd.task.sign_in.module.home.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;

import org.json.JSONObject;

public class PrizeTicketPoJo extends BasePoJo<PrizeTicketPoJo> {

    public String icon;// 图标
    public String name;// 标签名
    public String number;//参与人次

    @Override
    public PrizeTicketPoJo parseData(String jsonData) {
        PrizeTicketPoJo prizeTicketPoJo;
        try {
            JSONObject mJSONObject = new JSONObject(jsonData);
            // The icon comes from the title_icon key, and number is kept as text rather than
            // parsed as an integer.
            icon = mJSONObject.optString("title_icon");
            name = mJSONObject.optString("name");
            number = mJSONObject.optString("number");
            prizeTicketPoJo = this;
        } catch (Exception e) {
            return null;
        }
        return prizeTicketPoJo;
    }
}
