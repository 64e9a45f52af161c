package com.yd.base.pojo;

import com.google.gson.reflect.TypeToken;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.base.util.gson.GsonUtils;

import java.util.List;

/**
 * An answer {code, msg, data} whose data is a list.
 */
public class BaseToGsonListPoJo<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    public List<T> data;

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * The answer read with items of the given class; an answer that does not parse gives this
     * empty one.
     */
    public BaseToGsonListPoJo<T> parseDataToJson(Class<T> clazz, String json) {
        BaseToGsonListPoJo<T> pojo = GsonUtils.jsonToObject(json, TypeToken.getParameterized(BaseToGsonListPoJo.class, clazz).getType());
        return pojo == null ? this : pojo;
    }
}
