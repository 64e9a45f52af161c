/*
 * Holds one exchange item parsed from a JSON object string with org.json. parseData copies each
 * key into a public field and returns this. The list classes then rewrite integral, oldIntegral,
 * createTime, effectiveTime or unit, so these fields may hold display text instead of raw values.
 */
package com.yd.task.exchange.mall.pojo.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class MallPoJo extends BasePoJo<MallPoJo> implements Serializable {

    /**
     * 名称
     */
    public String name;
    /**
     * 图标
     */
    public String icon;
    /**
     * 价格
     */
    public String integral;
    /**
     * 订单价格
     */
    public String oldIntegral;
    /**
     * 兑换id
     */
    public String exchangeId;
    /**
     * 状态
     */
    public int status;
    /**
     * 图片地址
     */
    public String imgUrl;
    /**
     * 说明
     */
    public String explain;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 有效期时间
     */
    public String effectiveTime;
    /**
     * 着陆页
     */
    public String landingUrl;
    /**
     * 是否浏览器调起 true是，false否
     */
    public boolean isBrowser;
    /**
     * 单位
     */
    public String unit;

    @Override
    public MallPoJo parseData(String response) {
        try {
            // Uses new JSONObject instead of parseDataJsonObject, so it expects the bare item
            // object. A malformed string throws here and leaves every field at its default.
            JSONObject json = new JSONObject(response);
            // The opt getters give "" for a missing string key and 0 or false for number and flag
            // keys. unit is never set by this method.
            name = json.optString("name");
            icon = json.optString("icon");
            integral = json.optString("integral");
            oldIntegral = json.optString("old_integral");
            exchangeId = json.optString("id");
            imgUrl = json.optString("background_img");
            explain = json.optString("explain");
            status = json.optInt("status");
            createTime = json.optString("create_time");
            effectiveTime = json.optString("effective_date");
            landingUrl = json.optString("url");
            isBrowser = json.optBoolean("is_browser");
        } catch (Exception e) {
            //JSON解析失败
        }
        return this;
    }
}
