/*
 * Reads one prize entry's time, icon, reward and description from a JSON object string; missing
 * keys yield empty strings.
 */
package com.yd.task.simple.luck.module.history.pojo;

import com.yd.task.simple.luck.pojo.BasePoJo;

import org.json.JSONObject;

public class HistoryPrizePoJo extends BasePoJo<HistoryPrizePoJo> {

    public String createTime;
    public String icon;
    public String reward;
    public String rewardDesc;

    @Override
    public HistoryPrizePoJo parseData(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            createTime = jsonObject.optString("create_time");
            icon = jsonObject.optString("icon");
            reward = jsonObject.optString("reward");
            rewardDesc = jsonObject.optString("reward_desc");

        } catch (Exception e) {
            // Malformed JSON gives null, and HistoryPoJo adds that null to its list as is.
            return null;
        }
        return this;
    }
}
