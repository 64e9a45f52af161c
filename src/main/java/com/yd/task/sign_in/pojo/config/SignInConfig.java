/*
 * Collects sign-in module settings through chained setters on one shared instance. build then
 * pushes them into the shared HD helpers. It clears the previous stores and falls back to a
 * default master colour when the given one is empty or cannot be parsed. It hands the application
 * context to the device, HTTP and preference helpers, and stores screen width, debug flag, style,
 * channel, vuid and marker. Last, it builds HDConfig with the same colour, channel and vuid.
 * Setters only record values, so they take effect only if called before build.
 */
package com.yd.task.sign_in.pojo.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.http.HDResponseCall;
import com.yd.activity.pojo.HDConfigPoJo;
import com.yd.activity.pojo.HDStylePoJo;
import com.yd.activity.util.DensityUtils;
import com.yd.activity.util.HDConfig;
import com.yd.activity.util.HDDeviceUtil;
import com.yd.activity.util.HDSPUtil;
import com.yd.activity.util.log.LogUtil;
import com.yd.task.sign_in.helper.SignInDataStorage;

public class SignInConfig {
    private static SignInConfig instance;
    private boolean isImmersion;
    private boolean isDebug;
    private String masterColor;
    private String statusBarColor;
    private String marker;
    /**
     * Replaced wholesale by setStyle; build then overwrites its master colour, immersion and
     * status bar colour.
     */
    private HDStylePoJo hdStylePoJo = new HDStylePoJo();
    private HDConfigPoJo hdConfigPoJo = new HDConfigPoJo();

    /**
     * Lazily created; the second null check inside the lock stops two threads from both creating
     * an instance.
     */
    public static SignInConfig getInstance() {
        if (instance == null) {
            synchronized (SignInConfig.class) {
                if (instance == null) {
                    instance = new SignInConfig();
                }
            }
        }
        return instance;
    }

    /**
     * One-way: no setter here turns immersion back off.
     */
    public SignInConfig setImmersion() {
        isImmersion = true;
        return this;
    }

    public SignInConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public SignInConfig setMasterColor(String color) {
        masterColor = color;
        return this;
    }

    public SignInConfig setStyle(HDStylePoJo hdStylePoJo) {
        this.hdStylePoJo = hdStylePoJo;
        return this;
    }

    public SignInConfig setMarker(String marker) {
        this.marker = marker;
        return this;
    }

    public SignInConfig setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    public void build(Context context, String channel, String vuid) {
        // The three stores are cleared before anything is written to them again below.
        HDSPUtil.destroy();
        HDBaseDataStorage.destroy();
        SignInDataStorage.destroy();

        //若 masterColor 设置有误，则采用默认颜色值#2887FF
        if(TextUtils.isEmpty(masterColor)){
            masterColor = "#2887FF";
        }
        try {
            // Parsed only to validate: any string Color.parseColor rejects, such as "blue2", is
            // replaced by the default.
            Color.parseColor(masterColor);
        }catch (Exception e){
            masterColor = "#2887FF";
        }

        HDDeviceUtil.setContext(context.getApplicationContext());
        HDResponseCall.setContext(context.getApplicationContext());
        HDSPUtil.getInstance().init(context.getApplicationContext());
        DensityUtils.setAppContext(context);
        int widthPixel = context.getResources().getDisplayMetrics().widthPixels;
        HDBaseDataStorage.getInstance().putWidthPixel(widthPixel);
        HDBaseDataStorage.getInstance().setDebug(isDebug ? 2 : 3);
        LogUtil.setDebug(isDebug);
        // These three values override whatever the style passed to setStyle held.
        hdStylePoJo.setMasterColor(masterColor);
        hdStylePoJo.setImmersion(isImmersion);
        hdStylePoJo.setStatusBarColor(statusBarColor);
        // The same config object is reused and overwritten on every build.
        hdConfigPoJo.channel = channel;
        hdConfigPoJo.vuid = vuid;

        HDBaseDataStorage.getInstance().putStyle(hdStylePoJo);
        HDBaseDataStorage.getInstance().putConfig(hdConfigPoJo);
        HDBaseDataStorage.getInstance().putMarker(marker);

        // HDConfig gets the validated master colour with immersion switched on and a null status
        // bar colour, whatever setImmersion and setStatusBarColor set on this object.
        HDConfig.getInstance().setMasterColor(masterColor).setImmersion().setStatusBarColor(null).setDebug(isDebug).build(context, channel, vuid);
    }
}
