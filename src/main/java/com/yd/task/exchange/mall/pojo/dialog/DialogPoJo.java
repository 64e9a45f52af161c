/*
 * Carries the title, description, button text and click listener for a single-button dialog.
 */
package com.yd.task.exchange.mall.pojo.dialog;

import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;

public class DialogPoJo implements Serializable {

    private String title;
    private String desc;
    private String buttonValue;
    private View.OnClickListener onButtonClickListener;

    /**
     * A null or empty title is stored back as "", so this never returns null.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same write-back as getTitle: null or empty becomes a stored "".
     */
    public String getDesc() {
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returned as stored; unlike title and desc it may be null.
     */
    public String getButtonValue() {
        return buttonValue;
    }

    public void setButtonValue(String buttonValue) {
        this.buttonValue = buttonValue;
    }

    /**
     * Null if no listener was set.
     */
    public View.OnClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(View.OnClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
