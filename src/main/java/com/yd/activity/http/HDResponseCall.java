/*
 * Moves network results onto the main thread. A constructor builds a Handler on the main looper of
 * the stored context, and doSuccess or doFail post the result as message 0 or 1 for that Handler
 * to pass to the listener. setContext must run before any instance is built, otherwise the Handler
 * stays null and results are dropped.
 */
package com.yd.activity.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * 用于将网络请求的回调转到主线程
 */
public class HDResponseCall<T> {

    static private Context sContext;

    /**
     * Only the first context is kept, and later calls are ignored.
     */
    public static void setContext(Context context) {
        if(sContext == null){
            sContext = context;
        }
    }

    Handler mHandler;

    public HDResponseCall(final HDHttpCallbackBytesListener listener){
        if(sContext == null){
            return;
        }
        Looper mainLooper = sContext.getMainLooper();
        mHandler = new Handler(mainLooper){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 0){
                    if (listener != null) {
                        listener.onSuccess((byte[]) msg.obj);
                    }
                }
                else if(msg.what == 1){
                    if (listener != null) {
                        listener.onError((Exception)msg.obj);
                    }
                }
            }
        };
    }

    public HDResponseCall(final HDHttpCallbackStringListener listener) {
        if(sContext == null){
            return;
        }else if(listener == null){
            // A null listener also leaves the Handler unset, so results are discarded instead of
            // posted.
            return;
        }
        mHandler = new Handler(sContext.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String s = msg.obj.toString();
                // An empty success string reaches neither callback.
                if(msg.what == 0 && !TextUtils.isEmpty(s)){
                    listener.onSuccess(s);
                }
                else if(msg.what == 1){
                    listener.onError((Exception)msg.obj);
                }
            }
        };
    }

    public void doSuccess(T t){
        // Message.obtain reuses a pooled message instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = t;
        msg.what = 0;
        if(mHandler != null){
            mHandler.sendMessage(msg);
        }
    }

    public void doFail(Exception t){
        Message msg = Message.obtain();
        msg.obj = t;
        msg.what = 1;
        if(mHandler != null){
            mHandler.sendMessage(msg);
        }
    }
}
