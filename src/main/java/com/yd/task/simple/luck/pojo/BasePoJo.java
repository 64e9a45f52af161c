/*
 * Abstract subclass of the shared activity BasePoJo that adds no members; the data classes in this
 * package extend it.
 */
package com.yd.task.simple.luck.pojo;

public abstract class BasePoJo<T> extends com.yd.activity.pojo.BasePoJo<T> {
}
