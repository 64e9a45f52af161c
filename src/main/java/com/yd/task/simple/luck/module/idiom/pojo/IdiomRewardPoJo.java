/*
 * One accumulated-reward tier; parseData reads its stage, reward text, open count and open flag
 * from JSON, while isClick, progress and needProgress are not read and keep their defaults.
 */
package com.yd.task.simple.luck.module.idiom.pojo;

import com.yd.task.simple.luck.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class IdiomRewardPoJo extends BasePoJo<IdiomRewardPoJo> implements Serializable {

  public String stage;
  public int openNumber;
  public String reward;
  public boolean isOpen;
  public boolean isClick;
  public int progress;
  public int needProgress;

  @Override
  public IdiomRewardPoJo parseData(String jsonStr) {
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      // Missing keys give false, 0 or an empty string rather than failing.
      this.isOpen = jsonObject.optBoolean("is_open");
      this.openNumber = jsonObject.optInt("open_num");
      this.reward =  jsonObject.optString("reward");
      this.stage = jsonObject.optString("stage");

    } catch (Exception e) {
    }
    return this;
  }
}
