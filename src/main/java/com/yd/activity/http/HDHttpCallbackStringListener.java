/*
 * Callback for requests whose answer is wanted as a UTF-8 string.
 */
package com.yd.activity.http;

public interface HDHttpCallbackStringListener {

    void onSuccess(String response);

    void onError(Exception e);
}
