/*
 * Starts a deep-link task session. Builder collects the marker, colour, debug flag, totalNumber
 * and costTime, and build() passes them to the five-argument constructor. launch checks its input,
 * configures HDConfig with the application context and stores the result callback in
 * DeepCallbackListener. It then opens DeepLinkActivity with totalNumber and costTime as int
 * extras.
 */
package com.yd.task.cpc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.yd.activity.util.HDConfig;
import com.yd.activity.util.log.LogUtil;
import com.yd.task.cpc.activity.DeepLinkActivity;

public class DeepLaunchManager {

    /**
     * Leaves the strings null, debug false and both counts 0, and launch passes those values on
     * unchanged.
     */
    public DeepLaunchManager() {
    }

    public DeepLaunchManager(String marker, String masterColor, boolean isDebug, int totalNumber, int costTime) {
        this.marker = marker;
        this.masterColor = masterColor;
        this.isDebug = isDebug;
        this.totalNumber = totalNumber;
        this.costTime = costTime;
    }

    private String marker;
    private String masterColor;
    private boolean isDebug;

    private int totalNumber;
    private int costTime;

    public void launch(Activity activity, String appId, String appKey, Builder.OnResult result){
        // Either guard logs and returns before any configuration, so the callback is not
        // registered and nothing is started.
        if(activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.e("请传入正确的 ID");
            return;
        }
        // Config and callback are set before startActivity, so both are in place by the time the
        // activity is created.
        HDConfig.getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), appId, appKey);

        // Overwrites the shared callback, so an earlier launch's callback no longer fires.
        DeepCallbackListener.getInstance().setOnResult(result);

        Intent deepIntent = new Intent(activity, DeepLinkActivity.class);
        // The receiving side must read these ints under exactly the same key strings.
        deepIntent.putExtra("R%6qQ=KMeG9B", this.totalNumber);
        deepIntent.putExtra("k>t2P;h9UEus", this.costTime);
        activity.startActivity(deepIntent);
    }


    /**
     * Fields left unset keep their Java defaults (null, false, 0) in the built manager.
     */
    public static class Builder {

        private String marker;
        private String masterColor;
        private boolean isDebug;

        private int totalNumber;
        private int costTime;

        public Builder setMarker(String marker) {
            this.marker = marker;
            return this;
        }

        public Builder setMasterColor(String masterColor) {
            this.masterColor = masterColor;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
            return this;
        }

        public Builder setCostTime(int costTime) {
            this.costTime = costTime;
            return this;
        }

        public DeepLaunchManager build() {
            return new DeepLaunchManager(marker, masterColor, isDebug, totalNumber, costTime);
        }

        /**
         * Called by DeepCallbackListener.sendResult with the activity taken from the list row.
         */
        public interface OnResult {
            void onSuccess(Activity activity);
        }

    }

}
