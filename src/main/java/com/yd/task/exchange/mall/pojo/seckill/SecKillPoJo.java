/*
 * Maps a flash-sale response from JSON: a name, a countdown time, a list of DatePoJo entries, a
 * has-more flag, a title, a list of ProductPoJo items and a time description. The getters return
 * the fields unchanged, so strings and lists are null when their keys are absent, and callers get
 * the stored list objects themselves.
 */
package com.yd.task.exchange.mall.pojo.seckill;

import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

import java.io.Serializable;
import java.util.List;

public class SecKillPoJo extends BaseToGsonPoJo<SecKillPoJo> implements Serializable{

    // 描述活动
    @SerializedName("name")
    private String name;
    // 倒计时截至活动时间
    @SerializedName("time")
    private long time;
    // 时间列表
    @SerializedName("dates")
    private List<DatePoJo> datePoJos;
    // 是否还有更多
    @SerializedName("has_more")
    private boolean isMore;


    @SerializedName("title")
    private String title;

    @SerializedName("products")
    private List<ProductPoJo> products;

    @SerializedName("time_desc")
    private String timeDesc;




    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    /**
     * Scales time by 1000, which turns seconds into milliseconds, in long arithmetic; 90 gives
     * 90000.
     */
    public long getTimeTm() { return time * 1000; }

    public void setTime(long time) {
        this.time = time;
    }

    public List<DatePoJo> getDatePoJos() {
        return datePoJos;
    }

    public void setDatePoJos(List<DatePoJo> datePoJos) {
        this.datePoJos = datePoJos;
    }

    /**
     * Backed by the JSON key "has_more"; setMore writes the same field.
     */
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

    public List<ProductPoJo> getProducts() {
        return products;
    }

    public void setProducts(List<ProductPoJo> products) {
        this.products = products;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }
}
