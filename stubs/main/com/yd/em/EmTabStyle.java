package com.yd.em;

/**
 * Stand-in for the news SDK's tab colours.
 */
public class EmTabStyle {

    public String selectedTextColor, normalTextColor;
}
