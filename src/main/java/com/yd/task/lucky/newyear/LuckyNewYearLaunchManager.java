/*
 * Starts the lucky new-year module. A Builder collects the nickname, marker and master color.
 * launch checks the context and both ids, configures LuckyConfig with them, stores the nickname,
 * then opens the task screen. The configuration and storage must happen before navigation so the
 * opened screen finds them.
 */
package com.yd.task.lucky.newyear;

import android.content.Context;
import android.text.TextUtils;

import com.yd.base.util.log.LogUtil;
import com.yd.task.lucky.newyear.helper.LuckyNewYearDataStorage;
import com.yd.task.lucky.newyear.pojo.config.LuckyConfig;

/**
 * 调用开始的管理类
 */
public class LuckyNewYearLaunchManager {

    private final String nickName;
    private final String marker;
    private final String masterColor;

    public LuckyNewYearLaunchManager(String nickName, String marker, String masterColor) {
        this.nickName = nickName;
        this.marker = marker;
        this.masterColor = masterColor;
    }

    /**
     * 开始调用
     *
     * @param channel 第一个 ID
     * @param vuid    第二个 ID
     */
    public void launch(Context context, String channel, String vuid) {
        // A null context stops the launch after logging, since it is needed both for the
        // application context and for navigation.
        if (context == null) {
            LogUtil.e("请传入正确的 Context");
            return;
        }
        // Both ids must be non-empty; if either is null or "", nothing is configured and nothing
        // opens.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(vuid)) {
            LogUtil.e("请传入正确的 ID");
            return;
        }
        // The status bar color is set to null here. The application context is passed on so the
        // config does not hold the calling screen.
        LuckyConfig.getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setMarker(marker)
                .build(context.getApplicationContext(), channel, vuid);
        // Stored before navigating, so the task screen can read the nickname on start.
        LuckyNewYearDataStorage.getInstance().putNickName(nickName);
        Navigator.getInstance().navigateToTaskActivity(context);
    }

    /**
     * Unset values stay null and are passed on as null; build may be called more than once, each
     * time giving a new manager.
     */
    public static class Builder {
        private String nickName;
        private String marker;
        private String masterColor;

        public Builder setMarker(String marker) {
            this.marker = marker;
            return this;
        }

        public Builder setMasterColor(String masterColor) {
            this.masterColor = masterColor;
            return this;
        }

        public Builder setNickname(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public LuckyNewYearLaunchManager build() {
            return new LuckyNewYearLaunchManager(nickName, marker, masterColor);
        }
    }
}
