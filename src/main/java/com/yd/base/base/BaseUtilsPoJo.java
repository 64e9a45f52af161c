/*
 * Serializable base for data objects, with a helper that turns null or empty text into "".
 */
package com.yd.base.base;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseUtilsPoJo implements Serializable {

    public String emptyContent(String content){
        if (TextUtils.isEmpty(content))
            return "";
        return content;
    }

}
