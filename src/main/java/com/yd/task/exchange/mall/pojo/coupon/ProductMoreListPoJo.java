/*
 * Holds one titled group of coupons and products with a no-coupon text and a flag read from
 * has_more. Both lists are stored and returned as the same references without copying, so a change
 * made through a getter's result is seen by every holder of this object. No getter supplies a
 * fallback, so unset text and lists read as null.
 */
package com.yd.task.exchange.mall.pojo.coupon;

import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

import java.io.Serializable;
import java.util.List;

public class ProductMoreListPoJo extends BaseToGsonPoJo<ProductMoreListPoJo> implements Serializable {

    /**
     * The only field here without a SerializedName annotation.
     */
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("no_coupon")
    private String noCoupon;
    @SerializedName("has_more")
    private boolean isMore;
    /**
     * Null until set; neither this list nor the product list gets an empty-list fallback.
     */
    @SerializedName("coupons")
    private List<CouponPoJo> couponPoJos;
    @SerializedName("products")
    private List<ProductPoJo> productPoJos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CouponPoJo> getCouponPoJos() {
        return couponPoJos;
    }

    public void setCouponPoJos(List<CouponPoJo> couponPoJos) {
        this.couponPoJos = couponPoJos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ProductPoJo> getProductPoJos() {
        return productPoJos;
    }

    public void setProductPoJos(List<ProductPoJo> productPoJos) {
        this.productPoJos = productPoJos;
    }

    /**
     * Reads the has_more flag, which is false until set because boolean fields default to false.
     */
    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getNoCoupon() {
        return noCoupon;
    }

    public void setNoCoupon(String noCoupon) {
        this.noCoupon = noCoupon;
    }
}
