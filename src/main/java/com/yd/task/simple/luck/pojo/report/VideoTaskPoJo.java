/*
 * Parses a video-task response whose data field is text, keeping that text as desc and the digits
 * found in it as reward.
 */
package com.yd.task.simple.luck.pojo.report;

import com.yd.activity.util.log.LogUtil;
import com.yd.task.simple.luck.pojo.BasePoJo;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class VideoTaskPoJo extends BasePoJo<VideoTaskPoJo> implements Serializable {

    public int code;
    public  String desc;
    public int reward;

    public VideoTaskPoJo(){}

    /**
     * If the digit string is empty or too large for an int, reward stays 0 and the failure is only
     * logged.
     */
    public VideoTaskPoJo(String desc,String reward){
        this.desc=desc;
        try {
            this.reward=Integer.valueOf(reward);
        }catch (Exception e){
            LogUtil.printE("转换异常");
        }
    }

    @Override
    public VideoTaskPoJo parseData(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing or null data field, or content that is not valid JSON, returns this object
            // unchanged.
            if (!jsonObject.isNull("data")){
                String desc=jsonObject.optString("data");
                // 提取文本中的数字作为奖励值
                Pattern pattern=Pattern.compile("[^0-9]");
                Matcher matcher=pattern.matcher(desc);
                // Removing every non-digit joins all digits in the text, so "Get 50 coins, x2"
                // gives a reward of 502, and text with no digits gives 0.
                return  new VideoTaskPoJo(desc,matcher.replaceAll("").trim());
            }
        } catch (Exception e) {
            return this;
        }
        return this;
    }
}
