/*
 * The bundled gson maps the pay order's JSON keys onto camel-case fields through SerializedName,
 * and the getters expose them read-only. Every value, timestamp included, stays a string as
 * received.
 */
package com.yd.task.manager.module.pay.wechat.pojo;

import com.yd.base.thrid.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's WeChat pay order (wechat_info), under WeChat's own parameter names.
 */
public class WeChatInfoPoJo implements Serializable {

    @SerializedName("appid")
    private String appId;

    @SerializedName("partnerid")
    private String partnerId;

    @SerializedName("prepayid")
    private String prepayId;

    /**
     * package is a Java keyword, so the field is named packageValue while the annotation keeps the
     * JSON key.
     */
    @SerializedName("package")
    private String packageValue;

    @SerializedName("noncestr")
    private String nonceStr;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("sign")
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
