package com.yd.task.lucky.newyear.pojo.checkin;

import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

import java.io.Serializable;

/**
 * A check-in and the prize it gave.
 */
public class CheckInResultPoJo implements Serializable {
    public CheckInPoJo checkInPoJo;
    public ProductPoJo productPoJo;
}
