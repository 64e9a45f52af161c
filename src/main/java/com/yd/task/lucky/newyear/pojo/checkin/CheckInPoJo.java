package com.yd.task.lucky.newyear.pojo.checkin;

import com.yd.base.pojo.AdPoJo;

import java.io.Serializable;

/**
 * A check-in's tip, title and advert, for the result dialog.
 */
public class CheckInPoJo implements Serializable {
    public String tip;
    public String title;
    public AdPoJo adPoJo;
}
