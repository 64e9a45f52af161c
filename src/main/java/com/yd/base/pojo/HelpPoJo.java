/*
 * parseData fills the public fields in place and returns this, so one call both reads the JSON and
 * hands back the pojo. Missing keys take the optX defaults: empty strings, 0 and false. The ad
 * uses the com.yd.activity AdPoJo, not this package's subtype.
 */
package com.yd.base.pojo;

import com.yd.activity.pojo.AdPoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The text of a tip dialog (title, desc, button), with an optional ad.
 */
public class HelpPoJo extends BasePoJo<HelpPoJo> implements Serializable {
    public String title;
    public String desc;
    public String button;
    public int angle;
    public String desc1;
    public boolean right;
    public String type;
    public AdPoJo adPoJo;
    public long time;

    @Override
    public HelpPoJo parseData(String strResultData) {
        try {
            // The inherited parser is tried first; when it gives null, the whole string is parsed
            // as the object itself.
            JSONObject jsonObject = parseDataJsonObject(strResultData);
            if (jsonObject == null) {
                jsonObject = new JSONObject(strResultData);
            }
            this.title = jsonObject.optString("title");
            this.desc = jsonObject.optString("desc");
            this.button = jsonObject.optString("button");
            this.angle = jsonObject.optInt("angle");
            this.right = jsonObject.optBoolean("right");
            this.type = jsonObject.optString("type");
            // isNull is true both for a missing key and for a JSON null, so adPoJo stays null in
            // either case. Otherwise the ad object is turned back into text and parsed by AdPoJo.
            if (!jsonObject.isNull("ad")) {
                JSONObject adJsonObject = jsonObject.optJSONObject("ad");
                this.adPoJo = new AdPoJo().parseData(adJsonObject.toString());
            }
            // Without a time key, or with a null one, the field keeps whatever it already held.
            if (!jsonObject.isNull("time")) {
                this.time = jsonObject.optLong("time");
            }
        } catch (Exception e) {
        }
        // Any parse error stops reading early, but fields read before it stay set and this is
        // still returned.
        return this;
    }
}
