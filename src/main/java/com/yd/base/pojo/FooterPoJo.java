/*
 * Plain holder of a footer's visibility, text, color and text size. Each field is read back
 * exactly as set, and nothing here checks a value.
 */
package com.yd.base.pojo;

/**
 * The footer row of a list: "loading more" or "no more".
 */
public class FooterPoJo {

    private int visibility;

    private String text;

    private String color;

    /**
     * Text size as a float; no unit is fixed here.
     */
    private float textSize;

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
