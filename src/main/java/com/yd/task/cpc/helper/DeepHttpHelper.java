/*
 * Builds the request bodies for the task endpoints and posts them through doPost from
 * BaseHttpHelper, passing the string callback straight through. Every request gets a task-version
 * header from the shared domain version. The report and deep-link requests also add a token: the
 * MD5 of channel, vuid, the server timestamp and a fixed salt. They therefore depend on a
 * timestamp fetched first through requestTs. The click report sends no token.
 */
package com.yd.task.cpc.helper;

import android.text.TextUtils;

import com.yd.activity.base.BaseHttpHelper;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.util.HDBase64Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class DeepHttpHelper extends BaseHttpHelper {

    private static DeepHttpHelper instance = null;

    //单例模式
    public static DeepHttpHelper getInstance() {
        if (instance == null) {
            synchronized (DeepHttpHelper.class) {
                if (instance == null) {
                    instance = new DeepHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing the singleton makes the next getInstance call build a new helper.
     */
    public static void destroy() {
        DeepHttpHelper.instance = null;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("task-version", HDBaseDataStorage.getInstance().getDomainVersion());
        return map;
    }

    /**
     * 上报任务点击
     */
    void requestTaskClick(
            final int position
            , final String activity_id
            , final String key
            , final HDHttpCallbackStringListener stringHDHttpCallbackListener
    ) {
        JSONObject jsonObject = getDeviceInfoJsonObject();
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", activity_id);
        map.put("sdk_code", key);
        map.put("position", position);
        // deviceInfo is left out, not sent as null, when no device info is available.
        if (jsonObject != null) {
            map.put("deviceInfo", jsonObject);
        }
        doPost("/task/click", map, stringHDHttpCallbackListener);
    }

    /**
     * 任务完成后上报
     */
    void requestVideoReport(
            final Long ts
            , final int sdkType
            , final String pkgName
            , final String activity_id
            , final String taskId
            , final HDHttpCallbackStringListener stringHDHttpCallbackListener
    ) {
        String vuid = getVuid();
        JSONObject jsonObject = getDeviceInfoJsonObject(pkgName);
        // Concatenates channel, vuid, ts and the salt into one string before hashing, so changing
        // the order or the parts changes every token.
        final String md5 = HDBase64Utils.md5(getChannel() + vuid + ts + "YOUR_TOKEN_SALT", "");
        Map<String, Object> map = new HashMap<>();
        map.put("position", 0);
        // The caller's type string arrives in the parameter named activity_id and is sent under
        // the type key.
        map.put("type", activity_id);
        map.put("device_info", jsonObject);
        // task_id is sent only when it is non-empty.
        if (!TextUtils.isEmpty(taskId)) {
            map.put("task_id", taskId);
        }
        map.put("token", md5);

        String url = "/task/new/completed";

        // sdkType picks the endpoint. For example, 2 posts to /prize/task/completed, 4 and 5 share
        // the check-in endpoint with 1, and any other value keeps /task/new/completed.
        switch (sdkType) {
            case 1:
                url = "/checkin/task/completed";
                break;
            case 2:
                url = "/prize/task/completed";
                break;
            case 3:
                url = "/smokeprize/task/completed";
                break;
            case 4:
            case 5:
                url = "/checkin/task/completed";
                break;
        }

        doPost(url, map, stringHDHttpCallbackListener);
    }

    /**
     * 签到任务完成后上报
     */
    void requestVideoReport(
            final Long ts
            , final int position
            , final String taskId
            , final HDHttpCallbackStringListener stringHDHttpCallbackListener
    ) {
        String vuid = getVuid();
        String channel = getChannel();
        // Returning here sends nothing, so the callback is never invoked when taskId, channel or
        // vuid is empty.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(channel) || TextUtils.isEmpty(vuid)) {
            return;
        }
        JSONObject jsonObject = getDeviceInfoJsonObject();
        final String md5 = HDBase64Utils.md5(getChannel() + vuid + ts + "YOUR_TOKEN_SALT", "");
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("info", jsonObject);
        map.put("task_id", taskId);
        map.put("token", md5);
        doPost("/checkin/task/completed", map, stringHDHttpCallbackListener);
    }

    void requestTs(final HDHttpCallbackStringListener stringHDHttpCallbackListener) {
        // Sends no body; DeepHttpDataStorage.requestTs reads the code and data fields of the
        // reply.
        doPost("/task/getTs", null, stringHDHttpCallbackListener);
    }

    void requestDeepLinkApps(
            final long ts
            , final String taskId
            , final int totalNumber
            , final int costTime
            , final HDHttpCallbackStringListener stringHDHttpCallbackListener
    ) {
        String vuid = getVuid();
        JSONObject jsonObject = getDeviceInfoJsonObject();
        final String md5 = HDBase64Utils.md5(getChannel() + vuid + ts + "YOUR_TOKEN_SALT", "");
        Map<String, Object> map = new HashMap<>();
        map.put("device_info", jsonObject);
        // -1 marks an unset count or time. For example, totalNumber -1 with costTime 30 sends
        // cost_time but no total_num.
        if (totalNumber != -1) {
            map.put("total_num", totalNumber);
        }
        if (costTime != -1) {
            map.put("cost_time", costTime);
        }
        map.put("task_id", taskId);
        map.put("token", md5);
        doPost("/task/getDeepApps", map, stringHDHttpCallbackListener);
    }
}
