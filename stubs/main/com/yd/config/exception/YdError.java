package com.yd.config.exception;

/**
 * Stand-in for the ad SDK's error (an ad service no registry serves).
 */
public class YdError {

    private int code;

    private final String msg;

    public YdError(String msg) {
        this.msg = msg;
    }

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "YdError{code=" + code + ", msg=" + msg + "}";
    }
}
