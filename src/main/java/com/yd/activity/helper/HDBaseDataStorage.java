/*
 * Gives BaseDataStorage a lazily created shared instance built under double-checked locking;
 * destroy clears it so the next getInstance call creates a new one.
 */
package com.yd.activity.helper;

import com.yd.base.helper.BaseDataStorage;

public class HDBaseDataStorage extends BaseDataStorage {

    private static HDBaseDataStorage instance;

    public static HDBaseDataStorage getInstance() {
        if (null == instance) {
            synchronized (HDBaseDataStorage.class) {
                if (null == instance) {
                    instance = new HDBaseDataStorage();
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }
}
