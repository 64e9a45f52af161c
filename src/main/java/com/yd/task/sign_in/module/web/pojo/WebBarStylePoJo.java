/*
 * Bar style for WebActivity, giving background colour, icon colour and bar height, all inherited.
 */
package com.yd.task.sign_in.module.web.pojo;

public class WebBarStylePoJo extends com.yd.base.pojo.other.WebBarStylePoJo {
}
