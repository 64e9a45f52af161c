/*
 * Same HTTP utilities as the com.yd.activity class, under this package.
 */
package com.yd.base.http;

public class HDHttpUtils extends com.yd.activity.http.HDHttpUtils {
}
