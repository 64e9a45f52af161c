/*
 * Parses one winner entry, a ticket and a user id, from a JSON string; parseData fills and returns
 * this instance, or null if parsing throws.
 */
package com.yd.task.sign_in.module.detail.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;

import org.json.JSONObject;

/**
 * 中奖名单实体类
 */
public class PrizePoJo extends BasePoJo<PrizePoJo> {

    public String ticket;
    public String userId;

    @Override
    public PrizePoJo parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            this.ticket = jsonObject.optString("ticket");
            this.userId = jsonObject.optString("user_id");

            return this;
        } catch (Exception e) {
            return null;
        }
    }

}
