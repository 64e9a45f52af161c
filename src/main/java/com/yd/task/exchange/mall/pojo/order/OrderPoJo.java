/*
 * Gson-mapped page of ordered products, carrying a title, the has_more flag and a ConfigPoJo, with
 * field names tied to JSON keys by annotations.
 */
package com.yd.task.exchange.mall.pojo.order;

import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.task.exchange.mall.pojo.ConfigPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

import java.io.Serializable;
import java.util.List;

public class OrderPoJo extends BaseToGsonPoJo<OrderPoJo> implements Serializable {

    @SerializedName("title")
    private String title;
    /**
     * Mapped from "has_more". The accessors are named isMore and setMore, and a missing key leaves
     * false.
     */
    @SerializedName("has_more")
    private boolean isMore;
    /**
     * Filled from the "products" array; it stays null when that key is absent.
     */
    @SerializedName("products")
    private List<ProductPoJo> productPoJos;
    @SerializedName("config")
    private ConfigPoJo configPoJo;

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ConfigPoJo getConfigPoJo() {
        return configPoJo;
    }

    public void setConfigPoJo(ConfigPoJo configPoJo) {
        this.configPoJo = configPoJo;
    }

    public List<ProductPoJo> getProductPoJos() {
        return productPoJos;
    }

    public void setProductPoJos(List<ProductPoJo> productPoJos) {
        this.productPoJos = productPoJos;
    }
}
