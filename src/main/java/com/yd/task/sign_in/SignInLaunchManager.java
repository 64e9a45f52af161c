/*
 * Carries a marker, a master colour and a debug flag, given through the constructor or the nested
 * Builder, into the SignInConfig singleton, then either opens the task activity or returns the
 * home fragment. Both entry points first check the context and both client credentials; if any is
 * missing they log an error and stop, and getTaskFragment returns null. The config is rebuilt on
 * every call and is always built with the application context, not with the context passed in.
 */
package com.yd.task.sign_in;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.activity.util.log.LogUtil;
import com.yd.task.sign_in.module.home.fragment.HomePageFragment;
import com.yd.task.sign_in.pojo.config.SignInConfig;

public class SignInLaunchManager {
    private String marker;
    private String masterColor;
    private boolean isDebug;

    /**
     * Leaves marker and colour null and debug false, and these values reach SignInConfig unchanged
     * on launch.
     */
    public SignInLaunchManager() {

    }

    public SignInLaunchManager(String marker, String masterColor, boolean isDebug) {
        this.marker = marker;
        this.masterColor = masterColor;
        this.isDebug = isDebug;
    }

    public void launch(Context activity, String clientId, String clientSecret) {
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
            LogUtil.e("请传入正确的 ID");
            return;
        }

        // The status bar colour is always passed as null, and the config is built before
        // navigation starts.
        SignInConfig.getInstance().setMasterColor(masterColor).setImmersion().setStatusBarColor(null).setDebug(isDebug).setMarker(marker).build(activity.getApplicationContext(), clientId, clientSecret);

        Navigator.getInstance().navigateToTaskActivity(activity);
    }

    public HomePageFragment getTaskFragment(Activity activity, String clientId, String clientSecret) {
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return null;
        }
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
            LogUtil.e("请传入正确的 ID");
            return null;
        }

        SignInConfig.getInstance().setMasterColor(masterColor).setImmersion().setStatusBarColor(null).setDebug(isDebug).setMarker(marker).build(activity.getApplication().getApplicationContext(), clientId, clientSecret);

        return Navigator.getInstance().getTaskFragment();
    }

    /**
     * Collects the same three settings in any order; any value never set stays null or false in
     * the built manager.
     */
    public static class Builder {
        private String marker;
        private String masterColor;
        private boolean isDebug;

        public Builder setMarker(String marker) {
            this.marker = marker;
            return this;
        }

        public Builder setMasterColor(String masterColor) {
            this.masterColor = masterColor;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public SignInLaunchManager build() {
            return new SignInLaunchManager(marker, masterColor, isDebug);
        }
    }
}
