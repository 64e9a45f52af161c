/*
 * Parses the turntable progress, made of completed, remaining and total counts, a completion flag,
 * a task id and an icon. An AdPoJo holding media_id as its video media is created only when that
 * key has a value, so adPoJo may be null. Invalid JSON returns null.
 */
package com.yd.task.simple.luck.module.home.pojo;

import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.pojo.BasePoJo;

import org.json.JSONObject;

public class TurntableInfoPoJo extends BasePoJo<TurntableInfoPoJo> {

    public int completionNumber;
    public String icon;
    public boolean isCompletion;
    public int remainNumber; // 剩余数量
    public String taskId;
    public int totalNumber; // 总次数
    public AdPoJo adPoJo;

    @Override
    public TurntableInfoPoJo parseData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.completionNumber = jsonObject.optInt("completion_num");
            this.icon = jsonObject.optString("icon");
            // optBoolean gives false for a missing key and for the number 1; it accepts only a
            // boolean or the strings true and false.
            this.isCompletion = jsonObject.optBoolean("is_completion");
            this.remainNumber = jsonObject.optInt("remain_num");
            this.taskId = jsonObject.optString("task_id");
            this.totalNumber = jsonObject.optInt("total_num");
            if(!jsonObject.isNull("media_id")) {
                adPoJo = new AdPoJo();
                adPoJo.videoMedia = jsonObject.optString("media_id");
            }
            return this;
        } catch (Exception e) {
            return null;
        }
    }

}
