/*
 * Parses one page of acceptance history: the title, the tips, whether more pages exist and the
 * list of records. Each record is parsed from its own JSON string.
 */
package com.yd.task.simple.luck.module.history.pojo.acceptance;

import com.yd.task.simple.luck.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcceptanceHistoryResultPoJo extends BasePoJo<AcceptanceHistoryResultPoJo> implements Serializable {

    public List<AcceptanceHistoryPoJo> acceptanceHistoryPoJos;

    public String title;
    public String tips;
    public boolean isMore;

    @Override
    public AcceptanceHistoryResultPoJo parseData(String jsonString) {
        try {
            JSONObject jsonObject = parseDataJsonObject(jsonString);

            title = jsonObject.optString("title");

            // Only a has_more of exactly 1 counts as more. A missing key reads as 0, so paging
            // stops.
            isMore = jsonObject.optInt("has_more") == 1;
            tips = jsonObject.optString("tips");

            // A missing or null list leaves the field null, and the presenter then adds nothing
            // for that page.
            if (!jsonObject.isNull("list")) {
                acceptanceHistoryPoJos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    String jsonObjectString = object.toString();
                    acceptanceHistoryPoJos.add(new AcceptanceHistoryPoJo().parseData(jsonObjectString));
                }
            }
        } catch (Exception e) {
        }
        // Errors are swallowed and this is still returned, so a failure midway keeps the records
        // parsed up to that point.
        return this;
    }
}
