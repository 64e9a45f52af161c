/*
 * Config pojo of this package; its fields and parsing are inherited.
 */
package com.yd.base.pojo;

public class HDConfigPoJo extends com.yd.activity.pojo.HDConfigPoJo {
}
