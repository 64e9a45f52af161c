/*
 * Puts the activity package's HDConstant under the base util package and adds nothing to it.
 */
package com.yd.base.util;

public class HDConstant extends com.yd.activity.util.HDConstant {
}
