/*
 * Gson-mapped notice that pairs a message with a separate colour-text string, each bound to its
 * JSON key by annotation.
 */
package com.yd.task.exchange.mall.pojo.external.lucky;

import com.yd.base.thrid.gson.annotations.SerializedName;

public class NoticePoJo {
    /**
     * Bound to the key "color_text", so renaming this field does not change parsing.
     */
    @SerializedName("color_text")
    private String colorTextView;
    @SerializedName("message")
    private String message;

    public String getColorTextView() {
        return colorTextView;
    }

    public void setColorTextView(String colorTextView) {
        this.colorTextView = colorTextView;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
