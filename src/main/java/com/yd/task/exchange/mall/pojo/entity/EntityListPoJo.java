/*
 * Holds a titled list of products and a has_more flag, read from the JSON keys named in the
 * annotations.
 */
package com.yd.task.exchange.mall.pojo.entity;

import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

import java.io.Serializable;
import java.util.List;

public class EntityListPoJo extends BaseToGsonPoJo<EntityListPoJo> implements Serializable{
    @SerializedName("title")
    private String title;
    @SerializedName("has_more")
    private boolean isMore;
    /**
     * Stored and returned by reference with no copy and no empty-list fallback, so it is null
     * until set.
     */
    @SerializedName("products")
    private List<ProductPoJo> productPoJos;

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
     * Reads the has_more flag; false until set.
     */
    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
