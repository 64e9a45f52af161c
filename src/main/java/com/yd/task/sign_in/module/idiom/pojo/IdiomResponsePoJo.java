/*
 * Parses the idiom activity state: background image, gold count, help text, the remaining, total
 * and reward counters, the current IdiomPoJo, a list of accumulated reward stages and an ad.
 * parseData accepts both a response carrying a code key and a bare object, such as the
 * user_idiom_info that EventSuccessPoJo passes in. Like the other parsers, it fills this instance,
 * swallows exceptions and returns itself.
 */
package com.yd.task.sign_in.module.idiom.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;
import com.yd.activity.pojo.AdPoJo;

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
    public IdiomPoJo idiomPoJo;
    public List<IdiomRewardPoJo> accumulativeReward;
    public AdPoJo adPoJo;
    public boolean isContinue;

    @Override
    public IdiomResponsePoJo parseData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A top-level code key marks a wrapped response, so the fields are read from what the
            // base-class extraction returns; a bare object is read directly.
            if (!object.isNull("code")) object = parseDataJsonObject(response);
            backgroundImg = object.optString("background_img");
            goldNum = object.optInt("gold_num");
            activityHelp = object.optString("activity_help");
            idiomRemainNumber = object.optInt("idiom_remain_number");
            idiomTotalNumber = object.optInt("idiom_total_number");
            rewardTotalNumber = object.optInt("reward_total_number");

            // A missing idiom object makes toString throw, which leaves idiomPoJo null and also
            // skips the reward list and the ad below.
            JSONObject idiomObject = object.optJSONObject("idiom");
            idiomPoJo = new IdiomPoJo().parseData(idiomObject.toString());

            // accumulativeReward stays null, not an empty list, when the key is absent.
            if (!object.isNull("accumulative_reward")) {
                JSONArray array = object.optJSONArray("accumulative_reward");
                accumulativeReward = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject idiomObjectItem = array.optJSONObject(i);
                    String idiomObjectItemString = idiomObjectItem.toString();
                    accumulativeReward.add(new IdiomRewardPoJo().parseData(idiomObjectItemString));
                }
            }

            if (!object.isNull("ad")) {
                JSONObject adObject = object.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(adObject.toString());
            }
        } catch (Exception ignored) {

        }
        return this;
    }
}
