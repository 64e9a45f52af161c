/*
 * Re-exports the base HDDeviceUtil in this package without adding anything.
 */
package com.yd.activity.util;

public class HDDeviceUtil extends com.yd.base.util.HDDeviceUtil {
}
