/*
 * Holds a type, a unit label and a unit icon, with setters that return this so several values can
 * be set in one chained expression.
 */
package com.yd.task.exchange.mall.pojo;

public class UnitPoJo {
    /**
     * Boxed Integer, so getType returns null until a value is set rather than 0.
     */
    private Integer type;
    private String unit;
    private String unitIcon;

    public Integer getType() {
        return type;
    }

    public UnitPoJo setType(Integer type) {
        this.type = type;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public UnitPoJo setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public String getUnitIcon() {
        return unitIcon;
    }

    public UnitPoJo setUnitIcon(String unitIcon) {
        this.unitIcon = unitIcon;
        return this;
    }

}
