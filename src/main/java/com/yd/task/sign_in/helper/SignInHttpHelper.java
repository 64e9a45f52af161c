/*
 * Builds the request bodies for the sign-in and prize task endpoints and sends each one through
 * the inherited doPost, with a callback that receives the raw response string. A single shared
 * instance is created lazily by getInstance, and getHeaders adds the stored domain version as the
 * task-version header. The idiom submission, ticket claim and task completion calls add a token
 * computed from the channel, the vuid and a caller-supplied time. Several calls also attach the
 * device info object, under differing keys.
 */
package com.yd.task.sign_in.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.util.HDBase64Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SignInHttpHelper extends SignInBaseHttpHelper {

    /**
     * Lazily created shared instance, assigned only inside getInstance.
     */
    private static SignInHttpHelper instance;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each creating
     * one.
     */
    public static SignInHttpHelper getInstance() {
        if (instance == null) {
            synchronized (SignInHttpHelper.class) {
                if (instance == null) {
                    instance = new SignInHttpHelper();
                }
            }
        }
        return instance;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // A new map on each call, so the header carries whatever domain version is stored at that
        // moment.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("task-version", SignInDataStorage.getInstance().getDomainVersion());
        return headerMap;
    }

    /** 获取规则接口 */
    void requestRule(@NonNull HDHttpCallbackStringListener callback) {
        String url = "/prize/task/getRule";
        // Posts a null body because this request sends no parameters.
        doPost(url, null, callback);
    }

    /**
     * 上报题目接口
     */
    void requestIdiomSubmitIdiom(long currentTime, int done_position, @NonNull String task_id,
                                 @NonNull String idiom_id, @NonNull String key,
                                 @NonNull HDHttpCallbackStringListener callback) {
        // The token is the MD5 of channel, vuid, the given time and a fixed suffix joined as text:
        // channel c1, vuid u9 and time 1000 hash c1u91000 followed by the suffix, so a different
        // time gives a different token.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + currentTime + "TOKEN_SALT_PLACEHOLDER", "");
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("task_id", task_id);
        // The finished position is sent under the key position.
        stringMap.put("position", done_position);
        stringMap.put("idiom_id", idiom_id);
        stringMap.put("key", key);
        stringMap.put("token", token);
        doPost("/single/task/getNextIdiomInfo", stringMap, callback);
    }

    /** 获取成语接口 */
    void requestIdiomInfo(String task_id, @NonNull HDHttpCallbackStringListener callback) {
        Map<String, Object> stringMap = new HashMap<>();
        // task_id is optional: when it is null or empty it is left out, and an empty map is
        // posted.
        if (!TextUtils.isEmpty(task_id)) {
            stringMap.put("task_id", task_id);
        }
        doPost("/single/task/getIdiomInfo", stringMap, callback);
    }

    /**
     * 获取抽奖券接口
     */
    void requestGetTicket(long currentTime, int ticketType, @NonNull HDHttpCallbackStringListener callback) {
        Map<String, Object> stringMap = new HashMap<>();
        // The ticket type is sent under the key stage.
        stringMap.put("stage", ticketType);
        String token = HDBase64Utils.md5(getChannel() + getVuid() + currentTime + "TOKEN_SALT_PLACEHOLDER", "");
        stringMap.put("info", getDeviceInfoJsonObject());
        stringMap.put("token", token);
        doPost("/prize/task/getTicket", stringMap, callback);
    }

    void requestReportStage(int type, @NonNull HDHttpCallbackStringListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("stage", type);
        doPost("/prize/task/report", map, listener);
    }

    /**
     * 上报任务点击
     */
    void requestTaskClick(int position, @NonNull String task_id, @NonNull String sdk_code,
                          @NonNull HDHttpCallbackStringListener listener) {
        JSONObject info = getDeviceInfoJsonObject();
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("task_id", task_id);
        stringMap.put("sdk_code", sdk_code);
        stringMap.put("position", position);
        // Unlike the other requests, device info is added here only when it is non-null, and under
        // the key deviceInfo.
        if (null != info) {
            stringMap.put("deviceInfo", info);
        }
        doPost("/task/click", stringMap, listener);
    }

    /**
     * 详情页
     */
    public void requestGetResult(@NonNull HDHttpCallbackStringListener listener) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("device_info", getDeviceInfoJsonObject());
        doPost("/prize/task/getResult", stringMap, listener);
    }

    /**
     * 任务列表
     */
    public void requestTasks(@NonNull HDHttpCallbackStringListener listener) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("device_info", getDeviceInfoJsonObject());
        doPost("/prize/task/getTasks", stringMap, listener);
    }

    /** 上报任务完成接口 */
    void requestReportTask(Long currentTime, int position, String task_id,
                           @NonNull HDHttpCallbackStringListener callback) {
        // Returns before hashing or posting if task_id, channel or vuid is empty, so in that case
        // the callback is never called.
        if (TextUtils.isEmpty(task_id) || TextUtils.isEmpty(getChannel()) || TextUtils.isEmpty(getVuid())) {
            return;
        }
        // currentTime is a boxed Long, so a null value is joined as the text null rather than
        // throwing.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + currentTime + "TOKEN_SALT_PLACEHOLDER", "");
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("position", position);
        stringMap.put("info", getDeviceInfoJsonObject());
        stringMap.put("task_id", task_id);
        stringMap.put("token", token);
        doPost("/prize/task/completed", stringMap, callback);
    }

    /** 获取ts接口 */
    void requestTs(@NonNull HDHttpCallbackStringListener callback) {
        // Sends a null body, like requestRule.
        doPost("/task/getTs", null, callback);
    }

    /** 得到详细页接口 */
    public void requestHistoryByStage(int stage, int page, @NonNull HDHttpCallbackStringListener callback) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("stage", stage);
        stringMap.put("page", page);
        stringMap.put("device_info", getDeviceInfoJsonObject());
        doPost("/prize/task/getResultInfo", stringMap, callback);
    }

    /** 获取个人信息接口 */
    public void requestGetPersonalInfo(int status, @NonNull HDHttpCallbackStringListener callback) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("device_info", getDeviceInfoJsonObject());
        stringMap.put("status", status);
        doPost("/prize/task/getPersonalInfo", stringMap, callback);
    }


}
