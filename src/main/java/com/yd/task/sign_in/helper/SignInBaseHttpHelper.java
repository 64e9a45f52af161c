/*
 * Routes the sign-in module's HTTP calls through HDHttpUtils and fills in values kept by
 * SignInDataStorage. Each doGet and doPost puts the stored domain in front of any URL that does
 * not start with "http". The header map carries the stored domain version. String-callback posts
 * also add the channel and virtual user id to the form map. Storage is read at call time, so
 * values put there later are used by the next request.
 */
package com.yd.task.sign_in.helper;

import com.yd.activity.http.HDHttpCallbackBytesListener;
import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.http.HDHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SignInBaseHttpHelper extends HDHttpUtils {

    private static SignInBaseHttpHelper instance;

    /**
     * Created on the first call and shared afterwards; the null test is repeated inside the lock
     * so two threads racing on the first call end up with one instance.
     */
    public static SignInBaseHttpHelper getInstance() {
        if (instance == null) {
            synchronized (SignInBaseHttpHelper.class) {
                if (instance == null) {
                    instance = new SignInBaseHttpHelper();
                }
            }
        }
        return instance;
    }

    String getChannel() {
        return SignInDataStorage.getInstance().getChannel();
    }

    String getVuid() {
        return SignInDataStorage.getInstance().getVirtualUserId();
    }

    private String getDomain() {
        return SignInDataStorage.getInstance().getDomain();
    }

    /**
     * Returns null instead of throwing when the storage lookup fails, so callers must handle a
     * null object.
     */
    JSONObject getDeviceInfoJsonObject() {
        JSONObject deviceInfoJosnObject = null;
        try {
            deviceInfoJosnObject = SignInDataStorage.getInstance().getDeviceInfoJsonObject();
        } catch (Exception e) {
        }
        return deviceInfoJosnObject;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("task-version", SignInDataStorage.getInstance().getDomainVersion());
        return headers;
    }

    @Override
    public void doGet(String url, HDHttpCallbackBytesListener listener) {
        // "https" URLs also start with "http" and pass unchanged, while a path such as
        // "/prize/task/getTasks" becomes the stored domain followed by that path.
        super.doGet((!url.startsWith("http") ? getDomain() : "") + url, listener);
    }

    @Override
    public void doGet(String url, HDHttpCallbackStringListener listener) {
        super.doGet((!url.startsWith("http") ? getDomain() : "") + url, listener);
    }

    @Override
    public void doPost(String url, Map<String, Object> map, HDHttpCallbackBytesListener listener) {
        super.doPost((!url.startsWith("http") ? getDomain() : "") + url, map, listener);
    }

    @Override
    public void doPost(String url, Map<String, Object> map, HDHttpCallbackStringListener listener) {
        String pre = !url.startsWith("http") ? getDomain() : "";
        // A null map is replaced so the two keys below can always be added; a non-null map is
        // changed in place, so the caller's own map also gains channel and vuid.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("channel", getChannel());
        map.put("vuid", getVuid());
        super.doPost(pre + url, map, listener);
    }

}
