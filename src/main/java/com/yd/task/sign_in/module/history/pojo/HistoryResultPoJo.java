/*
 * Turns a response string into a list of HistoryPoJo, parsing each JSON array element with
 * HistoryPoJo.parseData.
 */
package com.yd.task.sign_in.module.history.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryResultPoJo extends BasePoJo<HistoryResultPoJo> {

    public List<HistoryPoJo> historyPoJos;

    @Override
    public HistoryResultPoJo parseData(String data) {
        try {
            JSONArray jsonArray = parseDataJsonArray(data);
            // When no array comes back, historyPoJos is left unset and this is still returned.
            if (jsonArray != null) {
                historyPoJos = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    // Each element is reserialized and parsed on its own, and its result is added
                    // as returned, null included. Any exception in the loop makes the whole method
                    // return null.
                    HistoryPoJo historyPoJo = new HistoryPoJo().parseData(item.toString());
                    historyPoJos.add(historyPoJo);
                }
            }
            return this;
        } catch (Exception e) {
            return null;
        }
    }
}
