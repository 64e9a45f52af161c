/*
 * A county name with a selection flag, the leaf of the region tree.
 */
package com.yd.task.exchange.mall.activity.order.pojo;

import java.io.Serializable;

public class CountyPoJo implements Serializable {
    public boolean isSelected;
    public String countyName;
}
