package com.yd.base.pojo;

import com.google.gson.reflect.TypeToken;
import com.yd.base.base.BaseUtilsPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.base.util.gson.GsonUtils;

/**
 * An answer {code, msg, data} that Gson reads whole; a pojo X extends BaseToGsonPoJo&lt;X&gt; to
 * be read as its own data.
 */
public class BaseToGsonPoJo<T> extends BaseUtilsPoJo {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String message;

    @SerializedName("data")
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * The answer read with data of the given class; an answer that does not parse gives this
     * empty one.
     */
    public BaseToGsonPoJo<T> parseDataToJson(Class<T> clazz, String json) {
        BaseToGsonPoJo<T> pojo = GsonUtils.jsonToObject(json, TypeToken.getParameterized(BaseToGsonPoJo.class, clazz).getType());
        return pojo == null ? this : pojo;
    }
}
