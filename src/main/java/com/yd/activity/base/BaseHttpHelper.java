/*
 * Sends HTTP requests through HDHttpUtils, resolving relative paths against the domain in
 * HDDataStorage and adding a task-version header; string-callback POSTs also carry channel and
 * vuid. Values are read from HDDataStorage on each request, so stored changes apply to the next
 * call.
 */
package com.yd.activity.base;

import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.http.HDHttpCallbackBytesListener;
import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.http.HDHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseHttpHelper extends HDHttpUtils {

    private static BaseHttpHelper instance;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building a helper.
     */
    public static BaseHttpHelper getInstance() {
        if (instance == null) {
            synchronized (BaseHttpHelper.class) {
                if (instance == null) {
                    instance = new BaseHttpHelper();
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    protected String getChannel() {
        return HDDataStorage.getInstance().getChannel();
    }

    protected String getVuid() {
        return HDDataStorage.getInstance().getVirtualUserId();
    }

    private String getDomain() {
        return HDDataStorage.getInstance().getDomain();
    }

    protected JSONObject getDeviceInfoJsonObject() {
        JSONObject deviceInfo = null;
        // Any exception while reading the stored device info is swallowed, so callers get null
        // instead.
        try {
            deviceInfo = HDDataStorage.getInstance().getDeviceInfoJsonObject();
        } catch (Exception e) {

        }
        return deviceInfo;
    }

    /**
     * The device info with the package of the app the task opened.
     */
    protected JSONObject getDeviceInfoJsonObject(String packageName) {
        JSONObject deviceInfo = getDeviceInfoJsonObject();
        if (deviceInfo != null) {
            try {
                // putOpt skips a null package name, leaving the object as it was.
                deviceInfo.putOpt("package_name", packageName);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("task-version", HDDataStorage.getInstance().getDomainVersion());
        return headers;
    }

    @Override
    public void doGet(String url, HDHttpCallbackBytesListener callbackListener) {
        // A path such as /task/list becomes the stored domain followed by /task/list; a url
        // starting with http, including https, is used unchanged.
        url = url.startsWith("http") ? url : getDomain() + url;
        super.doGet(url, callbackListener);
    }

    @Override
    public void doGet(String url, HDHttpCallbackStringListener callbackListener) {
        url = url.startsWith("http") ? url : getDomain() + url;
        super.doGet(url, callbackListener);
    }

    @Override
    public void doPost(String url, Map<String, Object> body, HDHttpCallbackBytesListener callbackListener) {
        url = url.startsWith("http") ? url : getDomain() + url;
        super.doPost(url, body, callbackListener);
    }

    @Override
    public void doPost(String url, Map<String, Object> body, HDHttpCallbackStringListener callbackListener) {
        url = url.startsWith("http") ? url : getDomain() + url;

        // A null body becomes a new map; a caller's map is changed in place.
        if (body == null) {
            body = new HashMap<>();
        }

        // These overwrite any channel or vuid entries the caller already put in the body.
        body.put("channel", getChannel());
        body.put("vuid", getVuid());
        super.doPost(url, body, callbackListener);
    }
}
