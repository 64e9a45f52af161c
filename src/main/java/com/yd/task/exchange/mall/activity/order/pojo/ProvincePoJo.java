/*
 * Holds a province for the region picker: whether it is chosen, its name and its cities.
 */
package com.yd.task.exchange.mall.activity.order.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProvincePoJo implements Serializable {
    public boolean isSelected;
    public String provinceName;
    public List<CityPoJo> cityPoJos = new ArrayList<>();
}
