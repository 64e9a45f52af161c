/*
 * Re-exports the base HDBase64Utils in this package without adding anything.
 */
package com.yd.activity.util;

public class HDBase64Utils extends com.yd.base.util.HDBase64Utils {
}
