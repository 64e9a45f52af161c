/*
 * Parses one item detail by turning the object from the base class's parseDataJsonObject back into
 * text and handing it to MallPoJo.parseData.
 */
package com.yd.task.exchange.mall.pojo.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class MallDetailResultPoJo extends BasePoJo<MallDetailResultPoJo> implements Serializable {
    public MallPoJo mallPoJo;

    @Override
    public MallDetailResultPoJo parseData(String response) {
        try {
            JSONObject json = parseDataJsonObject(response);
            // Stays null if parseDataJsonObject throws first.
            mallPoJo = new MallPoJo().parseData(json.toString());
        } catch (Exception e) {
            //JSON解析失败
        }
        return this;

    }
}
