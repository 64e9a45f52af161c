/*
 * Singleton HTTP helper that posts the third-party configuration request with the stored channel,
 * virtual user id and, when it can be read, the device info, plus a task-version header taken from
 * stored data.
 */
package com.yd.activity.http;

import com.yd.activity.helper.HDDataStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LanuchHttpHelper extends HDHttpUtils {

    private static volatile LanuchHttpHelper instance;

    @Override
    protected  Map<String, String> getHeaders() {
        Map<String, String> heads = new HashMap<String, String>();
        heads.put("task-version", HDDataStorage.getInstance().getDomainVersion());
        return heads;
    }

    public static LanuchHttpHelper getInstance() {
        if (instance == null) {
            synchronized (LanuchHttpHelper.class) {
                if (instance == null) {
                    instance = new LanuchHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the shared instance, so the next getInstance call builds a new one.
     */
    public static void destroy() {
        if (instance != null) {
            instance = null;
        }
    }

    public void requestSDKType(HDHttpCallbackStringListener listener){
        Map<String, Object> params = new HashMap<String, Object>();
        JSONObject deviceInfoJsonObject = getDeviceInfoJsonObject();
        params.put("channel", HDDataStorage.getInstance().getChannel());
        params.put("vuid", HDDataStorage.getInstance().getVirtualUserId());
        if(deviceInfoJsonObject!=null){
            params.put("device_info",deviceInfoJsonObject);
        }
        // The URL is the stored domain followed by the endpoint path.
        String requestUrl = HDDataStorage.getInstance().getDomain() + "/task/thirdConfigure";
        doPost(requestUrl, params, listener);
    }

    /**
     * Returns null when reading the device info throws, and the request is then sent without
     * device_info.
     */
    JSONObject getDeviceInfoJsonObject(){
        JSONObject deviceInfo = null;
        try {
            deviceInfo = HDDataStorage.getInstance().getDeviceInfoJsonObject();
        } catch (Exception e) {
        }
        return deviceInfo;
    }
}
