/*
 * Style pojo of this package; its fields and parsing are inherited.
 */
package com.yd.base.pojo;

public class HDStylePoJo extends com.yd.activity.pojo.HDStylePoJo {
}
