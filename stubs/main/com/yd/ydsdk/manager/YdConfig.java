package com.yd.ydsdk.manager;

import android.app.Application;

/**
 * Stand-in for the ad SDK's set-up (an ad service no registry serves): keeps the channel the ads
 * are for.
 */
public class YdConfig {

    private static YdConfig instance;

    private String channel;

    public static YdConfig getInstance() {
        if (instance == null) {
            instance = new YdConfig();
        }
        return instance;
    }

    public void init(Application application, String channel) {
        this.channel = channel;
    }
}
