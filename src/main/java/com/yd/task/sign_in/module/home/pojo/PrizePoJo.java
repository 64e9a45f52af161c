/*
 * Models one prize draw entry parsed from a JSON string and maps its numeric status to a display
 * label. parseData fills the fields on this same instance and returns it, so callers can use
 * either the return value or the receiver; getStatus reads the status set by that parse.
 */
package com.yd.task.sign_in.module.home.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;

import org.json.JSONObject;

public class PrizePoJo extends BasePoJo<PrizePoJo> {

    public String desc;// 文案描述
    public int number;//中奖人数
    public String openingTime;// 开奖时间
    public int reward;
    public String rule; //规则
    public int stage; //期数
    /**
     * 状态
     * 0、1 立即报名
     * 2 提高中奖率
     * 3 待开奖
     */
    public int status;
    public String title;// 标题
    public String unit; //乐豆的单位

    public long activityEndTime;//活动结束时间
    public long serverTime; //服务器当前时间截

    /**
     * Missing keys fall back to org.json defaults (empty string, 0); only text that is not valid
     * JSON reaches the catch, which returns null instead of this.
     */
    @Override
    public PrizePoJo parseData(String jsonData) {
        PrizePoJo prizePoJo;
        try {
            JSONObject mJSONObject = new JSONObject(jsonData);
            desc = mJSONObject.optString("desc");
            number = mJSONObject.optInt("number");
            openingTime = mJSONObject.optString("opening_time");
            reward = mJSONObject.optInt("reward");
            rule = mJSONObject.optString("rule");
            stage = mJSONObject.optInt("stage");
            status = mJSONObject.optInt("status");
            title = mJSONObject.optString("title");
            unit = mJSONObject.optString("unit");
            activityEndTime = mJSONObject.optLong("activity_end_time");
            serverTime = mJSONObject.optLong("server_time");
            prizePoJo = this;
        } catch (Exception e) {
            return null;
        }
        return prizePoJo;
    }

    public String getStatus() {
        String text = "";
        // Statuses 0 and 1 share a label; any value outside 0 to 3, such as 4, yields the empty
        // string.
        switch (status) {
            case 0:
            case 1:
                text = "立即报名";
                break;
            case 2:
                text = "提高中奖率";
                break;
            case 3:
                text = "待开奖";
                break;
        }
        return text;
    }
}
