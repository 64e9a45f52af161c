/*
 * Wraps the raw string callbacks of DeepHttpHelper in typed listener callbacks: each request
 * method turns a response into a parsed object and hands it to resort, or hands an Exception to
 * error. Token-bearing requests run in two steps. They first fetch a server timestamp through
 * requestTs and only then send the real request with that timestamp, so a failed timestamp fetch
 * reports its error and the second request is never sent. The task-click report skips the
 * timestamp step. A null listener is accepted everywhere and simply receives nothing.
 */
package com.yd.task.cpc.helper;

import android.text.TextUtils;

import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.pojo.BasePoJo;
import com.yd.task.cpc.pojo.AppResultPoJo;
import com.yd.task.cpc.pojo.VideoTaskPoJo;

import org.json.JSONObject;

/**
 * Holds no per-request state apart from the lazily built singleton; each call carries its own
 * listener through its callbacks.
 */
public class DeepHttpDataStorage {
    private static DeepHttpDataStorage instance = null;

    //单例模式
    public static DeepHttpDataStorage getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DeepHttpDataStorage.class) {
                if (instance == null) {
                    instance = new DeepHttpDataStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Receives a parsed result through resort or a failure through error.
     */
    public interface OnHttpDataListener<T> {
        void resort(T t);

        void error(Exception e);
    }

    /**
     * Shared parsing step for generic responses. It rejects an empty string, lets the given
     * BasePoJo instance parse the text, and treats a null parse result as an error.
     */
    private class OnHttpDataResult<T> {
        void result(
                String result
                , OnHttpDataListener<T> onHttpDataListener
                , Object basePoJo
        ) {
            if (onHttpDataListener == null) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                onHttpDataListener.error(new Exception("result data is null"));
                return;
            }

            // basePoJo is typed Object, so callers must pass a BasePoJo subclass; any other type
            // makes this cast throw, and nothing here catches it.
            Object data = ((BasePoJo) basePoJo).parseData(result);
            if (data == null) {
                onHttpDataListener.error(new Exception("luck draw object is null"));
                return;
            }
            // The unchecked cast relies on the caller pairing T with the POJO it passed, as with
            // AppResultPoJo and OnHttpDataListener<AppResultPoJo>.
            onHttpDataListener.resort((T) data);
        }
    }

    /**
     * 获取深度链接应用列表
     */
    public void requestDeepLinkApps(
            final String taskId
            , final int totalNumber
            , final int costTime
            , final OnHttpDataListener<AppResultPoJo> onHttpDataListener
    ) {
        //先获取时间戳，用于生成token
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long aLong) {
                // The timestamp fetched just before feeds the token that DeepHttpHelper builds for
                // this request.
                DeepHttpHelper.getInstance().requestDeepLinkApps(aLong, taskId, totalNumber, costTime, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        // A fresh AppResultPoJo parses each response, so results from separate
                        // calls never share an object.
                        new OnHttpDataResult<AppResultPoJo>().result(response, onHttpDataListener, new AppResultPoJo());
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
                if (onHttpDataListener != null) {
                    onHttpDataListener.error(e);
                }
            }
        });
    }

    /**
     * 任务完成后上报
     */
    public void requestVideoReport(
            final String packageName
            , final int sdkType
            , final String type
            , final String taskId
            , final OnHttpDataListener<VideoTaskPoJo> onHttpDataListener
    ) {
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long ts) {
                DeepHttpHelper.getInstance().requestVideoReport(ts, sdkType, packageName, type, taskId, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        // An empty response ends here without calling either listener method,
                        // whereas requestDeepLinkApps reports it as an error.
                        if (TextUtils.isEmpty(response)) {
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
     * 签到
     */
    public void requestVideoReport(
            final int position
            , final String taskId
            , final OnHttpDataListener<VideoTaskPoJo> onHttpDataListener
    ) {
        // Same timestamp-then-report sequence as the overload above, but for the position-based
        // check-in report.
        requestTs(new OnHttpDataListener<Long>() {
            @Override
            public void resort(Long ts) {
                // DeepHttpHelper returns without sending when taskId, channel or vuid is empty,
                // and in that case neither listener method is ever called.
                DeepHttpHelper.getInstance().requestVideoReport(ts, position, taskId, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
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
     * Parses a report response into a VideoTaskPoJo. Parse exceptions become error calls instead
     * of propagating into the HTTP callback.
     */
    private void parseVideoReport(String response, OnHttpDataListener<VideoTaskPoJo> onHttpDataListener) {
        try {
            VideoTaskPoJo data = new VideoTaskPoJo().parseData(response);
            if (onHttpDataListener == null) {
                return;
            }
            if (data == null) {
                onHttpDataListener.error(new Exception("video task object is null"));
                return;
            }
            onHttpDataListener.resort(data);
        } catch (Exception e) {
            if (onHttpDataListener == null) {
                return;
            }
            onHttpDataListener.error(e);
        }
    }

    /**
     * Fetches the server timestamp that the token-bearing requests hash; it is public, so it can
     * also be called on its own.
     */
    public void requestTs(final OnHttpDataListener<Long> onHttpDataListener) {
        DeepHttpHelper.getInstance().requestTs(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (onHttpDataListener == null) {
                        return;
                    }
                    // A body that is not a JSON object throws here and reaches error through the
                    // catch.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // optInt yields 0 when code is missing, so a body without a code field also
                    // counts as a failure.
                    if (code != 200) {
                        onHttpDataListener.error(new Exception("code not 200"));
                        return;
                    }
                    // optLong yields 0 when data is missing or not numeric, so a code-200 body
                    // without a usable data field still delivers 0 as the timestamp.
                    long ts = jsonObject.optLong("data");
                    // resort runs inside the try, so an exception thrown by the listener's own
                    // resort is caught and then delivered to its error method too.
                    onHttpDataListener.resort(ts);
                } catch (Exception e) {
                    if (onHttpDataListener == null) {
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
     * 上报任务点击
     */
    public void requestTaskClick(
            final int position
            , final String activity_id
            , final String key
            , final OnHttpDataListener<String> stringOnHttpDataListener
    ) {
        // No timestamp step here, because the click report carries no token.
        DeepHttpHelper.getInstance().requestTaskClick(position, activity_id, key, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                if (stringOnHttpDataListener == null) {
                    return;
                }
                // The raw response string is passed on unparsed; only emptiness is checked.
                if (!TextUtils.isEmpty(response)) {
                    stringOnHttpDataListener.resort(response);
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

}
