/*
 * Parses the home answer's data object into picture and text fields, the spin count and three
 * prize lists. When parseDataJsonObject yields null, parseData returns the object unchanged, so
 * the lists stay empty rather than null. Missing keys fall back to the org.json opt defaults.
 */
package com.yd.task.lucky.newyear.pojo.main;

import com.yd.base.pojo.BasePoJo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main screen's data: pictures, spins left, tips, the console's prizes, the user's rewards and
 * the prizes on show.
 */
public class HomePoJo extends BasePoJo<HomePoJo> {

    public String titleImg;
    public String descImg;
    public String descImg1;
    public String tips;
    public String rewardTitle;
    public String rewardDesc;
    public int number;
    public List<ProductPoJo> products = new ArrayList<>();
    public List<ProductPoJo> rewards = new ArrayList<>();
    public List<ProductPoJo> exhibitions = new ArrayList<>();

    @Override
    public HomePoJo parseData(String value) {
        JSONObject jsonObj = parseDataJsonObject(value);
        if (jsonObj == null) {
            return this;
        }
        titleImg = jsonObj.optString("title_img");
        descImg = jsonObj.optString("desc_img");
        descImg1 = jsonObj.optString("desc_img1");
        tips = jsonObj.optString("tips");
        rewardTitle = jsonObj.optString("reward_title");
        rewardDesc = jsonObj.optString("reward_desc");
        number = jsonObj.optInt("number");
        // Each list is rebuilt from scratch. A missing or non-array key gives an empty list, never
        // null.
        products = list(jsonObj.optJSONArray("products"));
        rewards = list(jsonObj.optJSONArray("rewards"));
        exhibitions = list(jsonObj.optJSONArray("exhibitions"));
        return this;
    }

    /**
     * A null array skips the loop. Each element goes to ProductPoJo.parseData as text; an object
     * element comes out as its JSON string, which ProductPoJo reads as a bare object.
     */
    static List<ProductPoJo> list(JSONArray array) {
        List<ProductPoJo> productPoJos = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            productPoJos.add(new ProductPoJo().parseData(array.optString(i)));
        }
        return productPoJos;
    }
}
