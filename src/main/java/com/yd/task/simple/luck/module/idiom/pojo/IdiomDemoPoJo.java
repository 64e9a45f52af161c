/*
 * One grid cell built by IdiomPoJo.allotDemoData: the character shown and whether it is the marked
 * cell.
 */
package com.yd.task.simple.luck.module.idiom.pojo;

import java.io.Serializable;

public class IdiomDemoPoJo implements Serializable {
    /**
     * key
     */
    public String key;
    /**
     * 是否成功标记
     */
    public boolean isSuccess;

    public IdiomDemoPoJo(String key, boolean isSuccess) {
        this.key = key;
        this.isSuccess = isSuccess;
    }
}
