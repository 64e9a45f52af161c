/*
 * Re-exports the base LogUtil in this package without adding anything.
 */
package com.yd.activity.util.log;

public class LogUtil extends com.yd.base.util.log.LogUtil {
}
