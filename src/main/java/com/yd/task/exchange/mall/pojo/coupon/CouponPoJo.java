/*
 * Holds a coupon's name, icon, validity text, amount and identifiers, with the JSON key for each
 * annotated field given by its annotation. Most text getters replace null or empty values with a
 * fallback so callers need no null check; getPic is the exception.
 */
package com.yd.task.exchange.mall.pojo.coupon;

import android.text.TextUtils;

import com.yd.base.thrid.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponPoJo implements Serializable {

    private String name;
    @SerializedName("icon")
    private String pic;
    @SerializedName("effective_date")
    private String effectiveDate;
    private String money;
    @SerializedName("coupon_id")
    private String couponId;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("nonce_str")
    private String nonceStr;

    /**
     * Returns "" for null or empty without changing the field, unlike getMoney and getNonceStr,
     * which store their fallback.
     */
    public String getCouponId() {
        if (TextUtils.isEmpty(couponId)) {
            return "";
        }
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getProductId() {
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * The getter is named getEffective while the setter is setEffectiveDate; both use
     * effectiveDate and null or empty reads as "".
     */
    public String getEffective() {
        if (TextUtils.isEmpty(effectiveDate)) {
            return "";
        }
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * No fallback here, so this can return null.
     */
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes "" back into money when it is null or empty, so after the first read the field itself
     * holds "".
     */
    public String getMoney() {
        if (TextUtils.isEmpty(money)) {
            money = "";
        }
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * A null or empty value is replaced by a fixed non-empty string that is also stored, so this
     * never returns empty text.
     */
    public String getNonceStr() {
        if (TextUtils.isEmpty(nonceStr)) {
            nonceStr = "@#$";
        }
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }
}
