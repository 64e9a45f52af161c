/*
 * Collects display and debug settings through chained setters on one lazily created instance, and
 * applies them all when build is called. build replaces an empty or unparseable master color with
 * a default and clears three storage helpers. It then gives the helpers the application context
 * and stores screen width, debug level, style, channel/vuid config and marker. Last, it configures
 * HDConfig with the same color and debug flag. The setters only record values; nothing reaches
 * storage until the next build call.
 */
package com.yd.task.simple.luck.pojo.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.http.HDResponseCall;
import com.yd.activity.pojo.HDConfigPoJo;
import com.yd.activity.pojo.HDStylePoJo;
import com.yd.activity.util.DensityUtils;
import com.yd.activity.util.HDConfig;
import com.yd.activity.util.HDDeviceUtil;
import com.yd.activity.util.HDSPUtil;
import com.yd.activity.util.log.LogUtil;
import com.yd.task.simple.luck.helper.LuckDataStorage;

public class LuckConfig {
    private static LuckConfig instance;

    /**
     * The first call creates the instance and every later call returns that same object, so
     * settings made through it accumulate across callers.
     */
    public static LuckConfig getInstance() {
        if (instance == null) {
            synchronized (LuckConfig.class) {
                if (instance == null) {
                    instance = new LuckConfig();
                }
            }
        }
        return instance;
    }

    private boolean isImmersion;
    private String statusBarColor;
    private String masterColor;
    private boolean isDebug;
    /**
     * setStyle replaces this object, and build then writes master color, immersion and status bar
     * color into it, overwriting any values the caller set there.
     */
    private HDStylePoJo hdStylePoJo = new HDStylePoJo();
    private HDConfigPoJo hdConfigPoJo = new HDConfigPoJo();
    private String marker;

    /**
     * There is no setter that turns immersion off again on this shared instance.
     */
    public LuckConfig setImmersion() {
        isImmersion = true;
        return this;
    }

    public LuckConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public LuckConfig setMasterColor(String masterColor) {
        this.masterColor = masterColor;
        return this;
    }

    public LuckConfig setStyle(HDStylePoJo hdStylePoJo) {
        this.hdStylePoJo = hdStylePoJo;
        return this;
    }

    public LuckConfig setMarker(String marker) {
        this.marker = marker;
        return this;
    }

    public LuckConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public void build(Context context, String channel, String vuid) {
        // A null or empty color falls back to the default, and a string Color.parseColor rejects
        // (for example "blue") falls back to the same value.
        if (TextUtils.isEmpty(masterColor)) {
            masterColor = "#2887FF";
        }
        try {
            Color.parseColor(masterColor);
        } catch (Exception e) {
            masterColor = "#2887FF";
        }
        // All three storage helpers are destroyed before any of them is used again below.
        HDSPUtil.destroy();
        HDBaseDataStorage.destroy();
        LuckDataStorage.destroy();
        // These helpers receive the application context, so they do not keep the caller's
        // component alive; only DensityUtils gets the context as passed.
        HDDeviceUtil.setContext(context.getApplicationContext());
        HDResponseCall.setContext(context.getApplicationContext());
        HDSPUtil.getInstance().init(context.getApplicationContext());
        DensityUtils.setAppContext(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        HDBaseDataStorage.getInstance().putWidthPixel(widthPixels);
        HDBaseDataStorage.getInstance().setDebug(isDebug ? 2 : 3);
        LogUtil.setDebug(isDebug);
        hdStylePoJo.setMasterColor(masterColor);
        hdStylePoJo.setImmersion(isImmersion);
        hdStylePoJo.setStatusBarColor(statusBarColor);
        hdConfigPoJo.channel = channel;
        hdConfigPoJo.vuid = vuid;
        HDBaseDataStorage.getInstance().putStyle(hdStylePoJo);
        HDBaseDataStorage.getInstance().putConfig(hdConfigPoJo);
        HDBaseDataStorage.getInstance().putMarker(marker);
        // HDConfig always gets immersion on and a null status bar color, whatever was set on this
        // config.
        HDConfig.getInstance().setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .build(context, channel, vuid);
    }

}
