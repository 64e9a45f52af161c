/*
 * Validates an entry context and two IDs, writes the stored colour, debug flag and marker into the
 * shared LuckConfig singleton along with those IDs, and saves the nickname in LuckDataStorage. It
 * then either opens the task activity or returns the home fragment, both through Navigator. The
 * nested Builder only collects the four settings, and nothing is applied until launch or
 * getTaskFragment runs.
 */
package com.yd.task.simple.luck;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.activity.util.log.LogUtil;
import com.yd.task.simple.luck.helper.LuckDataStorage;
import com.yd.task.simple.luck.module.home.fragment.HomePageFragment;
import com.yd.task.simple.luck.pojo.config.LuckConfig;

/**
 * 调用开始的管理类
 */
public class LuckLaunchManager {

    // 用户名
    private String nickName;

    // 标识
    private String marker;

    // 配置主题色
    // 例如：#FF3C2F
    private String masterColor;

    // 是否打印调试信息
    private boolean isDebug;

    /**
     * Leaves every setting null or false, so a later launch passes a null colour, marker and
     * nickname on to the config and storage.
     */
    public LuckLaunchManager() {
    }

    /**
     * Used by Builder.build to carry the collected settings into the manager.
     */
    public LuckLaunchManager(String nickName, String marker, String masterColor, boolean isDebug) {
        this.nickName = nickName;
        this.marker = marker;
        this.masterColor = masterColor;
        this.isDebug = isDebug;
    }

    /**
     * 开始调用
     *
     * @param activity 入口的 activity
     * @param launchID 第一个 ID
     * @param hostID   第二个 ID
     */
    public void launch(Context activity, String launchID, String hostID) {
        // Bad input only logs an error and returns, so nothing is configured, stored or opened.
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }
        if (TextUtils.isEmpty(launchID) || TextUtils.isEmpty(hostID)) {
            LogUtil.e("请传入正确的 ID");
            return;
        }

        // The config is built before the nickname is stored and before navigation. The status bar
        // colour is passed as null on every call.
        LuckConfig.getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplicationContext(), launchID, hostID);

        LuckDataStorage.getInstance().putNickName(nickName);

        Navigator.getInstance().navigateToTaskActivity(activity);
    }

    /**
     * 得到 fragment
     *
     * @param activity 入口的 activity
     * @param launchID 第一个 ID
     * @param hostID   第二个 ID
     */
    public HomePageFragment getTaskFragment(Activity activity, String launchID, String hostID) {
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return null;
        }
        if (TextUtils.isEmpty(launchID) || TextUtils.isEmpty(hostID)) {
            LogUtil.e("请传入正确的 ID");
            return null;
        }

        // Same configuration as launch, except the context comes from the activity's Application.
        LuckConfig.getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), launchID, hostID);

        LuckDataStorage.getInstance().putNickName(nickName);
        // Unlike launch, no screen is opened here; the caller has to attach the returned fragment
        // itself.
        return Navigator.getInstance().getTaskFragment();
    }

    /**
     * Collects the four settings through chained setters. Any setting left unset stays null or
     * false in the built manager.
     */
    public static class Builder {

        // 用户名
        private String nickName;

        // 标识
        private String marker;

        // 配置主题色
        // 例如：#FF3C2F
        private String masterColor;

        // 是否打印调试信息
        private boolean isDebug;

        public Builder setMarker(String marker) {
            this.marker = marker;
            return this;
        }

        public Builder setMasterColor(String masterColor) {
            this.masterColor = masterColor;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public LuckLaunchManager build() {
            return new LuckLaunchManager(nickName, marker, masterColor, isDebug);
        }
    }

}
