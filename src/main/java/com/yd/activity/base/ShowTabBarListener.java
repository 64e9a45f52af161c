/*
 * The newer top bar listener under this package's name.
 */
package com.yd.activity.base;

public interface ShowTabBarListener extends com.yd.base.base.ShowTabBarListener {
}
