/*
 * Gson-mapped home payload holding an integral balance, its unit label and icon, two content
 * strings and a list of ItemPoJo entries. Most field names differ from their JSON keys, so the
 * annotations, not the names, decide which key fills each field. The balance is kept as an int and
 * also offered as text for display.
 */
package com.yd.task.exchange.mall.pojo.home;

import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomePoJo extends BaseToGsonPoJo<HomePoJo> implements Serializable {

    @SerializedName("integral")
    private int currency;
    @SerializedName("unit")
    private String unit;
    @SerializedName("unit_icon")
    private String unitIcon;
    /**
     * "left_content" fills records and "right_content" fills detailed; swapping these annotations
     * would swap the two strings.
     */
    @SerializedName("left_content")
    private String records;
    @SerializedName("right_content")
    private String detailed;
    @SerializedName("types")
    private List<ItemPoJo> itemPoJos;

    public int getCurrency() {
        return currency;
    }

    /**
     * Turns the int balance into text. For example, 120 becomes "120", and a missing "integral"
     * key leaves 0, which gives "0".
     */
    public String getCurrencyStr(){
       return String.valueOf(currency);
    }
    public void setCurrency(int currency) {
        this.currency = currency;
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

    public String getRecords() {
        return records;
    }

    public void setRecords(String records) {
        this.records = records;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public List<ItemPoJo> getItemPoJos() {
        return itemPoJos;
    }

    public void setItemPoJos(List<ItemPoJo> itemPoJos) {
        this.itemPoJos = itemPoJos;
    }
}
