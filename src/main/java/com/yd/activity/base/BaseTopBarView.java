/*
 * The newer top bar helpers under this package's name.
 */
package com.yd.activity.base;

public class BaseTopBarView extends com.yd.base.base.BaseTopBarView {
}
