/*
 * Ad pojo whose parseData returns this subtype, so calls can chain.
 */
package com.yd.base.pojo;

public class AdPoJo extends com.yd.activity.pojo.AdPoJo {

    @Override
    public AdPoJo parseData(String result) {
        super.parseData(result);
        return this;
    }
}
