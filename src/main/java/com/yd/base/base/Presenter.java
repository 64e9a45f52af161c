/*
 * Holds the screen weakly and the context strongly between attach and detach. Once the detach
 * calls clear them, getView returns null and events are dropped.
 */
package com.yd.base.base;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The presenter of an MVP screen: holds its view (the screen) and context while attached.
 */
public abstract class Presenter<V> {

    /**
     * Weak, so getView can return null even while attached once the view is collected; callers
     * must check for null.
     */
    private WeakReference<V> viewReference;

    protected BaseMVPActivity mActivity;

    protected Context context;

    public void attachView(V view) {
        viewReference = new WeakReference<V>(view);
        if (view instanceof BaseMVPActivity) {
            // Set only for views of this type, and held strongly until detachView.
            mActivity = (BaseMVPActivity) view;
        }
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public void detachView() {
        viewReference = null;
        mActivity = null;
    }

    public void detachContext() {
        context = null;
    }

    public void init() {
    }

    public V getView() {
        return viewReference == null ? null : viewReference.get();
    }

    public void reportBaiDuAnalyseEvent(String key, String value) {
        if (mActivity != null) {
            mActivity.baiDuAnalyseEvent(key, value);
        }
    }
}
