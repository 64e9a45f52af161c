/*
 * Routes this module's HTTP calls through the shared HD client. A relative path is prefixed with
 * the stored domain, and every request carries a task-version header. Domain, channel, vuid,
 * header value and device info are read from LuckDataStorage on each call rather than cached here,
 * so a change in storage applies to the next request. The string-callback POST also adds channel
 * and vuid to the body, which is how the subclass's requests carry them.
 */
package com.yd.task.simple.luck.helper;

import com.yd.activity.http.HDHttpCallbackBytesListener;
import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.http.HDHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LuckBaseHttpHelper extends HDHttpUtils {

    /**
     * Created lazily by getInstance; destroy clears it, so the next getInstance call builds a new
     * object.
     */
    private static LuckBaseHttpHelper instance;

    public static LuckBaseHttpHelper getInstance() {
        if (instance == null) {
            synchronized (LuckBaseHttpHelper.class) {
                if (instance == null) instance = new LuckBaseHttpHelper();
            }
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    /**
     * Read from LuckDataStorage on every call; the subclass uses channel and vuid both as body
     * fields and as token input.
     */
    String getChannel() {
        return LuckDataStorage.getInstance().getChannel();
    }

    String getVuid() {
        return LuckDataStorage.getInstance().getVirtualUserId();
    }

    private String getDomain() {
        return LuckDataStorage.getInstance().getDomain();
    }

    /**
     * Any exception from the storage lookup is swallowed and null is returned, so callers must
     * accept a null device info.
     */
    JSONObject getDeviceInfoJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = LuckDataStorage.getInstance().getDeviceInfoJsonObject();
        } catch (Exception ignored) {}
        return jsonObject;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("task-version", LuckDataStorage.getInstance().getDomainVersion());
        return headers;
    }

    /**
     * A path that does not start with http gets the stored domain in front, e.g. "/task/getTs"
     * becomes domain + "/task/getTs"; an absolute address is used as given.
     */
    @Override
    public void doGet(String url, HDHttpCallbackBytesListener callback) {
        super.doGet((url.startsWith("http") ? "" : getDomain()) + url, callback);
    }

    @Override
    public void doGet(String url, HDHttpCallbackStringListener callback) {
        super.doGet((url.startsWith("http") ? "" : getDomain()) + url, callback);
    }

    /**
     * Passes params through untouched, unlike the string-callback overload below.
     */
    @Override
    public void doPost(String url, Map<String, Object> params, HDHttpCallbackBytesListener callback) {
        super.doPost((url.startsWith("http") ? "" : getDomain()) + url, params, callback);
    }

    @Override
    public void doPost(String url, Map<String, Object> params, HDHttpCallbackStringListener callback) {
        // A null map is replaced so channel and vuid can still be added; a caller's map is changed
        // in place, and any channel or vuid keys it already holds are overwritten.
        if (params == null)
            params = new HashMap<>();
        params.put("channel", getChannel());
        params.put("vuid", getVuid());
        super.doPost((url.startsWith("http") ? "" : getDomain()) + url, params, callback);
    }
}
