/*
 * Abstract generic base for this module's data objects; it adds nothing to its parent.
 */
package com.yd.task.sign_in.pojo;

public abstract class BasePoJo<T> extends com.yd.activity.pojo.BasePoJo<T> {
}
