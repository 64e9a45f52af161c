package com.yd.activity.pojo.deal;

import java.io.Serializable;

/**
 * A withdrawal to show on the deal screen.
 */
public class DealResultPoJo implements Serializable {

    public String drawMoneyId, stage, rewardDesc;

    public int payWay;
}
