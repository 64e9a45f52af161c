/*
 * Parses the result of a turntable spin: the angle to rotate to, a tip, whether the result is a
 * direct reward, and an optional ad parsed by AdPoJo. Any exception returns null instead of a
 * partly filled object.
 */
package com.yd.task.simple.luck.module.home.pojo;

import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.pojo.BasePoJo;

import org.json.JSONObject;

public class RotateTurntablePoJo extends BasePoJo<RotateTurntablePoJo> {

    public String tip;
    public long angle; // 旋转角度
    public boolean isReward; // type 中不含 ad 时为 true
    public AdPoJo adPoJo;

    @Override
    public RotateTurntablePoJo parseData(String json) {
        try {
            JSONObject jsonObject = parseDataJsonObject(json);
            this.tip = jsonObject.optString("tip");
            this.angle = jsonObject.optLong("angle");
            // This is a substring test, so any type containing ad counts as an ad, e.g. video_ad
            // or download. A missing type gives an empty string, which makes isReward true.
            this.isReward = !jsonObject.optString("type").contains("ad");
            if(!jsonObject.isNull("ad")) {
                JSONObject object = jsonObject.optJSONObject("ad");
                String json1 = object.toString();
                adPoJo = new AdPoJo().parseData(json1);
            }
            return this;
        } catch (Exception e) {
            return null;
        }
    }

}
