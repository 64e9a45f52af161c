/*
 * Only in-package complete calls reach the listener; nothing here calls onError.
 */
package com.yd.em;

import android.content.Context;

/**
 * Stand-in for the news SDK's task callback: told when a reading task is done.
 */
public class EmTaskManager {

    private static EmTaskManager instance;

    private OnHttpListener onHttpListener;

    public static EmTaskManager getInstance() {
        if (instance == null) {
            instance = new EmTaskManager();
        }
        return instance;
    }

    public void setOnHttpListener(OnHttpListener onHttpListener) {
        this.onHttpListener = onHttpListener;
    }

    void complete(Context newsContext) {
        if (onHttpListener != null) {
            onHttpListener.onSuccess(newsContext);
        }
    }

    public interface OnHttpListener {
        void onSuccess(Context newsContext);

        void onError();
    }
}
