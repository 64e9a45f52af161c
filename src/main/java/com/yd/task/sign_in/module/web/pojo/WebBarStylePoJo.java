package com.yd.task.sign_in.module.web.pojo;

import java.io.Serializable;

/**
 * Serializable so it can ride in the Intent extra that WebActivity.launch sets.
 */
public class WebBarStylePoJo  implements Serializable {

    /**
     * webbar 背景色
     */
    public String backgroundColor;

    /**
     * webbar Icon 色
     */
    public String iconColor;

    /**
     * webbar 高度
     */
    public int barHeight;
}
