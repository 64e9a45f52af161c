/*
 * Holds one seckill date tab's id, date and time as Gson fills them.
 */
package com.yd.task.exchange.mall.pojo.seckill;

import java.io.Serializable;

/**
 * One seckill date tab mapped by Gson.
 */
public class DatePoJo implements Serializable {

    private String id;
    private String date;
    private String time;

    /**
     * A missing id becomes an empty string.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
