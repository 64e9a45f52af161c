/*
 * Reads one acceptance record from a JSON object string. colorText names the part of rewardDesc
 * that the acceptance adapter highlights.
 */
package com.yd.task.simple.luck.module.history.pojo.acceptance;

import com.yd.task.simple.luck.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class AcceptanceHistoryPoJo extends BasePoJo<AcceptanceHistoryPoJo> implements Serializable {

    public String userId;
    public String rewardDesc;
    public String reward;
    public String createTime;

    public String colorText;

    @Override
    public AcceptanceHistoryPoJo parseData(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            userId = jsonObject.optString("user_id");
            rewardDesc = jsonObject.optString("reward_desc");
            reward = jsonObject.optString("reward");
            createTime = jsonObject.optString("create_time");
            colorText = jsonObject.optString("color_text");
        } catch (Exception e) {
        }
        // Returns this even when parsing throws, so a malformed string yields an object with null
        // fields rather than a null result.
        return this;
    }
}
