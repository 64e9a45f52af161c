/*
 * Stand-in for the AMap location SDK's AMapLocException (not served by any registry): the error a
 * location carries. No location is ever delivered here, so no error is ever set.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
