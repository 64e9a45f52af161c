/*
 * Holds texts, an angle, a flag, an optional ad and a count, filled from a JSON string by
 * parseData. parseData returns the same object, so calls can be chained.
 */
package com.yd.task.simple.luck.module.dialog.pojo;

import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 查看帮助数据
 */
public class HelpPoJo extends BasePoJo<HelpPoJo> implements Serializable {
    /**
     * 标题
     */
    public String title;
    /**
     * 描述
     */
    public String desc;
    /**
     * 名称
     */
    public String button;
    /**
     * 角度
     */
    public int angle;
    /**
     * 广告
     */
    public AdPoJo adPoJo;
    /**
     * 开关
     */
    public boolean right;
    /**
     * 次数
     */
    public long time;
    /**
     * 描述
     */
    public String desc1;
    public String type;

    @Override
    public HelpPoJo parseData(String json) {
        try {
            JSONObject data = parseDataJsonObject(json);
            // If the base parser yields no object, the whole string is read as one JSON object.
            if(data==null) {
                data = new JSONObject(json);
            }
            // Missing keys give "" for the strings, 0 for angle and false for right. ad and time
            // are set only when present and non-null, and desc1 is not set here.
            title = data.optString("title");
            desc = data.optString("desc");
            button = data.optString("button");
            angle = data.optInt("angle");
            right = data.optBoolean("right");
            type = data.optString("type");
            if (!data.isNull("ad")) {
                JSONObject ad = data.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(ad.toString());
            }
            if (!data.isNull("time")) {
                time = data.optLong("time");
            }
        } catch (Exception e) {
        }
        // Any exception is swallowed; fields set before it keep their values, and the object is
        // still returned.
        return this;
    }
}
