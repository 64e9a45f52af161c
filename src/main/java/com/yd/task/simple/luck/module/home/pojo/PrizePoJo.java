/*
 * Parses the prize of an activity from a JSON object string into public fields. Absent keys get
 * org.json defaults of 0 or an empty string, and a string that is not valid JSON returns null.
 * getStatus turns the numeric status into the label shown to the user.
 */
package com.yd.task.simple.luck.module.home.pojo;

import com.yd.task.simple.luck.pojo.BasePoJo;

import org.json.JSONObject;

/**
 * 活动奖励实体类
 */

public class PrizePoJo extends BasePoJo<PrizePoJo> {

    public String desc;
    public int number; // 现在用户人数
    public String openingTime;// 开奖时间
    public int reward;// 奖励现金
    public String rule;// 玩法说明
    public int stage; // 第几期
    public int status; // 任务状态 0 立即报名 1 立即报名 2 提高中奖率 3 待开奖
    public String title; // 活动名称
    public String unit; // 奖励单位
    /**
     * Read with optLong, so values beyond int range are kept whole.
     */
    public long activityEndTime; // 活动结束时间，时间戳
    public long serverTime;

    @Override
    public PrizePoJo parseData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.desc = jsonObject.optString("desc");
            this.number = jsonObject.optInt("number");
            this.openingTime = jsonObject.optString("opening_time");
            this.reward = jsonObject.optInt("reward");
            this.rule = jsonObject.optString("rule");
            this.stage = jsonObject.optInt("stage");
            this.status = jsonObject.optInt("status");
            this.title = jsonObject.optString("title");
            this.unit = jsonObject.optString("unit");
            this.activityEndTime = jsonObject.optLong("activity_end_time");
            this.serverTime = jsonObject.optLong("server_time");
            return this;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Statuses 0 and 1 give the same sign-up label, and any value outside 0 to 3 gives an empty
     * string, e.g. status 4 yields no label.
     */
    public String getStatus() {
        switch (status) {
            case 0:
                return "立即报名";
            case 1:
                return "立即报名";
            case 2:
                return "提高中奖率";
            case 3:
                return "待开奖";
        }

        return "";
    }

}
