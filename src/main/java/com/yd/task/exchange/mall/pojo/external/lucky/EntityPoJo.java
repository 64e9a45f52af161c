/*
 * Holds a lucky-section prize's name, description and picture address, with read-only getters.
 */
package com.yd.task.exchange.mall.pojo.external.lucky;

import com.yd.base.thrid.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A prize of the lucky section mapped by Gson.
 */
public class EntityPoJo implements Serializable {

    private String name;
    private String description;
    /**
     * The JSON key is "icon" but the field is named pic, so Gson needs this annotation to fill it.
     */
    @SerializedName("icon")
    private String pic;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPic() {
        return pic;
    }
}
