/*
 * Gson-mapped order data made up of config, coupon and product objects, the payment_data and
 * address_data lists, and an integral count, all read and replaced through getters and setters.
 * The nested ConfigPoJo, CouponPoJo, ProductPoJo, PayPoJo and OrderAddressPoJo objects are filled
 * from the JSON under the annotated keys. Because of this, the annotations, not the field names,
 * decide the wire format, and renaming a key means changing its annotation.
 */
package com.yd.task.exchange.mall.pojo.order;

import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.task.exchange.mall.pojo.ConfigPoJo;
import com.yd.task.exchange.mall.pojo.coupon.CouponPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

import java.io.Serializable;
import java.util.List;

public class EntityOrderPoJo extends BaseToGsonPoJo<EntityOrderPoJo> implements Serializable {

    @SerializedName("config")
    private ConfigPoJo configPoJo;
    @SerializedName("coupon")
    private CouponPoJo couponPoJo;
    @SerializedName("product")
    private ProductPoJo productPoJo;
    /**
     * payPoJo and orderAddressPoJo hold lists despite their singular names. They are filled from
     * the arrays "payment_data" and "address_data".
     */
    @SerializedName("payment_data")
    private List<PayPoJo> payPoJo;
    /**
     * Has no annotation, so it maps from the key "integral" by its field name. A missing key
     * leaves 0.
     */
    private int integral;
    @SerializedName("address_data")
    private List<OrderAddressPoJo> orderAddressPoJo;

    public List<OrderAddressPoJo> getOrderAddressPoJo() {
        return orderAddressPoJo;
    }

    public void setOrderAddressPoJo(List<OrderAddressPoJo> orderAddressPoJo) {
        this.orderAddressPoJo = orderAddressPoJo;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public List<PayPoJo> getPayPoJo() {
        return payPoJo;
    }

    public void setPayPoJo(List<PayPoJo> payPoJo) {
        this.payPoJo = payPoJo;
    }

    public ConfigPoJo getConfigPoJo() {
        return configPoJo;
    }

    public void setConfigPoJo(ConfigPoJo configPoJo) {
        this.configPoJo = configPoJo;
    }

    public ProductPoJo getProductPoJo() {
        return productPoJo;
    }

    public void setProductPoJo(ProductPoJo productPoJo) {
        this.productPoJo = productPoJo;
    }

    public CouponPoJo getCouponPoJo() {
        return couponPoJo;
    }

    public void setCouponPoJo(CouponPoJo couponPoJo) {
        this.couponPoJo = couponPoJo;
    }
}
