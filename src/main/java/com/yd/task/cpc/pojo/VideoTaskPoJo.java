/*
 * Holds a task report result: the server's message text, the reward taken from the digits in that
 * text, and the response code.
 */
package com.yd.task.cpc.pojo;

import com.yd.activity.pojo.BasePoJo;
import com.yd.activity.util.log.LogUtil;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class VideoTaskPoJo extends BasePoJo<VideoTaskPoJo> implements Serializable {

    public String desc;
    public int reward;//奖励积分
    public int code;

    public VideoTaskPoJo() {
    }

    public VideoTaskPoJo(String desc, String reward) {
        this.desc = desc;
        try {
            // A reward string that is empty or too large for an int fails here and leaves reward
            // at 0.
            this.reward = Integer.valueOf(reward);
        } catch (Exception e) {
            LogUtil.printE("转换异常");
        }

    }

    @Override
    public VideoTaskPoJo parseData(String strResultData) {
        try {

            JSONObject jsonObject = new JSONObject(strResultData);
            if (!jsonObject.isNull("data")) {
                String desc = jsonObject.optString("data");
                // Strips every non-digit. A message like "Got 1,200 points" becomes "1200" and
                // reward 1200, and digits from several numbers in one message run together.
                String reward = Pattern.compile("[^0-9]")
                        .matcher(desc).replaceAll("")
                        .trim();
                VideoTaskPoJo videoTaskPoJo = new VideoTaskPoJo(desc, reward);
                videoTaskPoJo.code = jsonObject.optInt("code");
                return videoTaskPoJo;
            }
        } catch (Exception e) {
        }
        // When data is null or missing, or the body is not JSON, the empty receiver comes back
        // with desc null and reward and code 0; the result is never null.
        return this;
    }
}
