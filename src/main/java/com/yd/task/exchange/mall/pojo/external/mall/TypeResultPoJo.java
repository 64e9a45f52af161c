/*
 * Gson-mapped list of TypePoJo entries, sent together with a unit label and a unit icon.
 */
package com.yd.task.exchange.mall.pojo.external.mall;

import com.yd.base.thrid.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TypeResultPoJo implements Serializable {
    /**
     * Read from the "types" key. The unit field below has no annotation, so it maps by its field
     * name "unit", and renaming that field would break parsing.
     */
    @SerializedName("types")
    private List<TypePoJo> typePoJos;
    /**
     * 积分
     *
     */
    private String unit;
    @SerializedName("unit_icon")
    private String unitIcon;

    public List<TypePoJo> getTypePoJos() {
        return typePoJos;
    }

    public void setTypePoJos(List<TypePoJo> typePoJos) {
        this.typePoJos = typePoJos;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitIcon() {
        return unitIcon;
    }

    public void setUnitIcon(String unitIcon) {
        this.unitIcon = unitIcon;
    }
}
