/*
 * Parses the JSON for one sign-in stage's result into public fields: optional banner and
 * interstitial ads, the winner list, reward totals, withdrawal details, the opening time and a
 * status code. parseData fills this same instance and returns it, or returns null if any step
 * throws. The presenter reads these fields to choose which part of the screen to show.
 */
package com.yd.task.sign_in.module.detail.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;
import com.yd.activity.pojo.AdPoJo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到详情数据实体类
 */
public class DetailPoJo extends BasePoJo<DetailPoJo> {

    public AdPoJo adPoJo;
    public AdPoJo insertAdPoJo;//插屏广告

    public String date;
    public String desc;
    public int number;
    public List<PrizePoJo> prizePoJos;
    public String withdrawId;
    public String withdrawDesc;
    public String rewardDesc;
    public String linkUrl;
    public String icon;
    public int reward;
    public String unit;
    public int status;// 1: 未开奖, 2: 未中奖, 3: 已中奖, 4: 已领奖,
    /**
     * Whether the consolation offer can still be claimed; the presenter sets it to false on this
     * object after a report succeeds.
     */
    public boolean recive;
    public String openingTime;

    @Override
    public DetailPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            // isNull is true both for a missing key and for a JSON null, so in either case adPoJo
            // keeps its current value, null on a fresh instance.
            if (!jsonObject.isNull("ad")) {
                JSONObject objectAd = jsonObject.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(objectAd.toString());
            }
            if (!jsonObject.isNull("ad_insert")) {
                JSONObject objectInsertAd = jsonObject.optJSONObject("ad_insert");
                if (objectInsertAd != null) {
                    insertAdPoJo = new AdPoJo().parseData(objectInsertAd.toString());
                }
            }
            // prizePoJos stays null when the key is absent, which the presenter handles apart from
            // an empty array.
            if (!jsonObject.isNull("prize_list")) {
                prizePoJos = new ArrayList<>();
                JSONArray arrayPrizeList = jsonObject.optJSONArray("prize_list");
                for (int i = 0; i < arrayPrizeList.length(); i++) {
                    JSONObject objectPrize = arrayPrizeList.optJSONObject(i);
                    PrizePoJo prizePoJo = new PrizePoJo().parseData(objectPrize.toString());
                    prizePoJos.add(prizePoJo);
                }
            }
            // The opt getters give an empty string, 0 or false for missing keys instead of
            // throwing.
            this.withdrawDesc = jsonObject.optString("withdraw_desc");
            this.rewardDesc = jsonObject.optString("reward_desc");
            this.linkUrl = jsonObject.optString("link_url");
            this.date = jsonObject.optString("date");
            this.desc = jsonObject.optString("desc");
            this.withdrawId = jsonObject.optString("withdraw_id");
            this.icon = jsonObject.optString("icon");
            this.number = jsonObject.optInt("number");
            this.openingTime = jsonObject.optString("opening_time");
            this.recive = jsonObject.optBoolean("recive");
            this.reward = jsonObject.optInt("reward");
            this.status = jsonObject.optInt("status");
            this.unit = jsonObject.optString("unit");

            return this;
        } catch (Exception e) {
            // Any exception, such as a malformed data string, returns null, though fields already
            // set stay on this instance.
            return null;
        }
    }

}
