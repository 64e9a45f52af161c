/*
 * Holds a toast's title and text. Being Serializable, it can be put in a Bundle as an extra;
 * neither field is checked.
 */
package com.yd.base.pojo;

import java.io.Serializable;

/**
 * The title and text of a toast dialog.
 */
public class ToastPoJo implements Serializable {

    private String title;

    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
