/*
 * Holds a set of display and rule values such as icon, unit, contact, explanation, free and
 * freight text, plus an integer point count; the SerializedName annotations give the JSON keys for
 * the annotated fields. Most getters return the field as stored. getContact and getExplain turn
 * empty text into a stored empty string, and getIntegral hands back its number as text.
 */
package com.yd.task.exchange.mall.pojo;

import android.text.TextUtils;

import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigPoJo extends BaseToGsonPoJo<ConfigPoJo> implements Serializable {

    /**
     * Kept as an int but exposed only as text through getIntegral, while the setter still takes an
     * int.
     */
    private int integral;
    @SerializedName("icon")
    private String icon;
    @SerializedName("number")
    private String number;
    @SerializedName("unit")
    private String unit;
    @SerializedName("type")
    private int type;
    @SerializedName("contact")
    private String contact;
    private String explain;
    private String free;
    @SerializedName("free_desc")
    private String freeDesc;
    @SerializedName("freight_desc")
    private String freightDesc;
    private String rule;

    public String getFreightDesc() {
        return freightDesc;
    }

    public void setFreightDesc(String freightDesc) {
        this.freightDesc = freightDesc;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Converts with String.valueOf, so an unset value reads as "0" and the result is never null;
     * for example 150 becomes "150".
     */
    public String getIntegral() {
        return String.valueOf(integral);
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null or empty contact is overwritten with "" in the field itself, so this never returns
     * null and later reads find the field already normalised.
     */
    public String getContact() {
        if (TextUtils.isEmpty(contact)) {
            contact = "";
        }
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Same write-back as getContact: null or empty becomes a stored "".
     */
    public String getExplain() {
        if (TextUtils.isEmpty(explain)) {
            explain = "";
        }
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Returned as stored with no fallback, so it can be null, unlike contact and explain.
     */
    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getFreeDesc() {
        return freeDesc;
    }

    public void setFreeDesc(String freeDesc) {
        this.freeDesc = freeDesc;
    }
}
