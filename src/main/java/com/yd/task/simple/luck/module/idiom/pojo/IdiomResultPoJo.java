/*
 * A result type whose parseData ignores its input and always returns null, not this instance.
 */
package com.yd.task.simple.luck.module.idiom.pojo;

import com.yd.task.simple.luck.pojo.BasePoJo;

import java.io.Serializable;

public class IdiomResultPoJo extends BasePoJo<IdiomResultPoJo> implements Serializable {

  @Override
  public IdiomResultPoJo parseData(String jsonStr) {
    return null;
  }
}
