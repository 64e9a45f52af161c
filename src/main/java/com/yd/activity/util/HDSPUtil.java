/*
 * Re-exports the base HDSPUtil in this package without adding anything.
 */
package com.yd.activity.util;

public class HDSPUtil extends com.yd.base.util.HDSPUtil {
}
