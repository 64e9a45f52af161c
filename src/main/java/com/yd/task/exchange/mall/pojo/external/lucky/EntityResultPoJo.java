/*
 * Gson-mapped result holding a description string and a list of EntityPoJo entries, read and
 * replaced through plain getters and setters.
 */
package com.yd.task.exchange.mall.pojo.external.lucky;

import com.yd.base.thrid.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EntityResultPoJo implements Serializable {
    private String desc;
    /**
     * Filled from the JSON key "list", not "entityPoJos"; it stays null when that key is absent.
     */
    @SerializedName("list")
    private List<EntityPoJo> entityPoJos;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<EntityPoJo> getEntityPoJos() {
        return entityPoJos;
    }

    public void setEntityPoJos(List<EntityPoJo> entityPoJos) {
        this.entityPoJos = entityPoJos;
    }
}
