/*
 * Makes HDConfig a singleton whose setters return YdTaskConfig, so a call chain can go on to
 * setNickname. build first runs the parent's setup. It then passes HDBaseDataStorage, the context,
 * the channel and the vuid to the inherited put, and stores the nickname. setNickname must
 * therefore be called before build.
 */
package com.yd.base.util;

import android.content.Context;

import com.yd.activity.util.HDConfig;
import com.yd.base.helper.HDBaseDataStorage;

/**
 * HDConfig for the newer screens: build() also fills their store, with the nickname.
 */
public class YdTaskConfig extends HDConfig {
    private static YdTaskConfig instance;
    private String nickname;

    public static YdTaskConfig getInstance() {
        if (instance == null) {
            synchronized (YdTaskConfig.class) {
                if (instance == null) {
                    instance = new YdTaskConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The covariant return type keeps the chain typed as YdTaskConfig.
     */
    @Override
    public YdTaskConfig setImmersion() {
        super.setImmersion();
        return this;
    }

    @Override
    public YdTaskConfig setStatusBarColor(String statusBarColor) {
        super.setStatusBarColor(statusBarColor);
        return this;
    }

    @Override
    public YdTaskConfig setMasterColor(String color) {
        super.setMasterColor(color);
        return this;
    }

    @Override
    public YdTaskConfig setMarker(String marker) {
        super.setMarker(marker);
        return this;
    }

    @Override
    public YdTaskConfig setDebug(boolean isDebug) {
        super.setDebug(isDebug);
        return this;
    }

    public YdTaskConfig setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    @Override
    public void build(Context context, String channel, String vuid) {
        super.build(context, channel, vuid);
        put(HDBaseDataStorage.getInstance(), context, channel, vuid);
        // This is null if setNickname was not called before build.
        HDBaseDataStorage.getInstance().putNickName(nickname);
    }
}
