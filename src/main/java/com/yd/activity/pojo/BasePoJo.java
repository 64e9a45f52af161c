/*
 * Base of the answer models. Both helpers read the common envelope of an answer and return its
 * data only when code is 200, otherwise null. Subclasses fill their own fields in parseData.
 */
package com.yd.activity.pojo;

import android.text.TextUtils;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BasePoJo<T> implements Type {

    public int code;
    public String msg;
    public String data;

    /**
     * Sets code and msg even for a failed answer, so a caller can still show msg. Empty input or
     * bad JSON leaves both fields untouched. A data value that is not an object is kept as text in
     * data, and null is returned.
     */
    public JSONObject parseDataJsonObject(String result) {
        if (TextUtils.isEmpty(result)) return null;
        try {
            JSONObject resultJsonObj = new JSONObject(result);
            code = resultJsonObj.optInt("code");
            msg = resultJsonObj.optString("msg");
            if(code != 200) return null;
            JSONObject dataJsonObj = resultJsonObj.optJSONObject("data");
            if(dataJsonObj == null){
                data = resultJsonObj.optString("data");
                if(data == null) return null;
            }
            return dataJsonObj;
        } catch (Exception ignored) {
        }
        return null;
    }

    public JSONArray parseDataJsonArray(String result) {
        if(TextUtils.isEmpty(result)) return null;
        try {
            JSONObject resultJsonObj = new JSONObject(result);
            if(resultJsonObj.optInt("code") != 200) return null;
            JSONArray dataJsonArr = resultJsonObj.optJSONArray("data");
            if(dataJsonArr == null) return null;
            return dataJsonArr;
        } catch (Exception ignored) {
        }
        return null;
    }

    public abstract T parseData(String result);
}
