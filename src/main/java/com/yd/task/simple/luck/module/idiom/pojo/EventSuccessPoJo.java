/*
 * Holds the outcome of a quiz or reward event: the tip texts, whether the answer was right, the
 * coin reward and its multiplier, ad data and the updated quiz state. Fields are filled either by
 * one of the constructors or by parseData reading a JSON response. parseData reads reward fields
 * from a nested "multi" object when present, otherwise from the top level. It copies media strings
 * out of the parsed ad and builds an IdiomResponsePoJo from "user_idiom_info". Absent optional
 * blocks leave their fields as they were, so a constructed object can be topped up by a later
 * parse.
 */
package com.yd.task.simple.luck.module.idiom.pojo;

import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class EventSuccessPoJo extends BasePoJo<EventSuccessPoJo> implements Serializable {
    /**
     * tip
     */
    public String tip;
    /**
     * bs_tip
     */
    public String bsTip;
    /**
     * 是否正确答案
     */
    public boolean right;
    /**
     * 广告类型
     */
    public String type;
    /**
     * 广告素材
     */
    public String adMedia;
    /**
     * 广告类型
     */
    public int adMediaType;
    /**
     * 广告实体pojo
     */
    public AdPoJo adPoJo;
    /**
     * 倍数
     */
    public float multiple;
    /**
     * 金币
     */
    public int reward;
    /**
     * 广告key
     */
    public String uuid;
    /**
     * 下一个动作
     */
    public String callback;
    /**
     * 媒体信息
     */
    public String bannerMedia;
    /**
     * 媒体信息
     */
    public String videoMedia;
    /**
     * 时间
     */
    public long time;
    /**
     * 答题信息
     */
    public IdiomResponsePoJo idiomResponsePoJo;
    /**
     * 是否视频成功
     */
    public boolean isVideoSuccess;
    /**
     * 奖励广告
     */
    public AdPoJo rewardAdPoJo;
    /**
     * title
     */
    public String title;
    /**
     * 签到几天
     */
    public int checkInDays;

    public EventSuccessPoJo() {
    }

    /**
     * Builds a reward event without ad type or media type; checkInDays stays 0 and the quiz fields
     * stay null.
     */
    public EventSuccessPoJo(String uuid, int reward, float multiple, String bannerMedia, String videoMedia, String callback, AdPoJo adPoJo) {
        this.uuid = uuid;
        this.reward = reward;
        this.multiple = multiple;
        this.bannerMedia = bannerMedia;
        this.videoMedia = videoMedia;
        this.callback = callback;
        this.adPoJo = adPoJo;
    }

    /**
     * Same as the previous constructor but also records the number of check-in days.
     */
    public EventSuccessPoJo(int checkInDays, String uuid, int reward, float multiple, String bannerMedia, String videoMedia, String callback, AdPoJo adPoJo) {
        this.checkInDays = checkInDays;
        this.uuid = uuid;
        this.reward = reward;
        this.multiple = multiple;
        this.bannerMedia = bannerMedia;
        this.videoMedia = videoMedia;
        this.callback = callback;
        this.adPoJo = adPoJo;
    }

    /**
     * Variant that also carries the ad type, ad media and its media type; checkInDays stays 0.
     */
    public EventSuccessPoJo(String type, String adMedia, String uuid, int reward, float multiple, String bannerMedia, String videoMedia, String callback, int adMediaType, AdPoJo adPoJo) {
        this.type = type;
        this.adMedia = adMedia;
        this.uuid = uuid;
        this.reward = reward;
        this.multiple = multiple;
        this.bannerMedia = bannerMedia;
        this.videoMedia = videoMedia;
        this.callback = callback;
        this.adMediaType = adMediaType;
        this.adPoJo = adPoJo;
    }

    @Override
    public EventSuccessPoJo parseData(String jsonStr) {
        try {
            // The helper from BasePoJo is tried first; when it gives null the whole string is
            // parsed as a plain JSON object instead.
            JSONObject jsonObject = parseDataJsonObject(jsonStr);
            if (jsonObject == null) {
                jsonObject = new JSONObject(jsonStr);
            }
            this.tip = jsonObject.optString("tip");
            this.bsTip = jsonObject.optString("bs_tip");
            this.right = jsonObject.optBoolean("right");
            this.type = jsonObject.optString("type");
            // A "multi" object wins over top-level fields, e.g.
            // {"multi":{"multiple":1.5,"reward":20}} sets multiple 1.5 and reward 20 even if a
            // top-level "multiple" also exists. With neither key, callback, multiple, reward and
            // uuid keep their earlier values.
            if (!jsonObject.isNull("multi")) {
                JSONObject multiObject = jsonObject.optJSONObject("multi");
                this.callback = multiObject.optString("callback");
                // A missing or non-numeric multiple falls back to 0, narrowed from double to
                // float.
                this.multiple = (float) multiObject.optDouble("multiple", 0);
                this.reward = multiObject.optInt("reward");
                this.uuid = multiObject.optString("uuid");
            } else if (!jsonObject.isNull("multiple")) {
                this.callback = jsonObject.optString("callback");
                this.multiple = (float) jsonObject.optDouble("multiple", 0);
                this.reward = jsonObject.optInt("reward");
                this.uuid = jsonObject.optString("uuid");
            }
            if (!jsonObject.isNull("ad")) {
                JSONObject adObject = jsonObject.optJSONObject("ad");
                this.adPoJo = new AdPoJo().parseData(adObject.toString());
                // The banner and video media overwrite any values passed to a constructor.
                bannerMedia = adPoJo.nativeMedia;
                videoMedia = adPoJo.videoMedia;
            }
            if (!jsonObject.isNull("user_idiom_info")) {
                JSONObject idiomObject = jsonObject.optJSONObject("user_idiom_info");
                this.idiomResponsePoJo = new IdiomResponsePoJo().parseData(idiomObject.toString());
            }
            if (!jsonObject.isNull("time")) {
                this.time = jsonObject.optLong("time");
            }

        } catch (Exception e) {
        }
        // An exception stops parsing, but the fields assigned before it stay set and the same
        // object is still returned.
        return this;
    }
}
