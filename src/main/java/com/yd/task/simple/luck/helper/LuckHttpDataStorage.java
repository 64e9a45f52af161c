/*
 * Wraps each LuckHttpHelper request so callers receive parsed objects through OnHttpDataListener
 * instead of raw strings. Most replies go through OnHttpDataResult, which hands the body to a
 * blank BasePoJo's parseData and reports an empty body or a null result as an error. Recent
 * rewards, rule text and the timestamp are parsed here straight from JSON. Calls that need a
 * signed token first run requestTs and issue the real request inside its success callback, so a
 * fresh server timestamp is fetched for each such call. Transport failures reach the listener's
 * error unchanged.
 */
package com.yd.task.simple.luck.helper;

import android.text.TextUtils;

import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.task.simple.luck.module.history.pojo.HistoryPoJo;
import com.yd.task.simple.luck.module.history.pojo.acceptance.AcceptanceHistoryResultPoJo;
import com.yd.task.simple.luck.module.home.pojo.LuckPoJo;
import com.yd.task.simple.luck.module.home.pojo.NoticePoJo;
import com.yd.task.simple.luck.module.home.pojo.RotateTurntablePoJo;
import com.yd.task.sign_in.module.idiom.pojo.EventSuccessPoJo;
import com.yd.task.sign_in.module.idiom.pojo.IdiomResponsePoJo;
import com.yd.activity.pojo.BasePoJo;
import com.yd.task.simple.luck.pojo.report.VideoTaskPoJo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckHttpDataStorage {

    private static LuckHttpDataStorage instance;

    public static LuckHttpDataStorage getInstance() {
        if (instance == null) {
            synchronized (LuckHttpDataStorage.class) {
                if (instance == null) instance = new LuckHttpDataStorage();
            }
        }
        return instance;
    }

    /**
     * Callback pair used by every request method here: resort gets the parsed result, error gets
     * transport, parse or validation failures.
     */
    public interface OnHttpDataListener<T> {
        void resort(T data);

        void error(Exception e);
    }

    /**
     * Shared success path: a null listener drops the reply, an empty body or a null parse result
     * each becomes an error, and anything else goes to resort.
     */
    private class OnHttpDataResult<T> {
        void result(String response, OnHttpDataListener<T> listener, Object pojo) {
            if (listener == null) return;
            if (TextUtils.isEmpty(response)) {
                listener.error(new Exception("result data is null"));
                return;
            }
            // The caller supplies a blank instance of the expected type, whose parseData builds
            // the result; the cast to T relies on parseData returning that type.
            T t = (T) ((BasePoJo) pojo).parseData(response);
            if (t == null) {
                listener.error(new Exception("luck draw object is null"));
                return;
            }
            listener.resort(t);
        }
    }

    /**
     * Fetches one page of channel reward details; the page goes into the POST body, and the base
     * helper adds channel and vuid.
     */
    public void requestGetChannelRewardDetail(int page, OnHttpDataListener<AcceptanceHistoryResultPoJo> onHttpDataListener) {
        LuckHttpHelper.getInstance().requestGetChannelRewardDetail(page, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                // Exceptions thrown while parsing are caught and sent to error; the listener is
                // already known to be non-null when the catch runs.
                try {
                    if (onHttpDataListener == null) return;
                    new OnHttpDataResult<AcceptanceHistoryResultPoJo>().result(response, onHttpDataListener, new AcceptanceHistoryResultPoJo());
                } catch (Exception e) {
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception exception) {
                if (onHttpDataListener == null) return;
                onHttpDataListener.error(exception);
            }
        });
    }

    /**
     * Loads recent rewards as a list, parsing the data array element by element instead of using
     * OnHttpDataResult.
     */
    public void requestRecentReward(OnHttpDataListener<List<NoticePoJo>> onHttpDataListener) {
        LuckHttpHelper.getInstance().requestRecentReward(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (onHttpDataListener == null) return;
                    List<NoticePoJo> infoList = new ArrayList<>();
                    JSONObject rootObject = new JSONObject(response);
                    // A missing or JSON-null data field yields an empty list sent to resort, not
                    // an error; e.g. {"data":null} delivers [].
                    if (!rootObject.isNull("data")) {
                        JSONArray dataArray = rootObject.optJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject = dataArray.optJSONObject(i);
                            // Each element is turned back into text because NoticePoJo.parseData
                            // takes a string.
                            NoticePoJo infoPoJo = new NoticePoJo().parseData(jsonObject.toString());
                            infoList.add(infoPoJo);
                        }
                    }
                    onHttpDataListener.resort(infoList);
                } catch (Exception e) {
                    if (onHttpDataListener == null) return;
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception exception) {
                if (onHttpDataListener == null) return;
                onHttpDataListener.error(exception);
            }
        });
    }

    /**
     * Loads draw-result records; device info goes in the body, and the base helper adds channel
     * and vuid.
     */
    public void requestGetResultInfo(OnHttpDataListener<HistoryPoJo> onHttpDataListener) {
        LuckHttpHelper.getInstance().requestGetResultInfo(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                new OnHttpDataResult<HistoryPoJo>().result(response, onHttpDataListener, new HistoryPoJo());
            }

            @Override
            public void onError(Exception exception) {
                if (onHttpDataListener == null) return;
                onHttpDataListener.error(exception);
            }
        });
    }

    /**
     * Spins the turntable in two steps: fetch the server timestamp, then send the spin signed with
     * it.
     */
    public void requestRotateTurntable(String task_id, OnHttpDataListener<RotateTurntablePoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long ts) {
                // The timestamp from requestTs is passed on and hashed into the request token by
                // LuckHttpHelper.
                LuckHttpHelper.getInstance().requestRotateTurntable(ts, task_id, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        new OnHttpDataResult<RotateTurntablePoJo>().result(response, onHttpDataListener, new RotateTurntablePoJo());
                    }

                    @Override
                    public void onError(Exception exception) {
                        if (onHttpDataListener == null) return;
                        onHttpDataListener.error(exception);
                    }
                });

            }

            @Override
            public void error(Exception e) {
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * Delivers only the data field of the rule reply as text.
     */
    public void requestRule(OnHttpDataListener<String> onHttpDataListener) {
        LuckHttpHelper.getInstance().requestRule(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // optString gives an empty string when data is absent, so a missing rule
                    // reaches resort; a body that is not JSON fails in the constructor and goes to
                    // error.
                    String s = new JSONObject(response).optString("data");
                    if (onHttpDataListener != null) onHttpDataListener.resort(s);
                } catch (Exception e) {
                    if (onHttpDataListener != null) onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception exception) {
                if (onHttpDataListener == null) return;
                onHttpDataListener.error(exception);
            }
        });
    }

    /**
     * Submits an idiom answer after a timestamp fetch; position, task id, idiom id and key go into
     * a token-signed POST.
     */
    public void requestSubmitIdiom(int position, String taskId, String idiomId, String key, OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long ts) {
                LuckHttpHelper.getInstance().requestIdiomSubmitIdiom(ts, position, taskId, idiomId, key, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        new OnHttpDataResult<EventSuccessPoJo>().result(response, onHttpDataListener, new EventSuccessPoJo());
                    }

                    @Override
                    public void onError(Exception exception) {
                        if (onHttpDataListener == null) return;
                        onHttpDataListener.error(exception);
                    }
                });
            }

            @Override
            public void error(Exception e) {
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * Loads idiom data for a task; an empty taskId is left out of the request body.
     */
    public void requestIdiomInfo(String taskId, OnHttpDataListener<IdiomResponsePoJo> dataListener) {
        LuckHttpHelper.getInstance().requestIdiomInfo(taskId, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                new OnHttpDataResult<IdiomResponsePoJo>().result(response, dataListener, new IdiomResponsePoJo());
            }

            @Override
            public void onError(Exception e) {
                if (dataListener != null)
                    dataListener.error(e);
            }
        });
    }

    /**
     * Reports a chance after a timestamp fetch; a non-empty reply is parsed into a VideoTaskPoJo
     * by parseVideoReport.
     */
    public void requestReportChance(OnHttpDataListener<VideoTaskPoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long ts) {
                LuckHttpHelper.getInstance().requestReportChance(ts, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) return;
                        parseVideoReport(response, onHttpDataListener);
                    }

                    @Override
                    public void onError(Exception exception) {
                        if (onHttpDataListener == null) return;
                        onHttpDataListener.error(exception);
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (onHttpDataListener == null) return;
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * Same timestamp-then-report sequence as requestReportChance, adding position and task id.
     */
    public void requestReportTask(int position, String taskId, OnHttpDataListener<VideoTaskPoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long ts) {
                LuckHttpHelper.getInstance().requestReportTask(ts, position, taskId, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) return;
                        parseVideoReport(response, onHttpDataListener);
                    }

                    @Override
                    public void onError(Exception exception) {
                        if (onHttpDataListener == null) return;
                        onHttpDataListener.error(exception);
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (onHttpDataListener == null) return;
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * Parses a report reply; parsing runs before the null-listener check, and a parse exception is
     * sent to error.
     */
    private void parseVideoReport(String response, OnHttpDataListener<VideoTaskPoJo> onHttpDataListener) {
        try {
            VideoTaskPoJo videoTaskPoJo = new VideoTaskPoJo().parseData(response);
            if (onHttpDataListener == null) return;
            if (videoTaskPoJo == null) return;
            onHttpDataListener.resort(videoTaskPoJo);
        } catch (Exception e) {
            if (onHttpDataListener == null) return;
            onHttpDataListener.error(e);
        }
    }

    /**
     * Records a task click and hands the raw reply string to resort without parsing it; an empty
     * body becomes an error.
     */
    public void requestTaskClick(int position, String taskId, String sdkCode, OnHttpDataListener<String> onHttpDataListener) {
        LuckHttpHelper.getInstance().requestTaskClick(position, taskId, sdkCode, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (onHttpDataListener == null) return;
                if (!TextUtils.isEmpty(result))
                    onHttpDataListener.resort(result);
                else
                    onHttpDataListener.error(new Exception("response is null"));
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) return;
                onHttpDataListener.error(e);
            }
        });
    }

    /**
     * Loads the task list; a non-empty body is parsed into a LuckPoJo and delivered directly, and
     * an empty one is reported as an error.
     */
    public void requestTasks(OnHttpDataListener<LuckPoJo> dataListener) {
        LuckHttpHelper.getInstance().requestTasks(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                if (dataListener == null) return;
                if (!TextUtils.isEmpty(result))
                    dataListener.resort(new LuckPoJo().parseData(result));
                else
                    dataListener.error(new Exception("response is null"));
            }

            @Override
            public void onError(Exception exception) {
                if (dataListener == null) return;
                dataListener.error(exception);
            }
        });
    }

    /**
     * Fetches the server timestamp that token-signed requests need. A reply whose code is not 200
     * is an error; otherwise data is read as a long.
     */
    public void requestTs(OnHttpDataListener<Long> onHttpDataListener) {
        LuckHttpHelper.getInstance().requestTs(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (onHttpDataListener == null) return;
                    JSONObject rootObject = new JSONObject(response);
                    // optInt returns 0 when code is absent, so a reply without a code counts as a
                    // failure.
                    int code = rootObject.optInt("code");
                    if (code != 200) {
                        onHttpDataListener.error(new Exception("code not 200"));
                        return;
                    }
                    // optLong yields 0 when data is missing or not numeric, e.g. {"code":200}
                    // delivers ts 0 to resort.
                    long ts = rootObject.optLong("data");
                    onHttpDataListener.resort(ts);
                } catch (Exception e) {
                    if (onHttpDataListener == null) return;
                    onHttpDataListener.error(e);
                }
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener == null) return;
                onHttpDataListener.error(e);
            }
        });
    }
}
