/*
 * Parses one notice, made of a message, a reward amount and a text colour, using optString so that
 * absent keys become empty strings. Unlike the other types here, it extends the BasePoJo from the
 * activity package. Malformed or null JSON makes parseData return null instead of this.
 */
package com.yd.task.simple.luck.module.home.pojo;

import com.yd.activity.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class NoticePoJo extends BasePoJo<NoticePoJo> implements Serializable {

    public String message; // 消息
    public String reward; // 奖励额
    public String colorText; // 文字颜色

    @Override
    public NoticePoJo parseData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.message = jsonObject.optString("message");
            this.reward = jsonObject.optString("reward");
            this.colorText = jsonObject.optString("color_text");
            return this;
        } catch (Exception e) {
            return null;
        }
    }

}
