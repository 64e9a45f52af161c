/*
 * One demo grid cell: its displayed character and whether allotDemoData flagged it.
 */
package com.yd.task.sign_in.module.idiom.pojo;

import java.io.Serializable;

public class IdiomDemoPoJo implements Serializable {
    public String key;
    public boolean isSuccess;

    public IdiomDemoPoJo(String key, boolean isSuccess) {
        this.key = key;
        this.isSuccess = isSuccess;
    }
}
