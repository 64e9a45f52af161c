package com.yd.base.http;

import com.yd.base.helper.HDBaseDataStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The client of the newer modules: the older one with their callback type and JSON body.
 */
public class BaseHttpHelper extends com.yd.activity.base.BaseHttpHelper {

    public JSONObject getBodyForJson(Map<String, Object> body) {
        return new JSONObject(body == null ? new HashMap<String, Object>() : body);
    }

    public String getDomainVersion() {
        return HDBaseDataStorage.getInstance().getDomainVersion();
    }

    public void doPost(String url, Map<String, Object> body, HDHttpCallbackStringListener callbackListener) {
        super.doPost(url, body, (com.yd.activity.http.HDHttpCallbackStringListener) callbackListener);
    }
}
