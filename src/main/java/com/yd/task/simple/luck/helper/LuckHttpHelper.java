/*
 * Builds the request bodies for this module's endpoints and sends them through the base helper.
 * The base helper adds the domain and, for these string-callback POSTs, channel and vuid.
 * Timestamp-based calls sign the request with an MD5 token over channel, vuid, the timestamp and a
 * fixed salt, concatenated in that order. The timestamp comes from requestTs by way of
 * LuckHttpDataStorage. Device info is attached to several bodies and is null when the storage
 * lookup fails.
 */
package com.yd.task.simple.luck.helper;

import android.text.TextUtils;

import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.util.HDBase64Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class LuckHttpHelper extends LuckBaseHttpHelper {

    /**
     * A separate field from the parent's, so LuckHttpHelper.getInstance and
     * LuckBaseHttpHelper.getInstance return different objects.
     */
    private static LuckHttpHelper instance;

    public static LuckHttpHelper getInstance() {
        if (instance == null) {
            synchronized (LuckHttpHelper.class) {
                if (instance == null) instance = new LuckHttpHelper();
            }
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    /**
     * Same header as the parent's getHeaders, with the domain version read afresh for each
     * request.
     */
    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("task-version", LuckDataStorage.getInstance().getDomainVersion());
        return headers;
    }

    void requestRotateTurntable(Long ts, String task_id, HDHttpCallbackStringListener callbackStringListener) {
        // Token example: channel "c", vuid "v" and ts 100 give the MD5 of "cv100" followed by the
        // salt; the Long is turned into text by string concatenation.
        String token = HDBase64Utils.md5(getChannel() + getVuid() + ts + "YOUR_TOKEN_SALT", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("nick_name", LuckDataStorage.getInstance().getNickName());
        params.put("task_id", task_id);
        doPost(LuckConstants.DAO.ROTATE_TURNTABLE, params, callbackStringListener);
    }

    void requestRule(HDHttpCallbackStringListener callbackStringListener) {
        // The null body is replaced in the base doPost, so the request still carries channel and
        // vuid.
        doPost(LuckConstants.DAO.PRIZE_RULE, null, callbackStringListener);
    }

    void requestIdiomSubmitIdiom(long timestamp, int position, String taskId, String idiomId, String key, HDHttpCallbackStringListener callbackStringListener) {
        // Signed the same way as requestRotateTurntable, but posted to a path that is not in
        // LuckConstants.DAO.
        String tokenMd5 = HDBase64Utils.md5(getChannel() + getVuid() + timestamp + "YOUR_TOKEN_SALT", "");
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("position", position);
        params.put("idiom_id", idiomId);
        params.put("key", key);
        params.put("token", tokenMd5);
        doPost("/single/task/getNextIdiomInfo", params, callbackStringListener);
    }

    void requestIdiomInfo(String taskId, HDHttpCallbackStringListener callbackStringListener) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty taskId leaves the key out rather than sending an empty value.
        if (!TextUtils.isEmpty(taskId))
            params.put("task_id", taskId);
        doPost("/single/task/getIdiomInfo", params, callbackStringListener);
    }

    void requestTaskClick(int position, String taskId, String sdkCode, HDHttpCallbackStringListener callbackStringListener) {
        JSONObject jsonObject = getDeviceInfoJsonObject();
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        map.put("sdk_code", sdkCode);
        map.put("position", position);
        // The key here is deviceInfo, and it is added only when present; requestTasks and
        // requestGetResultInfo use device_info, and the report calls use info, even when the value
        // is null.
        if (jsonObject != null)
            map.put("deviceInfo", jsonObject);
        doPost("/task/click", map, callbackStringListener);
    }

    public synchronized void requestTasks(HDHttpCallbackStringListener callbackStringListener) {
        Map<String, Object> map = new HashMap<>();
        // Device info may be null and is then stored as a null map value.
        map.put("device_info", getDeviceInfoJsonObject());
        doPost(LuckConstants.DAO.PRIZE_GET_TASKS, map, callbackStringListener);
    }

    void requestReportTask(Long ts, int position, String taskId, HDHttpCallbackStringListener callbackStringListener) {
        // Returns before sending when task id, channel or vuid is empty, so no request is made.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(getChannel()) || TextUtils.isEmpty(getVuid())) return;
        // channel+vuid+ts+盐 按顺序将字符串拼接起来，进行 md5 加密
        String token = HDBase64Utils.md5(getChannel() + getVuid() + ts + "YOUR_TOKEN_SALT", "");
        Map<String, Object> params = new HashMap<>();
        params.put("position", position);
        params.put("info", getDeviceInfoJsonObject());
        params.put("task_id", taskId);
        params.put("token", token);
        doPost(LuckConstants.DAO.PRIZE_REPORT_TASK, params, callbackStringListener);
    }

    void requestReportChance(Long ts, HDHttpCallbackStringListener callbackStringListener) {
        // Same guard and token as requestReportTask, without task id or position.
        if (TextUtils.isEmpty(getChannel()) || TextUtils.isEmpty(getVuid())) return;
        // channel+vuid+ts+盐 按顺序将字符串拼接起来，进行 md5 加密
        String token = HDBase64Utils.md5(getChannel() + getVuid() + ts + "YOUR_TOKEN_SALT", "");
        Map<String, Object> params = new HashMap<>();
        params.put("info", getDeviceInfoJsonObject());
        params.put("token", token);
        doPost(LuckConstants.DAO.PRIZE_REPORT_CHANCE, params, callbackStringListener);
    }

    void requestTs(HDHttpCallbackStringListener callbackStringListener) {
        // Sends no fields of its own; channel and vuid come from the base doPost, and the reply's
        // data field is the timestamp read by LuckHttpDataStorage.requestTs.
        doPost("/task/getTs", null, callbackStringListener);
    }

    public void requestGetResultInfo(HDHttpCallbackStringListener callbackStringListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("device_info", getDeviceInfoJsonObject());
        doPost(LuckConstants.DAO.GET_RESULT_INFO, map, callbackStringListener);
    }

    synchronized void requestRecentReward(HDHttpCallbackStringListener callbackStringListener) {
        // Uses GET with the channel as the last path segment, e.g. channel "abc" requests the
        // recent-reward path plus "/abc"; GET gets no channel or vuid body.
        doGet(LuckConstants.DAO.SMOKE_PRIZE_GET_RECENT_REWARD + "/" + getChannel(), callbackStringListener);
    }

    void requestGetChannelRewardDetail(int page, HDHttpCallbackStringListener callbackStringListener) {
        Map<String, Object> map = new HashMap<>();
        // The page is sent as an integer; channel and vuid are added by the base doPost.
        map.put("page", page);
        doPost(LuckConstants.DAO.SMOKE_PRIZE_GET_CHANNEL_REWARD_DETAIL, map, callbackStringListener);
    }
}
