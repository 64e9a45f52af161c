/*
 * Callback for requests whose answer is wanted as raw bytes.
 */
package com.yd.activity.http;

public interface HDHttpCallbackBytesListener {

    void onSuccess(byte[] response);

    void onError(Exception e);
}
