/*
 * Parses one prize ticket, taking the icon from the title_icon key and keeping number as a string
 * rather than a number. Invalid JSON returns null, and absent keys give empty strings.
 */
package com.yd.task.simple.luck.module.home.pojo;

import com.yd.task.simple.luck.pojo.BasePoJo;

import org.json.JSONObject;

public class PrizeTicketPoJo extends BasePoJo<PrizeTicketPoJo> {

    public String icon; // 标题图标
    public String name; // 票名称
    public String number; // 票价值

    @Override
    public PrizeTicketPoJo parseData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.icon = jsonObject.optString("title_icon");
            this.name = jsonObject.optString("name");
            this.number = jsonObject.optString("number");
            return this;
        } catch (Exception e) {
            return null;
        }
    }

}
