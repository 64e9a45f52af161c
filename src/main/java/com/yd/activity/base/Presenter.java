/*
 * Adds an activity reference to the newer presenter. attachView keeps the view as mActivity when
 * it is a BaseMVPActivity and detachView clears it. The progress, fragment-manager and
 * startActivityForResult calls go to that activity, or do nothing or return null while it is null.
 * The ad manager is created on first use and released by destroy.
 */
package com.yd.activity.base;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.yd.activity.third.YdADManager;

/**
 * The presenter of an older MVP screen: the newer one with that screen's type, progress, ads and
 * the activity calls the presenters make.
 */
public abstract class Presenter<V> extends com.yd.base.base.Presenter<V> {

    /**
     * Null when the view is not a BaseMVPActivity or after detachView; every forwarding method
     * checks it.
     */
    protected BaseMVPActivity mActivity;

    private YdADManager adManager;

    @Override
    public void attachView(V view) {
        super.attachView(view);
        if (view instanceof BaseMVPActivity) {
            mActivity = (BaseMVPActivity) view;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        mActivity = null;
    }

    public void initData() {
    }

    public void destroy() {
        if (adManager != null) {
            adManager.destroy();
        }
    }

    /**
     * Created lazily, so destroy releases it only if some caller asked for it.
     */
    public YdADManager getAdManager() {
        if (adManager == null) {
            adManager = new YdADManager();
        }
        return adManager;
    }

    public void showProgressBar() {
        showProgressBar(false);
    }

    public void showProgressBar(boolean cancelable) {
        if (mActivity != null) {
            mActivity.showProgressBar(cancelable);
        }
    }

    public void hideProgressBar() {
        if (mActivity != null) {
            mActivity.hideProgressBar();
        }
    }

    public FragmentManager getSupportFragmentManager() {
        return mActivity == null ? null : mActivity.getSupportFragmentManager();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
