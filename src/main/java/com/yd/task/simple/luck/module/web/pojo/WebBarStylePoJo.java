/*
 * Style for the web toolbar; it adds nothing to its base class.
 */
package com.yd.task.simple.luck.module.web.pojo;

public class WebBarStylePoJo extends com.yd.base.pojo.other.WebBarStylePoJo {
}
