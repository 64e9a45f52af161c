/*
 * Keeps the display and debug options in one process-wide instance until build corrects the master
 * color and passes the application context to the device, response and preference helpers. build
 * then sets logging and writes the same options to two stores. Each setter returns the instance so
 * calls can chain before build.
 */
package com.yd.activity.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.http.HDResponseCall;
import com.yd.activity.pojo.HDConfigPoJo;
import com.yd.activity.pojo.HDStylePoJo;
import com.yd.activity.util.log.LogUtil;
import com.yd.base.helper.BaseDataStorage;

/**
 * Chained setters collect the options; build() readies the SDK's helpers and writes the options
 * into the stores.
 */
public class HDConfig {
    private static HDConfig instance;
    private boolean isImmersion;
    private boolean isDebug;
    private String masterColor;
    private String statusBarColor;
    private String marker;

    public static HDConfig getInstance() {
        if (instance == null) {
            synchronized (HDConfig.class) {
                if (instance == null) {
                    instance = new HDConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Only turns immersion on; the instance keeps it for every later build.
     */
    public HDConfig setImmersion() {
        isImmersion = true;
        return this;
    }

    public HDConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public HDConfig setMasterColor(String color) {
        masterColor = color;
        return this;
    }

    public HDConfig setMarker(String marker) {
        this.marker = marker;
        return this;
    }

    public HDConfig setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    /**
     * Call after the setters, since values set afterwards reach the stores only on another build.
     */
    public void build(Context context, String channel, String vuid) {
        //若 masterColor 设置有误，则采用默认颜色值#2887FF
        if (TextUtils.isEmpty(masterColor)) {
            masterColor = "#2887FF";
        }
        // Color.parseColor throws on text it cannot read, such as "#12", which is replaced by the
        // default; the corrected value stays in the field for later builds.
        try {
            Color.parseColor(masterColor);
        } catch (Exception e) {
            masterColor = "#2887FF";
        }

        HDDeviceUtil.setContext(context.getApplicationContext());
        HDResponseCall.setContext(context.getApplicationContext());
        // The preference helper is initialized before the put calls below, which write through it.
        HDSPUtil.getInstance().init(context.getApplicationContext());
        DensityUtils.setAppContext(context);
        LogUtil.setDebug(isDebug);
        // Both stores receive identical values.
        put(HDBaseDataStorage.getInstance(), context, channel, vuid);
        put(HDDataStorage.getInstance(), context, channel, vuid);
    }

    protected void put(BaseDataStorage storage, Context context, String channel, String vuid) {
        HDStylePoJo stylePoJo = new HDStylePoJo(isImmersion, masterColor, statusBarColor);
        HDConfigPoJo configPoJo = new HDConfigPoJo();
        configPoJo.channel = channel;
        configPoJo.vuid = vuid;
        storage.putWidthPixel(context.getResources().getDisplayMetrics().widthPixels);
        // Debug is stored as 2 and release as 3; the store's isDebug treats only 2 as debug.
        storage.setDebug(isDebug ? 2 : 3);
        storage.putStyle(stylePoJo);
        storage.putConfig(configPoJo);
        storage.putMarker(marker);
    }
}
