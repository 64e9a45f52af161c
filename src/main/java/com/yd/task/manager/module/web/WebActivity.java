package com.yd.task.manager.module.web;

/**
 * The task dispatch's web page: the modules' web screen (launch opens it).
 */
public class WebActivity extends com.yd.task.simple.luck.module.web.WebActivity {
}
