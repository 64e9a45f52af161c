package com.yd.task.simple.luck.helper;

/**
 * Compile-time stand-in for the luck module's store until that module joins the build.
 */
public class LuckDataStorage {

    public static LuckDataStorage getInstance() {
        return new LuckDataStorage();
    }

    public void putConfig(Object configPoJo) {
    }

    public void putStyle(Object stylePoJo) {
    }

    public void putNickName(String nickName) {
    }

    public String getMasterColor() {
        return null;
    }
}
