/*
 * Re-exports the base MyLayoutAnimationHelper in this package without adding anything.
 */
package com.yd.activity.util;

public class MyLayoutAnimationHelper extends com.yd.base.util.MyLayoutAnimationHelper {
}
