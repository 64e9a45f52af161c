package com.yd.task.simple.luck.module.web.pojo;

import java.io.Serializable;

public class WebBarStylePoJo implements Serializable {

    public int barHeight;

    public String backgroundColor;
    public String iconColor;
}
