package com.yd.task.exchange.mall.pojo.order;

import java.io.Serializable;

/**
 * A pay type the order offers (1 WeChat, 2 Alipay) and whether it is preselected.
 */
public class PayPoJo implements Serializable {

    private int type;
    private boolean selected;

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }
}
