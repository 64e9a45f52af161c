package com.yd.task.simple.luck.pojo;

import android.text.TextUtils;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BasePoJo<T> implements Type {

    public int code;
    public String msg;
    public String data;

    /**
     * Returns the "data" object only when code is 200. code and msg are stored before that check,
     * so callers can read them after a null return. A "data" value that is not an object is kept
     * as text in data, and null is returned.
     */
    public JSONObject parseDataJsonObject(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");
            if (code != 200) {
                return null;
            }
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            if (dataJsonObject == null) {
                data = jsonObject.optString("data");
                if (data == null) {
                    return null;
                }
            }
            return dataJsonObject;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike parseDataJsonObject, this leaves code and msg untouched. Returns null on empty input,
     * malformed JSON, a code other than 200, or a "data" value that is not an array.
     */
    public JSONArray parseDataJsonArray(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.optInt("code") != 200) {
                return null;
            }
            JSONArray dataJsonArray = jsonObject.optJSONArray("data");
            if (dataJsonArray == null) {
                return null;
            }
            return dataJsonArray;
        } catch (Exception e) {
            return null;
        }
    }

    public abstract T parseData(String content);

}
