package com.yd.activity.activity;

/**
 * The task centre's lucky draw: the luck module's wheel.
 */
public class LuckDrawActivity extends com.yd.task.simple.luck.module.home.activity.HomePageActivity {
}
