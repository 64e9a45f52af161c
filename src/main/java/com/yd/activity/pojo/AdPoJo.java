package com.yd.activity.pojo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The ad positions of a task or dialog: the "ad" object of an answer.
 */
public class AdPoJo extends BasePoJo<AdPoJo> implements Serializable {

    public String videoMedia, nativeTemplateMedia, nativeMedia;

    @Override
    public AdPoJo parseData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            videoMedia = jsonObject.optString("video_media");
            nativeTemplateMedia = jsonObject.optString("native_template_media");
            nativeMedia = jsonObject.optString("native_media");
        } catch (Exception ignored) {
        }
        return this;
    }
}
