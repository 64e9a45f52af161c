/*
 * Re-exports the base DensityUtils in this package without adding anything.
 */
package com.yd.activity.util;

public class DensityUtils extends com.yd.base.util.DensityUtils {
}
