/*
 * Parses the state of the idiom activity from JSON: background image, gold count, help text,
 * remaining and total puzzle counts, the current puzzle through IdiomPoJo, accumulated reward
 * tiers through IdiomRewardPoJo and an optional ad through AdPoJo.
 */
package com.yd.task.simple.luck.module.idiom.pojo;

import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdiomResponsePoJo extends BasePoJo<IdiomResponsePoJo> implements Serializable {
  public String backgroundImg;
  public int goldNum;
  public String activityHelp;
  public int idiomRemainNumber;
  public int idiomTotalNumber;
  public int rewardTotalNumber;
  public boolean isContinue;
  public IdiomPoJo idiomPoJo;
  public AdPoJo adPoJo;
  /**
   * 累计奖励
   */
  public List<IdiomRewardPoJo> accumulativeReward;

  @Override
  public IdiomResponsePoJo parseData(String jsonStr) {
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      // A response carrying "code" is treated as a wrapped reply, and the object to read comes
      // from the BasePoJo helper instead of the raw object.
      if (!jsonObject.isNull("code")) {
        jsonObject = parseDataJsonObject(jsonStr);
      }
      this.backgroundImg = jsonObject.optString("background_img");
      this.goldNum = jsonObject.optInt("gold_num");
      this.activityHelp = jsonObject.optString("activity_help");
      this.idiomRemainNumber =  jsonObject.optInt("idiom_remain_number");
      this.idiomTotalNumber = jsonObject.optInt("idiom_total_number");
      this.rewardTotalNumber =  jsonObject.optInt("reward_total_number");
      // The "idiom" object must be present: without it toString throws, and the reward tiers and
      // ad below are never parsed.
      JSONObject idiomObject = jsonObject.optJSONObject("idiom");
      this.idiomPoJo = new IdiomPoJo().parseData(idiomObject.toString());

      // accumulativeReward stays null when the key is absent; otherwise it keeps the array order.
      if (!jsonObject.isNull("accumulative_reward")) {
        JSONArray jsonArray =   jsonObject.optJSONArray("accumulative_reward");
        this.accumulativeReward = new ArrayList<>();
        IdiomRewardPoJo idiomRewardPoJo;
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject2 = jsonArray.optJSONObject(i);
          idiomRewardPoJo = new IdiomRewardPoJo().parseData(jsonObject2.toString());
          this.accumulativeReward.add(idiomRewardPoJo);
        }
      }
      if (!jsonObject.isNull("ad")) {
        JSONObject idiomObject2 = jsonObject.optJSONObject("ad");
        this.adPoJo = new AdPoJo().parseData(idiomObject2.toString());
      }
    } catch (Exception e) {
    }
    return this;
  }
}
