/*
 * Starts the task, money and bus screens, or hands back a task fragment, after loading the same
 * style and identity settings into the shared HDConfig singleton. Each entry point first rejects a
 * null activity with a log line. It then pushes masterColor, marker and isDebug, plus the caller's
 * channel and vuid, through HDConfig's chained setters. Only after build runs does it call
 * Navigator, so the screen or fragment created sees the new configuration. Instances are normally
 * made through the nested Builder.
 */
package com.yd.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.activity.fragment.HDTaskFragment;
import com.yd.activity.util.HDConfig;
import com.yd.activity.util.log.LogUtil;

/**
 * <p>说明：启动入口
 */
public class HDLaunchManager {

    /**
     * 短id标识
     */
    private String marker;

    /**
     * 主色调【赚钱、任务】
     */
    private String masterColor;

    /**
     * 是否是调试状态
     */
    private boolean isDebug;

    /**
     * The fields are fixed here and reused by every launch call, so one instance can open several
     * screens with the same marker, color and debug flag.
     */
    public HDLaunchManager(String marker, String masterColor, boolean isDebug) {
        super();
        this.marker = marker;
        this.masterColor = masterColor;
        this.isDebug = isDebug;
    }

    /**
     * 挂机托
     */
    public void launchBus(Activity activity, String channel, String vuid) {
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }

        // 设置配置
        HDConfig.getInstance()
                .setMasterColor(masterColor)   // 设置主界面按钮以及边框背景颜色
                .setImmersion()     // 设置状态栏透明度
                .setStatusBarColor(null)   // 设置状态栏颜色
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), channel, vuid);
        Navigator.getInstance().navigateToBusActivity(activity);
    }

    /**
     * 赚钱界面
     */
    public void launchMoney(Activity activity, String channel, String vuid) {
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }

        // Unlike launchBus and launch, this entry point refuses an empty or null channel or vuid
        // and returns before touching HDConfig.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(vuid)) {
            LogUtil.e("请传入正确的 ID");
            return;
        }

        // 设置配置
        HDConfig.getInstance()
                .setMasterColor(masterColor)   // 设置主界面按钮以及边框背景颜色
                .setImmersion()     // 设置状态栏透明度
                .setStatusBarColor(null)   // 设置状态栏颜色
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), channel, vuid);
        Navigator.getInstance().navigateToMoneyActivity(activity);
    }

    /**
     * 任务列表界面
     */
    public void launch(Context activity, String channel, String vuid) {
        // This overload accepts any Context rather than an Activity, so the application context is
        // taken directly instead of through getApplication.
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }

        // 设置配置
        HDConfig.getInstance()
                .setMasterColor(masterColor)   // 设置主界面按钮以及边框背景颜色
                .setImmersion()     // 设置状态栏透明度
                .setStatusBarColor(null)   // 设置状态栏颜色
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplicationContext(), channel, vuid);
        Navigator.getInstance().navigateToTaskActivity(activity);
    }

    /**
     * Returns null after logging for a null activity or an empty channel or vuid; otherwise it
     * configures HDConfig and returns whatever Navigator supplies, leaving the caller to attach
     * the fragment.
     */
    public HDTaskFragment getTaskFragment(Activity activity, String channel, String vuid) {
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return null;
        }

        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(vuid)) {
            LogUtil.e("请传入正确的 ID");
            return null;
        }

        // 设置配置
        HDConfig.getInstance()
                .setMasterColor(masterColor)   // 设置主界面按钮以及边框背景颜色
                .setImmersion()     // 设置状态栏透明度
                .setStatusBarColor(null)   // 设置状态栏颜色
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), channel, vuid);
        return Navigator.getInstance().getTaskFragment();
    }

    /**
     * Fields left unset reach the constructor as null, or false for isDebug.
     */
    public static class Builder {
        /**
         * 短id标识
         */
        private String marker;

        /**
         * 主色调【赚钱、任务】
         */
        private String masterColor;

        /**
         * 是否是调试状态
         */
        private boolean isDebug;

        public Builder setMasterColor(String masterColor) {
            this.masterColor = masterColor;
            return this;
        }

        public Builder setMarker(String marker) {
            this.marker = marker;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public HDLaunchManager build() {
            return new HDLaunchManager(marker, masterColor, isDebug);
        }
    }
}
