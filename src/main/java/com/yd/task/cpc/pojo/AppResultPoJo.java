/*
 * Parses the deep-link app response into costTime and a list of AppPoJo, one per element of the
 * deeps array.
 */
package com.yd.task.cpc.pojo;

import com.yd.activity.pojo.BasePoJo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppResultPoJo extends BasePoJo<AppResultPoJo> {

    public int costTime;
    public List<AppPoJo> appPoJos;

    @Override
    public AppResultPoJo parseData(String strResultData) {
        try {
            JSONObject dataJsonObject = parseDataJsonObject(strResultData);
            this.costTime = dataJsonObject.optInt("costTime");
            JSONArray deepsJsonArray = dataJsonObject.optJSONArray("deeps");
            // appPoJos stays null when deeps is absent, and becomes an empty list when deeps is
            // present but empty.
            if (deepsJsonArray != null) {
                this.appPoJos = new ArrayList<>();
                for (int i = 0; i < deepsJsonArray.length(); i++) {
                    JSONObject jsonObject = deepsJsonArray.optJSONObject(i);
                    this.appPoJos.add(new AppPoJo().parseData(jsonObject.toString()));
                }
            }
        } catch (Exception e) {
            // A failure is only printed. The object is still returned with whatever was set,
            // including the list elements added before the failing one.
            e.printStackTrace();
        }
        return this;
    }
}
