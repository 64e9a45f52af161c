package com.yd.task.lucky.newyear.helper;

import com.yd.base.helper.HDBaseDataStorage;

/**
 * The module's store: the base store's config (channel, vuid, nickname) under its own instance.
 */
public class LuckyNewYearDataStorage extends HDBaseDataStorage {

    private static LuckyNewYearDataStorage instance;

    public static LuckyNewYearDataStorage getInstance() {
        if (instance == null) {
            synchronized (LuckyNewYearDataStorage.class) {
                if (instance == null) {
                    instance = new LuckyNewYearDataStorage();
                }
            }
        }
        return instance;
    }

    @Override
    public void destroy() {
        super.destroy();
        instance = null;
    }
}
