package com.yd.activity.third;

/**
 * The older screens' name for the ad SDK stand-in.
 */
public class YdADManager extends com.yd.base.third.YdAdManager {
}
