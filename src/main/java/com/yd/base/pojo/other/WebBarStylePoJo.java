/*
 * Serializable look of a web page's top bar: its height, background color and icon color.
 */
package com.yd.base.pojo.other;

import java.io.Serializable;

public class WebBarStylePoJo implements Serializable {

    public int barHeight;

    public String backgroundColor;
    public String iconColor;
}
