/*
 * Parses the prize-history summary: balance, reward totals, conversion rate, texts and a list of
 * prize entries. Each entry is handed to HistoryPrizePoJo as its own JSON string. Missing numeric
 * keys become 0 and missing strings become empty through the opt getters.
 */
package com.yd.task.simple.luck.module.history.pojo;

import com.yd.task.simple.luck.pojo.BasePoJo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryPoJo extends BasePoJo<HistoryPoJo> {

    public String detailDesc;
    public int rate;
    public String title;
    public int balance;
    public int todayReward;
    public int totalReward;
    public int withdrawId;
    public List<HistoryPrizePoJo> prizePoJos;

    @Override
    public HistoryPoJo parseData(String jsonString) {
        try {
            JSONObject jsonObject = parseDataJsonObject(jsonString);

            detailDesc = jsonObject.optString("detail_desc");

            rate = jsonObject.optInt("rate");
            title = jsonObject.optString("title");
            balance = jsonObject.optInt("balance");
            todayReward = jsonObject.optInt("today_reward");
            totalReward = jsonObject.optInt("total_reward");
            withdrawId = jsonObject.optInt("withdraw_id");
            // A missing or JSON-null prize_list leaves prizePoJos null, which the adapter shows as
            // no rows. An element that is not an object throws here and falls into the catch.
            if (!jsonObject.isNull("prize_list")) {
                prizePoJos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("prize_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    String jsonObjectString = object.toString();
                    prizePoJos.add(new HistoryPrizePoJo().parseData(jsonObjectString));
                }
            }
        } catch (Exception e) {
            // Any failure returns null to the caller, even though fields set before it remain on
            // this object.
            return null;
        }
        return this;
    }
}
