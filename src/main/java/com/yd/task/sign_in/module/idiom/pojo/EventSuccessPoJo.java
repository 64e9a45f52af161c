/*
 * Carries the result of an idiom event: whether the answer was right, tip texts, a reward with its
 * multiple, callback and uuid, ad media and the refreshed idiom state. An instance is filled
 * either by one of three constructors, each setting a different subset of the reward and ad
 * fields, or by parseData from a server response. parseData writes into the current instance and
 * returns it, so it is chained after new, and fields it does not find keep any constructor values.
 */
package com.yd.task.sign_in.module.idiom.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;
import com.yd.activity.pojo.AdPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class EventSuccessPoJo extends BasePoJo<EventSuccessPoJo> implements Serializable {
    public int reward;
    public float multiple;
    /**
     * isVideoSuccess, like title and rewardAdPoJo, is set neither by these constructors nor by
     * parseData.
     */
    public boolean isVideoSuccess;
    public String tip;
    public String bsTip;
    public boolean right;
    public long time;
    public String bannerMedia;
    public String videoMedia;
    public String uuid;
    public String callback;
    public String title;
    public String type;
    public int checkInDays;
    public AdPoJo adPoJo;
    public AdPoJo rewardAdPoJo;
    public String adMedia;
    public int adMediaType;
    public IdiomResponsePoJo idiomResponsePoJo;

    public EventSuccessPoJo() {
    }

    /**
     * Sets the day count plus the shared reward and ad fields; type, adMedia and adMediaType keep
     * their defaults.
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
     * Adds the ad media string and its type code to the shared reward fields; checkInDays stays 0.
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

    /**
     * Sets only the shared reward and ad fields; checkInDays, type, adMedia and adMediaType keep
     * their defaults.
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

    @Override
    public EventSuccessPoJo parseData(String response) {
        try {
            // Tries the base-class extraction first; when that yields null, the whole response is
            // parsed as the object.
            JSONObject object = parseDataJsonObject(response);
            if (object == null) object = new JSONObject(response);
            // optString returns an empty string for a missing key, so tip, bsTip and type are not
            // null once these lines run.
            tip = object.optString("tip");
            bsTip = object.optString("bs_tip");
            right = object.optBoolean("right");
            type = object.optString("type");

            // A nested multi object takes precedence over top-level multiple fields; when neither
            // exists, the constructor values of callback, multiple, reward and uuid are left
            // untouched.
            if (!object.isNull("multi")) {
                JSONObject multiObject = object.optJSONObject("multi");
                callback = multiObject.optString("callback");
                // The multiple is read as a decimal, so a multiple of 1.5 in the JSON is stored as 1.5.
                multiple = (float) multiObject.optDouble("multiple", 0);
                reward = multiObject.optInt("reward");
                uuid = multiObject.optString("uuid");
            } else if (!object.isNull("multiple")) {
                callback = object.optString("callback");
                multiple = (float) object.optDouble("multiple", 0);
                reward = object.optInt("reward");
                uuid = object.optString("uuid");
            }

            // bannerMedia and videoMedia are overwritten with the parsed ad's nativeMedia and
            // videoMedia, replacing any values from a constructor.
            if (!object.isNull("ad")) {
                JSONObject adObject = object.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(adObject.toString());

                bannerMedia = adPoJo.nativeMedia;
                videoMedia = adPoJo.videoMedia;
            }

            // The user's idiom state is parsed with IdiomResponsePoJo, which reads a bare object;
            // idiomResponsePoJo stays null when the key is absent.
            if (!object.isNull("user_idiom_info")) {
                JSONObject idiomInfoObject = object.optJSONObject("user_idiom_info");
                idiomResponsePoJo = new IdiomResponsePoJo().parseData(idiomInfoObject.toString());
            }

            // time keeps its previous value, 0 for a new object, when the key is missing or null.
            if (!object.isNull("time")) {
                time = object.optLong("time");
            }
        } catch (Exception ignored) {

        }
        // Any exception, for example a non-object multi value making optJSONObject return null,
        // stops parsing at that point, and the partly filled object is still returned.
        return this;
    }
}
