/*
 * Holds the style options, immersion and two colors, that HDConfig.build collects and each store
 * saves in the JSON form toString produces.
 */
package com.yd.activity.pojo;

import org.json.JSONObject;

public class HDStylePoJo {

    private boolean isImmersion;

    private String masterColor;

    private String statusBarColor;

    public HDStylePoJo() {
    }

    /**
     * Takes the values as given; HDConfig.build corrects masterColor before calling this, while
     * statusBarColor may still be null.
     */
    public HDStylePoJo(boolean isImmersion, String masterColor, String statusBarColor) {
        this.isImmersion = isImmersion;
        this.masterColor = masterColor;
        this.statusBarColor = statusBarColor;
    }

    public void setImmersion(boolean immersion) {
        isImmersion = immersion;
    }

    public void setMasterColor(String masterColor) {
        this.masterColor = masterColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public String getMasterColor() {
        return masterColor;
    }

    /**
     * The form HDBaseDataStorage.getStyle reads back.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isImmersion", isImmersion);
            // putOpt skips a null color, so the key is absent and getStyle then reads it back as
            // an empty string.
            jsonObject.putOpt("masterColor", masterColor);
            jsonObject.putOpt("statusBarColor", statusBarColor);
        } catch (Exception ignored) {
        }
        return jsonObject.toString();
    }
}
