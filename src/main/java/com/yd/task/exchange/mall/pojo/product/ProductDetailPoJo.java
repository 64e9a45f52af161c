/*
 * Holds a parsed product detail response: a config object under the key "config", a product under
 * the key "product", and an integral count, each behind plain getters and setters with no defaults
 * or checks, so a missing key leaves null or 0.
 */
package com.yd.task.exchange.mall.pojo.product;

import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.task.exchange.mall.pojo.ConfigPoJo;

import java.io.Serializable;

public class ProductDetailPoJo extends BaseToGsonPoJo<ProductDetailPoJo> implements Serializable{
    @SerializedName("config")
    private ConfigPoJo configPoJo;
    @SerializedName("product")
    private ProductPoJo productPoJo;
    /**
     * With no key annotation, Gson fills this from the JSON key "integral".
     */
    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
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
}
