/*
 * One city of the region tree: its name, its counties, and a selection flag.
 */
package com.yd.task.exchange.mall.activity.order.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityPoJo implements Serializable {
    public boolean isSelected;
    public String cityName;
    public List<CountyPoJo> countys = new ArrayList<>();
}
