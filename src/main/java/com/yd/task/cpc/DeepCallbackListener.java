/*
 * Singleton that holds two optional callbacks and fires both from sendResult once a deep-link
 * experience has been reported. DeepLaunchManager.launch registers the OnResult callback.
 * AppAdapter calls sendResult after the report request succeeds.
 */
package com.yd.task.cpc;

import android.app.Activity;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.ReportTaskPoJo;
import com.yd.task.cpc.pojo.VideoTaskPoJo;

public class DeepCallbackListener {

    private static DeepCallbackListener instance;

    /**
     * Double-checked lazy creation: the inner null test stops a second thread that waited on the
     * lock from creating another instance.
     */
    public static DeepCallbackListener getInstance() {
        if (instance == null) {
            synchronized (DeepCallbackListener.class) {
                if (instance == null) {
                    instance = new DeepCallbackListener();
                }
            }
        }
        return instance;
    }

    private DeepLaunchManager.Builder.OnResult onResult;

    /** The listener of a deep-link task that the task dispatch (TaskManager) opened. */
    private BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener;

    /**
     * Each setter replaces the earlier callback, so only the most recent launch gets onSuccess.
     */
    public void setOnResult(DeepLaunchManager.Builder.OnResult onResult) {
        this.onResult = onResult;
    }

    public void setOnHttpDataListener(BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
        this.onHttpDataListener = onHttpDataListener;
    }

    /**
     * The result is dropped when no listener is registered.
     */
    public void sendResult(Activity activity, VideoTaskPoJo videoTaskPoJo){
        // onResult fires before the report listener, and each is skipped independently when
        // absent.
        if(onResult != null){
            onResult.onSuccess(activity);
        }
        if (onHttpDataListener != null) {
            // The video result is repacked: code is copied as is, and desc becomes the report's
            // data.
            ReportTaskPoJo reportTaskPoJo = new ReportTaskPoJo();
            reportTaskPoJo.code = videoTaskPoJo.code;
            reportTaskPoJo.data = videoTaskPoJo.desc;
            onHttpDataListener.resort(reportTaskPoJo);
        }
    }

}
