/*
 * Reuses the luck module's web bar style type unchanged under this package.
 */
package com.yd.task.manager.module.web;

public class WebBarStylePoJo extends com.yd.task.simple.luck.module.web.pojo.WebBarStylePoJo {
}
