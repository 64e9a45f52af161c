/*
 * Fills the public fields of a help entry from a JSON string. The base class's parseDataJsonObject
 * is tried first, and the raw string is parsed directly if that yields null. Missing keys give ""
 * for strings, 0 for angle and false for right. desc1 is never set here.
 */
package com.yd.task.sign_in.module.dialog.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;
import com.yd.activity.pojo.AdPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class HelpPoJo extends BasePoJo<HelpPoJo>  implements Serializable {
    public String title; /* 标题 */
    public String desc; /* 描述 */
    public String button; /* 按钮 */
    public int angle; /* 角度 */
    public boolean right; /* 正确的 */
    public String type; /* 类型 */
    public String desc1; /* 描述1 */
    public long time; /* 时间 */
    public AdPoJo adPoJo; /* AD */

    @Override
    public HelpPoJo parseData(String data) {
        // Any exception is swallowed, so the caller gets a partly filled object, or an untouched
        // one if the JSON fails to parse.
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            if (jsonObject == null) jsonObject = new JSONObject(data);
            this.title = jsonObject.optString("title");
            this.desc = jsonObject.optString("desc");
            this.button = jsonObject.optString("button");
            this.angle = jsonObject.optInt("angle");
            this.right = jsonObject.optBoolean("right");
            this.type = jsonObject.optString("type");
            // ad is parsed only when the key exists and is not JSON null; otherwise adPoJo keeps
            // its previous value.
            if (!jsonObject.isNull("ad")) {
                JSONObject adJsonObject = jsonObject.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(adJsonObject.toString());
            }
            // Same rule for time: it keeps its previous value, 0 by default, unless the key holds
            // a value.
            if (!jsonObject.isNull("time")) {
                this.time = jsonObject.optLong("time");
            }
        } catch (Exception e) {

        }
        // Returns this so that a call can be chained on a new instance.
        return this;
    }
}
