/*
 * Same callback as the com.yd.activity listener, under this package.
 */
package com.yd.base.http;

public interface HDHttpCallbackStringListener extends com.yd.activity.http.HDHttpCallbackStringListener {
}
