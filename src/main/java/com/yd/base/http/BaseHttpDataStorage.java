/*
 * Server access object. Each public method sends one POST through the inherited doPost and reports
 * back through OnHttpDataListener. The completion report chains two requests: requestTs fetches a
 * server timestamp, and only then is the signed report posted. Each method tolerates a null result
 * listener by doing nothing on completion. Request headers carry the stored domain version.
 */
package com.yd.base.http;

import android.text.TextUtils;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.ReportTaskPoJo;
import com.yd.base.pojo.TaskPoJo;
import com.yd.base.util.HDBase64Utils;
import com.yd.base.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件描述：后台访问对象，每调用一次方法请求一次服务器<p>
 */
public class BaseHttpDataStorage extends BaseHttpHelper {

    private static BaseHttpDataStorage instance = null;

    /**
     * Double-checked creation under the class lock, so concurrent first calls share one instance.
     */
    public static BaseHttpDataStorage getInstance() {
        if (instance == null) {
            synchronized (BaseHttpDataStorage.class) {
                if (instance == null) {
                    instance = new BaseHttpDataStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Built per request so the current stored domain version is sent as task-version.
     */
    @Override protected Map<String, String> getHeaders() {
        Map<String, String> heads = new HashMap<String, String>();
        heads.put("task-version", HDBaseDataStorage.getInstance().getDomainVersion());
        return heads;
    }

    // 请求第三方配置
    public void requestSDKType(final OnHttpDataListener<String> onHttpDataListener){
        Map<String, Object> params = new HashMap<>();
        // device_info is added only when the inherited getter returns an object.
        JSONObject deviceInfoJsonObject = getDeviceInfoJsonObject();
        params.put("channel", getChannel());
        params.put("vuid", getVuid());
        if(deviceInfoJsonObject!=null){
            params.put("device_info", deviceInfoJsonObject);
        }
        doPost("/task/thirdConfigure", params, new HDHttpCallbackStringListener(){
            @Override public void onSuccess(String contentData) {
                // An empty or null body is reported as an error and goes no further.
                if(TextUtils.isEmpty(contentData)){
                    if (onHttpDataListener != null) {
                        onHttpDataListener.error(new Exception("response is null"));
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(contentData);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // When a data object exists, its error_num and timeout values (0 when absent)
                    // are saved as the ad video error count and timeout.
                    if(data!=null){
                        int errorNum = data.optInt("error_num");
                        int timeout = data.optInt("timeout");
                        LogUtil.printE(errorNum+" : "+timeout);
                        HDBaseDataStorage.getInstance().putAdVideoErrorNum(errorNum);
                        HDBaseDataStorage.getInstance().putAdVideoTimeout(timeout);
                    }
                } catch (JSONException e) {
                }
                // A body that is not valid JSON still reaches resort as raw text; only saving the
                // stored limits is skipped.
                if (onHttpDataListener != null) {
                    onHttpDataListener.resort(contentData);
                }
            }
            @Override public void onError(Exception e) {
                if (onHttpDataListener == null) {
                    return;
                }
                onHttpDataListener.error(e);
            }
        });
    }

    //任务完成上报
    public void requestCompleteReport(final int position, final String packageName, final int sdkType, final String type, final TaskPoJo taskPoJo, final OnHttpDataListener<ReportTaskPoJo> onHttpDataListener){
        // The timestamp request must succeed first. If it fails, the failure is forwarded to this
        // listener and no report is sent.
        requestTs(new OnHttpDataListener<Long>(){
            @Override public void resort(Long aLong) {
                // Hashes channel, vuid, the server timestamp and a fixed string literal through
                // HDBase64Utils.md5, so each new timestamp gives a new token. The token is left
                // out if the result is empty.
                String token = HDBase64Utils.md5(getChannel() + getVuid() + aLong + "TOKEN_SALT_PLACEHOLDER", "");
                Map<String, Object> params = new HashMap<>();
                params.put("position", position);
                params.put("device_info", getDeviceInfoJsonObject(packageName));
                if(!TextUtils.isEmpty(token)){
                    params.put("token",token);
                }
                if(!TextUtils.isEmpty(type)){
                    params.put("type",type);
                }
                if(taskPoJo != null && !TextUtils.isEmpty(taskPoJo.taskId)){
                    params.put("task_id", taskPoJo.taskId);
                }
                // sdkType picks the endpoint: 0 is new-task, 1, 4 and 5 are check-in, 2 is prize
                // and 3 is smokeprize. Any other value, such as 6, keeps the feedCompleted
                // default.
                String url = "/single/task/feedCompleted";
                switch (sdkType){
                    case 0:
                        url = "/task/new/completed";
                        break;
                    case 1:
                    case 4:
                    case 5:
                        url = "/checkin/task/completed";
                        break;
                    case 2:
                        url = "/prize/task/completed";
                        break;
                    case 3:
                        url = "/smokeprize/task/completed";
                        break;
                }
                doPost(url, params, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String contentData) {
                        if (onHttpDataListener == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(contentData)) {
                            ReportTaskPoJo reportTaskPoJo = new ReportTaskPoJo().parseData(contentData);
                            // Attaches the reported task to the parsed result before handing it to
                            // the listener.
                            reportTaskPoJo.setTaskPoJo(taskPoJo);
                            onHttpDataListener.resort(reportTaskPoJo);
                        } else {
                            onHttpDataListener.error(new Exception("response is null"));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener != null) {
                            onHttpDataListener.error(e);
                        }
                    }
                });
            }
            @Override public void error(Exception e) {
                if(onHttpDataListener!=null){
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    //点击任务上报
    public void requestTaskClick(final int position, final String taskKey, final String taskType, final OnHttpDataListener<String> stringOnHttpDataListener) {
        // Device info is read straight from storage, and a read that throws just leaves it out of
        // the request.
        JSONObject deviceInfo = null;
        try {
            deviceInfo = HDBaseDataStorage.getInstance().getDeviceInfoJsonObject();
        } catch (Exception e) {
        }

        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskKey);
        params.put("sdk_code", taskType);
        params.put("position", position);
        if (deviceInfo != null) {
            params.put("deviceInfo", deviceInfo);
        }

        doPost("/task/click", params, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String content) {
                if (stringOnHttpDataListener == null) {
                    return;
                }
                // An empty body is reported as an error instead of being passed on.
                if (!TextUtils.isEmpty(content)) {
                    stringOnHttpDataListener.resort(content);
                } else {
                    stringOnHttpDataListener.error(new Exception("response is null"));
                }
            }

            @Override
            public void onError(Exception e) {
                if (stringOnHttpDataListener != null) {
                    stringOnHttpDataListener.error(e);
                }
            }
        });
    }

    // 获取Ts
    public void requestTs(final OnHttpDataListener<Long> onHttpDataListener){
        // Sent with null params, and the reply is read as JSON with code and data fields.
        doPost("/task/getTs", null, new HDHttpCallbackStringListener(){
            @Override public void onSuccess(String Ts) {
                try {
                    if(onHttpDataListener==null){
                        return;
                    }
                    //数据解析
                    JSONObject json = new JSONObject(Ts);
                    int code = json.optInt("code");
                    // Any code other than 200 is reported as an error, including a missing code,
                    // which is read as 0.
                    if (code != 200) {
                        onHttpDataListener.error(new Exception("code not 200"));
                        return;
                    }

                    // data is read as a long, and a missing or non-numeric value yields 0, which
                    // is still passed to resort.
                    long t = json.optLong("data");
                    onHttpDataListener.resort(t);
                } catch (Exception e) {
                    // The try also covers resort, so an exception thrown by the caller's handler,
                    // including the chained report post in requestCompleteReport, turns into an
                    // error callback.
                    onHttpDataListener.error(e);
                }

            }
            @Override public void onError(Exception e) {
                if(onHttpDataListener!=null){
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Result callback: resort receives the parsed or raw result on success, and error receives any
     * failure.
     */
    public interface OnHttpDataListener<T> {
        void resort(T resultData);
        void error(Exception e);
    }
}
