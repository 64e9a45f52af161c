/*
 * Base of this package's pojos; it adds nothing to its parent.
 */
package com.yd.base.pojo;

public abstract class BasePoJo<T> extends com.yd.activity.pojo.BasePoJo<T> {
}
