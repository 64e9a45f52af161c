package com.yd.task.cpc.pojo;

import com.yd.activity.pojo.BasePoJo;

import org.json.JSONObject;

/**
 * One app of the deep-link list: one element of data.deeps[].
 */
public class AppPoJo extends BasePoJo<AppPoJo> {

    public String name;
    public String desc;
    public String iconUrl;
    public String packageName;
    public String deepLink;
    /** Already tried. */
    public boolean open;
    /** Counting down on this screen (not sent by the server). */
    public boolean isDownTime;

    @Override
    public AppPoJo parseData(String strResultData) {
        try {
            JSONObject jsonObject = new JSONObject(strResultData);
            this.name = jsonObject.optString("name");
            this.desc = jsonObject.optString("desc");
            this.iconUrl = jsonObject.optString("icon");
            this.packageName = jsonObject.optString("package_name");
            this.deepLink = jsonObject.optString("deep_link");
            this.open = jsonObject.optBoolean("open");
        } catch (Exception e) {
        }
        return this;
    }
}
