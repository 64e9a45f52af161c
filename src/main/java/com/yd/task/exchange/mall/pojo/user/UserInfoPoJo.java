/*
 * Gathers, through setters, what an exchange or an order request needs, then turns it into a
 * request map. Keys are left out when their values are empty, and the receiver's details can be
 * saved for the next form. Call the setters first, then getParamMap.
 */
package com.yd.task.exchange.mall.pojo.user;

import android.text.TextUtils;

import com.yd.task.exchange.mall.helper.ExchangeDataStorage;
import com.yd.task.exchange.mall.pojo.coupon.CouponPoJo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What an exchange or an order sends: the product, the receiver's details, quantity, pay type and
 * coupon.
 */
public class UserInfoPoJo implements Serializable {

    private String name;
    private String phone;
    private String city;
    private String address;
    private int payType;
    private int number;
    private CouponPoJo couponPoJo;
    private String productId;
    private String nonceStr;
    private String dateId;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setCouponPoJo(CouponPoJo couponPoJo) {
        this.couponPoJo = couponPoJo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    /**
     * A new map of the set values; the callers add the token and the envelope's keys.
     */
    public Map<String, Object> getParamMap() {
        // The map is built fresh on each call, so a caller may add its own keys without changing
        // this object.
        Map<String, Object> params = new HashMap<>();
        put(params, "exchange_id", productId);
        put(params, "date_id", dateId);
        put(params, "name", name);
        put(params, "phone", phone);
        put(params, "city", city);
        put(params, "address", address);
        put(params, "nonce_str", nonceStr);
        // The coupon id goes in only when a coupon is set, and only when its id is not empty.
        if (couponPoJo != null) {
            put(params, "coupon_id", couponPoJo.getCouponId());
        }
        // Zero or a negative number means the quantity was not set, so the key is left out; for
        // example 2 gives "number" → 2.
        if (number > 0) {
            params.put("number", number);
        }
        // Likewise, a pay type of 0 means none was chosen and "paytype" is omitted.
        if (payType > 0) {
            params.put("paytype", payType);
        }
        return params;
    }

    /**
     * Skips null and empty strings, so the server never gets empty text keys; for example a null
     * dateId adds no "date_id".
     */
    private void put(Map<String, Object> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Keeps the receiver's details for the next order form.
     */
    public void saveProfile() {
        // The city field is stored as the order address and the address field as the detail
        // address. This mapping must match wherever the stored values are read back.
        ExchangeDataStorage.getInstance().putOrderName(name);
        ExchangeDataStorage.getInstance().putOrderPhone(phone);
        ExchangeDataStorage.getInstance().putOrderAddress(city);
        ExchangeDataStorage.getInstance().putOrderDetailAddress(address);
    }
}
