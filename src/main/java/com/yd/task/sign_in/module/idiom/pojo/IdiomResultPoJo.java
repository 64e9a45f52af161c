/*
 * A result type whose parseData ignores the response and returns null rather than a filled
 * instance, so callers get null.
 */
package com.yd.task.sign_in.module.idiom.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;

import java.io.Serializable;

public class IdiomResultPoJo extends BasePoJo<IdiomResultPoJo> implements Serializable {
    @Override
    public IdiomResultPoJo parseData(String response) {
        return null;
    }
}
