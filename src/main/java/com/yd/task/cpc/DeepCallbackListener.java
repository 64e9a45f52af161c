package com.yd.task.cpc;

import android.app.Activity;

/**
 * Singleton relay that carries the OnResult passed to DeepLaunchManager.launch to the code that
 * reports a finished task.
 */
public class DeepCallbackListener {

    private static DeepCallbackListener instance;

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

    public void setOnResult(DeepLaunchManager.Builder.OnResult onResult) {
        this.onResult = onResult;
    }

    /**
     * The result is dropped when no OnResult is registered.
     */
    public void sendResult(Activity activity){
        if(onResult != null){
            onResult.onSuccess(activity);
        }
    }

}
