/*
 * Holds one shared store instance, created on the first getInstance with double-checked locking;
 * destroy drops it so the next call builds a fresh one.
 */
package com.yd.activity.helper;

/**
 * The task list's store.
 */
public class HDDataStorage extends HDBaseDataStorage {

    private static HDDataStorage instance;

    public static HDDataStorage getInstance() {
        if (null == instance) {
            synchronized (HDDataStorage.class) {
                if (null == instance) {
                    instance = new HDDataStorage();
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }
}
