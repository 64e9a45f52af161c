/*
 * Carries the channel and vuid that HDConfig.build hands to each store; toString renders both as
 * one JSON object.
 */
package com.yd.activity.pojo;

import org.json.JSONObject;

public class HDConfigPoJo {

    public String channel;

    public String vuid;

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel);
            jsonObject.put("vuid", vuid);
        } catch (Exception ignored) {
        }
        return jsonObject.toString();
    }
}
