/*
 * Response call typed on this package's listener; behaviour is inherited.
 */
package com.yd.base.http;

public class HDResponseCall<T> extends com.yd.activity.http.HDResponseCall<T> {

    public HDResponseCall(HDHttpCallbackStringListener listener) {
        super(listener);
    }
}
