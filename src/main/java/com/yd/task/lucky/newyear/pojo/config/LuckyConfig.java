/*
 * Collects display and debug settings through chained setters, then build pushes them into the
 * shared HDBaseDataStorage and YdTaskConfig singletons and sets up the base helpers with the
 * application context. The setters only record values, so every setter must be called before build
 * for its value to take effect.
 */
package com.yd.task.lucky.newyear.pojo.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.HDResponseCall;
import com.yd.base.pojo.HDConfigPoJo;
import com.yd.base.pojo.HDStylePoJo;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.HDDeviceUtil;
import com.yd.base.util.HDSPUtil;
import com.yd.base.util.YdTaskConfig;
import com.yd.base.util.log.LogUtil;
import com.yd.task.lucky.newyear.helper.LuckyNewYearDataStorage;

public class LuckyConfig {

    private static LuckyConfig instance;
    private boolean isImmersion;
    private String statusBarColor;
    private String masterColor;
    /**
     * Starts as an empty style, but setStyle replaces it with the caller's object, and build then
     * writes the master color, immersion flag and status bar color into that same object.
     */
    private HDStylePoJo hdStylePoJo = new HDStylePoJo();
    private String marker;

    private final HDConfigPoJo hdConfigPoJo = new HDConfigPoJo();
    private boolean isDebug;

    /**
     * Lazily creates one shared instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static LuckyConfig getInstance() {
        if (instance == null) {
            synchronized (LuckyConfig.class) {
                if (instance == null) {
                    instance = new LuckyConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Only turns immersion on; this class has no way to turn it back off.
     */
    public LuckyConfig setImmersion() {
        isImmersion = true;
        return this;
    }

    public LuckyConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public LuckyConfig setMasterColor(String masterColor) {
        this.masterColor = masterColor;
        return this;
    }

    public LuckyConfig setStyle(HDStylePoJo hdStylePoJo) {
        this.hdStylePoJo = hdStylePoJo;
        return this;
    }

    public LuckyConfig setMarker(String marker) {
        this.marker = marker;
        return this;
    }

    public LuckyConfig setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    public void build(final Context context, final String channel, final String vuid) {
        // Clears the data storage before the new settings are applied, so each build starts from a
        // fresh storage state.
        LuckyNewYearDataStorage.getInstance().destroy();
        if (TextUtils.isEmpty(masterColor)) {
            masterColor = "#2887FF";
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed value falls back to the default just as an empty one does.
        try {
            Color.parseColor(masterColor);
        } catch (Exception e) {
            masterColor = "#2887FF";
        }

        HDDeviceUtil.setContext(context.getApplicationContext());
        HDResponseCall.setContext(context.getApplicationContext());
        HDSPUtil.getInstance().init(context.getApplicationContext());
        DensityUtils.setAppContext(context);
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        HDBaseDataStorage.getInstance().putWidthPixel(widthPixels);
        // Debug builds log at Log.VERBOSE; otherwise the level is Log.DEBUG.
        HDBaseDataStorage.getInstance().setDebug(isDebug ? Log.VERBOSE : Log.DEBUG);
        LogUtil.setDebug(isDebug);
        hdStylePoJo.setMasterColor(masterColor);
        hdStylePoJo.setImmersion(isImmersion);
        hdStylePoJo.setStatusBarColor(statusBarColor);
        hdConfigPoJo.channel = channel;
        hdConfigPoJo.vuid = vuid;
        HDBaseDataStorage.getInstance().putStyle(hdStylePoJo);
        HDBaseDataStorage.getInstance().putConfig(hdConfigPoJo);
        HDBaseDataStorage.getInstance().putMarker(marker);

        // YdTaskConfig always gets immersion on and a null status bar color, whatever was set
        // here; only the master color and the debug flag come from this config.
        YdTaskConfig.getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .build(
                        context,
                        channel,
                        vuid);

    }
}
