/*
 * Wraps SignInHttpHelper requests and turns their raw string replies into parsed objects for an
 * OnHttpDataListener, calling resort on success and error on failure. Each request method passes
 * an anonymous string callback. An empty reply is reported as an error, and most paths drop the
 * result silently when the listener is null. The ticket, task-report and idiom-submit requests run
 * in two steps: requestTs first fetches a server timestamp, and only its resort starts the second
 * request with that value, so a failed timestamp call reaches the same error callback and the
 * second request is never sent. Replies that share one parsing pattern go through
 * OnHttpDataResult.
 */
package com.yd.task.sign_in.helper;

import android.text.TextUtils;

import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.task.sign_in.module.detail.pojo.DetailPoJo;
import com.yd.task.sign_in.module.history.pojo.HistoryPoJo;
import com.yd.task.sign_in.module.history.pojo.HistoryResultPoJo;
import com.yd.task.sign_in.module.home.pojo.SignInPoJo;
import com.yd.task.sign_in.module.idiom.pojo.EventSuccessPoJo;
import com.yd.task.sign_in.module.idiom.pojo.IdiomResponsePoJo;
import com.yd.activity.pojo.BasePoJo;
import com.yd.task.simple.luck.pojo.report.VideoTaskPoJo;

import java.util.List;

import org.json.JSONObject;

public class SignInHttpDataStorage {

    private static SignInHttpDataStorage instance;

    /**
     * Created on first use; the second null test under the lock stops two first callers from
     * making two instances.
     */
    public static SignInHttpDataStorage getInstance() {
        if (null == instance)
            synchronized (SignInHttpDataStorage.class) {
                if (null == instance) {
                    instance = new SignInHttpDataStorage();
                }
            }
        return instance;
    }

    /**
     * resort receives the parsed result; error receives the failure, whether it comes from the
     * network, an empty reply or parsing.
     */
    public interface OnHttpDataListener<T> {

        void resort(T t);

        void error(Exception e);

    }

    public void requestGetResult(final OnHttpDataListener<List<HistoryPoJo>> onHttpDataListener) {
        SignInHttpHelper.getInstance().requestGetResult(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (onHttpDataListener == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    // Non-empty replies are parsed, and only the historyPoJos list is handed on;
                    // the wrapping result object is discarded.
                    onHttpDataListener.resort(new HistoryResultPoJo().parseData(response).historyPoJos);
                } else {
                    onHttpDataListener.error(new Exception("response is null"));
                }
            }

            @Override
            public void onError(Exception e) {
                // Network failures skip the empty-reply check and go straight to error when a
                // listener is set.
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * The reply is passed on as a raw string without parsing.
     */
    public void requestTaskClick(int position, String taskId, String packageName, final OnHttpDataListener<String> onHttpDataListener) {
        SignInHttpHelper.getInstance().requestTaskClick(position, taskId, packageName, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (onHttpDataListener == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    onHttpDataListener.resort(response);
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


    public void requestTasks(final OnHttpDataListener<SignInPoJo> dataListener) {
        SignInHttpHelper.getInstance().requestTasks(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (dataListener == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    dataListener.resort(new SignInPoJo().parseData(response));
                } else {
                    dataListener.error(new Exception("response is null"));
                }
            }

            @Override
            public void onError(Exception e) {
                if (dataListener != null) {
                    dataListener.error(e);
                }
            }
        });
    }

    /**
     * Step one fetches the timestamp; step two sends it with position and taskId, and a non-empty
     * reply goes to parseVideoReport.
     */
    public void requestReportTask(final int position, final String taskId, final OnHttpDataListener<VideoTaskPoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long ts) {
                SignInHttpHelper.getInstance().requestReportTask(ts, position, taskId, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The empty check runs before parsing, so parseVideoReport only receives
                        // non-empty text.
                        if (TextUtils.isEmpty(response)) {
                            if (onHttpDataListener != null) {
                                onHttpDataListener.error(new Exception("response is null"));
                            }
                            return;
                        }
                        parseVideoReport(response, onHttpDataListener);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener == null) {
                            return;
                        }
                        onHttpDataListener.error(e);
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Parse exceptions become error calls; a parse that returns null produces no callback at all,
     * and a null listener silences both outcomes.
     */
    private void parseVideoReport(String response, OnHttpDataListener<VideoTaskPoJo> onHttpDataListener) {
        try {
            VideoTaskPoJo videoTaskPoJo = new VideoTaskPoJo();
            videoTaskPoJo = videoTaskPoJo.parseData(response);
            if (null == onHttpDataListener) {
                return;
            }
            if (videoTaskPoJo == null) {
                return;
            }
            onHttpDataListener.resort(videoTaskPoJo);
        } catch (Exception e) {
            if (null == onHttpDataListener) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }

    /**
     * Sends the stage and hands the raw reply string to resort.
     */
    public void requestReportStage(int stage, final OnHttpDataListener<String> dataListener) {
        SignInHttpHelper.getInstance().requestReportStage(stage, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (dataListener == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    dataListener.resort(response);
                } else {
                    dataListener.error(new Exception("response is null"));
                }
            }

            @Override
            public void onError(Exception e) {
                if (dataListener != null) {
                    dataListener.error(e);
                }
            }
        });
    }

    /**
     * The ticket request needs the server timestamp, so it is sent from inside requestTs's resort;
     * a timestamp failure reaches dataListener.error directly.
     */
    public void requestGetTicket(final int stage, final OnHttpDataListener<String> dataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long ts) {
                SignInHttpHelper.getInstance().requestGetTicket(ts, stage, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (dataListener == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(response)) {
                            dataListener.resort(response);
                        } else {
                            dataListener.error(new Exception("response is null"));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (dataListener != null) {
                            dataListener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if (dataListener != null) {
                    dataListener.error(e);
                }
            }
        });


    }

    /**
     * Parsing and empty-reply handling are delegated to OnHttpDataResult with a fresh
     * IdiomResponsePoJo.
     */
    public void requestIdiomInfo(String cash, final OnHttpDataListener<IdiomResponsePoJo> dataListener) {
        SignInHttpHelper.getInstance().requestIdiomInfo(cash, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                OnHttpDataResult<IdiomResponsePoJo> result = new OnHttpDataResult<>();
                result.result(response, dataListener, new IdiomResponsePoJo());
            }

            @Override
            public void onError(Exception e) {
                if (dataListener != null) {
                    dataListener.error(e);
                }
            }
        });
    }

    /**
     * The timestamp is fetched first; the right and error strings are passed through unchanged
     * with position and taskId, and the reply is parsed into an EventSuccessPoJo.
     */
    public void requestSubmitIdiom(final int position, final String taskId, String right, String error, final OnHttpDataListener<EventSuccessPoJo> onHttpDataListener) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long ts) {
                SignInHttpHelper.getInstance().requestIdiomSubmitIdiom(ts, position, taskId, right, error, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        OnHttpDataResult<EventSuccessPoJo> result = new OnHttpDataResult<>();
                        result.result(response, onHttpDataListener, new EventSuccessPoJo());
                    }

                    @Override
                    public void onError(Exception e) {
                        if (onHttpDataListener != null) {
                            onHttpDataListener.error(e);
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                onHttpDataListener.error(e);
            }
        });



    }

    public void requestRule(final OnHttpDataListener<String> dataListener) {
        SignInHttpHelper.getInstance().requestRule(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The reply must be a JSON object, and only its data field is passed on, as an
                    // empty string when that field is absent; an empty or malformed reply throws
                    // and goes to error.
                    JSONObject object = new JSONObject(response);
                    String data = object.optString("data");
                    if (null != dataListener) {
                        dataListener.resort(data);
                    }
                } catch (Exception e) {
                    if (dataListener != null) {
                        dataListener.error(e);
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                if (dataListener != null) {
                    dataListener.error(e);
                }
            }
        });
    }

    /**
     * Produces the timestamp the two-step requests need. For {"code":200,"data":12345} resort gets
     * 12345. A missing or other code, such as 500, gives the error "code not 200". A missing or
     * non-numeric data field with code 200 gives 0.
     */
    public void requestTs(final OnHttpDataListener<Long> onHttpDataListener) {
        SignInHttpHelper.getInstance().requestTs(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (null == onHttpDataListener) {
                        return;
                    }
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("code") != 200) {
                        onHttpDataListener.error(new Exception("code not 200"));
                        return;
                    }
                    long data = object.optLong("data");
                    onHttpDataListener.resort(data);
                } catch (Exception e) {
                    if (null == onHttpDataListener) {
                        return;
                    }
                    onHttpDataListener.error(e);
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

    /**
     * Same handling as requestGetResult, with the page number sent along.
     */
    public void requestGetPersonalInfo(int page, final OnHttpDataListener<List<HistoryPoJo>> onHttpDataListener) {
        SignInHttpHelper.getInstance().requestGetPersonalInfo(page, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (onHttpDataListener == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    onHttpDataListener.resort(new HistoryResultPoJo().parseData(response).historyPoJos);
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

    /**
     * Page and stage are both forwarded; the reply is parsed into a fresh DetailPoJo.
     */
    public void requestHistoryByStage(int page, int stage, final OnHttpDataListener<DetailPoJo> onHttpDataListener) {
        SignInHttpHelper.getInstance().requestHistoryByStage(page, stage, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                OnHttpDataResult<DetailPoJo> onHttpDataResult = new OnHttpDataResult<>();
                onHttpDataResult.result(response, onHttpDataListener, new DetailPoJo());
            }

            @Override
            public void onError(Exception e) {
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * Shared parse-and-dispatch step; a new instance is made for each reply and holds no state.
     */
    private class OnHttpDataResult<T> {

        /**
         * basePojo must be a BasePoJo whose parseData returns a T. The cast to BasePoJo fails at
         * once otherwise, while the cast to T is unchecked and fails only when the value reaches
         * the listener's typed resort.
         */
        void result(String response, OnHttpDataListener<T> onHttpDataListener, Object basePojo) {
            if (null == onHttpDataListener) {
                return;
            }
            if (TextUtils.isEmpty(response)) {
                onHttpDataListener.error(new Exception("result data is null"));
                return;
            }
            BasePoJo base = (BasePoJo)basePojo;
            T t = (T) base.parseData(response);
            // A null parse result is reported as an error instead of being passed to resort.
            if (t == null) {
                onHttpDataListener.error(new Exception("luck draw object is null"));
                return;
            }
            onHttpDataListener.resort(t);
        }
    }
}
