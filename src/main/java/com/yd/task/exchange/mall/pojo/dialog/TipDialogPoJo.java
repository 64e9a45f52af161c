/*
 * Carries the title, description, left and right button texts and one click listener per button
 * for a two-button dialog. Each text getter returns "" for a null or empty value without changing
 * the field, so the field itself stays null and every read repeats the check.
 */
package com.yd.task.exchange.mall.pojo.dialog;

import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;

public class TipDialogPoJo implements Serializable {

    private String title;
    private String desc;
    private String leftButtonValue;
    private String rightButtonValue;
    private View.OnClickListener onLeftButtonClickListener;
    private View.OnClickListener onRightButtonClickListener;

    /**
     * Returns "" rather than storing it, unlike DialogPoJo.getTitle, which writes the fallback
     * back.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        if (TextUtils.isEmpty(desc)) {
            return "";
        }
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * A null or empty label, for example one never set, reads as ""; the right button label
     * behaves the same way.
     */
    public String getLeftButtonValue() {
        if (TextUtils.isEmpty(leftButtonValue)) {
            return "";
        }
        return leftButtonValue;
    }

    public void setLeftButtonValue(String leftButtonValue) {
        this.leftButtonValue = leftButtonValue;
    }

    public String getRightButtonValue() {
        if (TextUtils.isEmpty(rightButtonValue)) {
            return "";
        }
        return rightButtonValue;
    }

    public void setRightButtonValue(String rightButtonValue) {
        this.rightButtonValue = rightButtonValue;
    }

    /**
     * Returned as stored with no fallback, so it is null when unset; the right listener behaves
     * the same way.
     */
    public View.OnClickListener getOnLeftButtonClickListener() {
        return onLeftButtonClickListener;
    }

    public void setOnLeftButtonClickListener(View.OnClickListener onLeftButtonClickListener) {
        this.onLeftButtonClickListener = onLeftButtonClickListener;
    }

    public View.OnClickListener getOnRightButtonClickListener() {
        return onRightButtonClickListener;
    }

    public void setOnRightButtonClickListener(View.OnClickListener onRightButtonClickListener) {
        this.onRightButtonClickListener = onRightButtonClickListener;
    }
}
