package com.yd.task.sign_in.helper;

/**
 * Compile-time stand-in for the sign-in module's store until that module joins the build.
 */
public class SignInDataStorage {

    public static SignInDataStorage getInstance() {
        return new SignInDataStorage();
    }

    public void putConfig(Object configPoJo) {
    }

    public void putStyle(Object stylePoJo) {
    }
}
