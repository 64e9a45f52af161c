/*
 * Keeps the SDK's settings in HDSPUtil preferences under fixed keys, with a field per setting as
 * the in-memory copy, and builds the JSON description of the device and app. Each field's sentinel
 * marks it as not yet loaded: -1 for the ad-video numbers, 0 for the other ints, empty for
 * strings, false for the check flag. So a stored value equal to the sentinel is read again on
 * every call. putConfig, getChannel and getVirtualUserId share the channel and userId fields.
 */
package com.yd.base.helper;

import android.graphics.Color;
import android.text.TextUtils;

import com.yd.activity.pojo.HDConfigPoJo;
import com.yd.activity.pojo.HDStylePoJo;
import com.yd.base.util.HDBase64Utils;
import com.yd.base.util.HDDeviceUtil;
import com.yd.base.util.HDSPUtil;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Preference-backed store of both SDK generations (HDBaseDataStorage and the module storages):
 * getters load a field lazily from HDSPUtil, and puts update both the field and storage, so later
 * reads skip storage.
 */
public class BaseDataStorage {

    /**
     * 广告视频 当前错误数
     */
    private int adVideoCurrentErrorNum = -1;

    /**
     * 广告视频 最大错误数
     */
    private int adVideoErrorNum = -1;

    /**
     * 广告视频 超时时间
     */
    private int adVideoTimeout = -1;

    /**
     * After clearAdVideoConfig stores -1 on a new day, this returns -1 and goes back to storage on
     * each call until addAdVideoCurrentErrorNum writes a count.
     */
    public int getAdVideoCurrentErrorNum() {
        if (adVideoCurrentErrorNum == -1) {
            adVideoCurrentErrorNum = HDSPUtil.getInstance().getInt("8bU6fHCc#co@", 0);
        }
        return adVideoCurrentErrorNum;
    }

    /**
     * Drops the in-memory count so the next read goes to storage. The stored count is reset only
     * on the first call of a new day of the month: with 14 stored and today the 15th, it stores 15
     * and -1, and a second call that day only clears the field.
     */
    public void clearAdVideoConfig() {
        adVideoCurrentErrorNum = -1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (HDSPUtil.getInstance().getInt("b>r46sk.qidt", -1) != day) {
            HDSPUtil.getInstance().putInt("b>r46sk.qidt", day);
            HDSPUtil.getInstance().putInt("8bU6fHCc#co@", -1);
        }
    }

    /**
     * Counts from the field without reading storage first, then writes the result through.
     */
    public void addAdVideoCurrentErrorNum() {
        adVideoCurrentErrorNum += 1;
        // From -1 (not loaded or reset) the sum is 0, which is raised to 1; from 2 the stored
        // count becomes 3.
        if (adVideoCurrentErrorNum < 1) {
            adVideoCurrentErrorNum = 1;
        }
        HDSPUtil.getInstance().putInt("8bU6fHCc#co@", adVideoCurrentErrorNum);
    }

    public int getAdVideoErrorNum() {
        if (adVideoErrorNum == -1) {
            adVideoErrorNum = HDSPUtil.getInstance().getInt("rtngm[9.K2sz", 3);
        }
        return adVideoErrorNum;
    }

    public void putAdVideoErrorNum(int configAdVideoErrorNum) {
        // A config value of 0 means unset and becomes 3, so 0 is never stored here. Other values,
        // negative ones included, are kept as given.
        if (configAdVideoErrorNum == 0) {
            configAdVideoErrorNum = 3;
        }
        this.adVideoErrorNum = configAdVideoErrorNum;
        HDSPUtil.getInstance().putInt("rtngm[9.K2sz", configAdVideoErrorNum);
    }

    public int getAdVideoTimeout() {
        if (adVideoTimeout == -1) {
            adVideoTimeout = HDSPUtil.getInstance().getInt("o;7XYBoiGb{2", 15);
        }
        return adVideoTimeout;
    }

    public void putAdVideoTimeout(int configAdVideoTimeout) {
        // A config value of 0 becomes -1, the field's not-loaded mark. The next getAdVideoTimeout
        // reads the stored -1 and returns it, not the default 15.
        if (configAdVideoTimeout == 0) {
            configAdVideoTimeout = -1;
        }
        this.adVideoTimeout = configAdVideoTimeout;
        HDSPUtil.getInstance().putInt("o;7XYBoiGb{2", configAdVideoTimeout);
    }

    private int sdkType;

    /**
     * 0 means not loaded, so a stored 0 is read again on every call; getWidthPixel follows the
     * same rule.
     */
    public int getSdkType() {
        if (sdkType == 0) {
            sdkType = HDSPUtil.getInstance().getInt("(+4ZV}%xR2H(qR$W");
        }
        return sdkType;
    }

    public void putSdkType(int type) {
        this.sdkType = type;
        HDSPUtil.getInstance().putInt("(+4ZV}%xR2H(qR$W", sdkType);
    }

    private int widthPixel;

    public int getWidthPixel() {
        if (widthPixel == 0) {
            widthPixel = HDSPUtil.getInstance().getInt("2c*p$AHgUc3Nqs");
        }
        return widthPixel;
    }

    public void putWidthPixel(int configWidthPixel) {
        this.widthPixel = configWidthPixel;
        HDSPUtil.getInstance().putInt("2c*p$AHgUc3Nqs", configWidthPixel);
    }

    private String marker;

    public String getMarker() {
        if (TextUtils.isEmpty(marker)) {
            marker = HDSPUtil.getInstance().getString("K#WrJs*tf4Cg3p");
        }
        return marker;
    }

    public void putMarker(String configMarker) {
        this.marker = configMarker;
        HDSPUtil.getInstance().putString("K#WrJs*tf4Cg3p", marker);
    }

    private int debug;

    /**
     * When the field is 0, the value comes from storage, 3 if none is stored, and is not kept in
     * the field. Only 2 counts as debug, so setDebug(0) and nothing stored both give false.
     */
    public boolean isDebug() {
        if (debug == 0) {
            return 2 == HDSPUtil.getInstance().getInt("]FBV3z7?UHTdfX", 3);
        }
        return debug == 2;
    }

    public void setDebug(int configDebug) {
        this.debug = configDebug;
        HDSPUtil.getInstance().putInt("]FBV3z7?UHTdfX", debug);
    }

    public void putStyle(HDStylePoJo style) {
        HDSPUtil.getInstance().putString("q6J+a.nhTQxL7E", style.toString());
    }

    /**
     * Not cached: each call parses the string that putStyle stored. An empty value or any JSON
     * error gives null, and missing keys give false or empty strings.
     */
    public HDStylePoJo getStyle() {
        String styleString = HDSPUtil.getInstance().getString("q6J+a.nhTQxL7E");
        if (TextUtils.isEmpty(styleString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(styleString);
            boolean isImmersion = jsonObject.optBoolean("isImmersion");
            String masterColor = jsonObject.optString("masterColor");
            String statusBarColor = jsonObject.optString("statusBarColor");
            return new HDStylePoJo(isImmersion, masterColor, statusBarColor);
        } catch (Exception e) {
            return null;
        }
    }

    private String masterColor;

    /**
     * Worked out once and kept. No style, an empty masterColor, or text Color.parseColor rejects
     * (such as "#12") all give #2887FF. A later putStyle does not change the kept colour.
     */
    public String getMasterColor() {
        if (TextUtils.isEmpty(masterColor)) {
            HDStylePoJo stylePoJo = getStyle();
            if (null == stylePoJo) {
                masterColor = "#2887FF";
            } else {
                String sp = stylePoJo.getMasterColor();
                masterColor = TextUtils.isEmpty(sp) ? "#2887FF" : sp;
            }
            try {
                Color.parseColor(masterColor);
            } catch (Exception e) {
                masterColor = "#2887FF";
            }
        }
        return masterColor;
    }

    /**
     * Sets channel and userId before calling getVirtualUserId, so with a non-empty vuid that call
     * returns vuid itself. Storage then gets the config's vuid and channel as given.
     */
    public void putConfig(HDConfigPoJo configPoJo) {
        HDSPUtil.getInstance().putString("vq2Qh,N[twr6iN", configPoJo.toString());

        String channel = configPoJo.channel;
        String vuid = configPoJo.vuid;
        this.channel = channel;
        this.userId = vuid;

        String vid = getVirtualUserId();
        if (!userId.contains("" + vid)) {
            HDSPUtil.getInstance().remove("[EUDffFJ6qjt7{");
        }
        HDSPUtil.getInstance().putString("[EUDffFJ6qjt7{", vuid);
        HDSPUtil.getInstance().putString("*R93zYH/FutYBB", channel);
    }

    private String channel;

    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = HDSPUtil.getInstance().getString("*R93zYH/FutYBB", "");
        }
        return channel;
    }

    private String userId;

    /**
     * Loads like getVirtualUserId but never derives an id. It returns underscores swapped for
     * hyphens ("abc_101…" gives "abc-101…"), while the field keeps the underscores.
     */
    public String getTzVirtualUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = HDSPUtil.getInstance().getString("[EUDffFJ6qjt7{", "");
        }
        return userId.replace("_", "-");
    }

    /**
     * Tries the field, then storage, then an id derived from the channel. The result is "" when
     * the channel is empty or has no hyphen.
     */
    public String getVirtualUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = HDSPUtil.getInstance().getString("[EUDffFJ6qjt7{", "");
        }

        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }

        if (TextUtils.isEmpty(getChannel())) {
            return userId;
        }

        // Derive an id from the channel prefix and a hash of the IMEI, or of the Android ID if there is none
        int indexOf = channel.indexOf("-");
        // Starts from the channel text before its first hyphen plus "_": "abc-7" gives "abc_",
        // followed by "101" and the IMEI's md5, or "102" and the Android ID's md5 when there is no
        // IMEI. The derived id stays in the field only, and this method does not store it.
        if (indexOf != -1 && channel.length() > indexOf) {
            userId = channel.substring(0, indexOf) + "_";
            String imei = HDDeviceUtil.getImei();
            if (TextUtils.isEmpty(imei)) {
                userId = userId + "102" + HDBase64Utils.md5(HDDeviceUtil.getAndroidID(), "");
            } else {
                userId = userId + "101" + HDBase64Utils.md5(imei, "");
            }
        }

        return userId;
    }

    private boolean isChecked;

    /**
     * Only false triggers a read, so once true is read or put, it stays true in memory until
     * putChecked(false).
     */
    public boolean isChecked() {
        if (!isChecked) {
            isChecked = HDSPUtil.getInstance().getBoolean("9p;NMghN$K9LMj", false);
        }
        return isChecked;
    }

    public void putChecked(boolean configIsChecked) {
        this.isChecked = configIsChecked;
        HDSPUtil.getInstance().putBoolean("9p;NMghN$K9LMj", configIsChecked);
    }


    /**
     * The step count and timestamp have no field: each get and set goes straight to storage, with
     * 0 when nothing is stored. The close flag and close time below work the same way.
     */
    public void setLastSystemStepCounts(long counts) {
        HDSPUtil.getInstance().putLong("D*/tKu==9}B=x3DR", counts);
    }

    public long getLastSystemStepCounts() {
        return HDSPUtil.getInstance().getLong("D*/tKu==9}B=x3DR", 0L);
    }

    public void setLastSystemStepTimestamp(long timestamp) {
        HDSPUtil.getInstance().putLong("a>2DD.*+]D[6hZhy", timestamp);
    }

    public long getLastSystemStepTimestamp() {
        return HDSPUtil.getInstance().getLong("a>2DD.*+]D[6hZhy", 0L);
    }

    public boolean isEnabledClose() {
        return HDSPUtil.getInstance().getBoolean("nbvdkwg]F8W%3t", false);
    }

    public void putEnabledClose(boolean configIsEnabledClose) {
        HDSPUtil.getInstance().putBoolean("nbvdkwg]F8W%3t", configIsEnabledClose);
    }

    public int getVideoCloseTime() {
        return HDSPUtil.getInstance().getInt("#7]nuHAahp3zBe", 0);
    }

    public void putVideoCloseTime(int configVideoCloseTime) {
        HDSPUtil.getInstance().putInt("#7]nuHAahp3zBe", configVideoCloseTime);
    }

    String installList;
    /**
     * Built from HDDeviceUtil on the first call and kept in memory only, never in preferences. An
     * empty result is built again on the next call.
     */
    public String getInstallList() {
        if (TextUtils.isEmpty(installList)) {
            installList = HDDeviceUtil.getInstallListStr();
        }
        return installList;
    }

    private String domain;

    public void putDomain(String d) {
        domain = d;
        HDSPUtil.getInstance().putString("Hc9Geu*hHAX?8A", d);
    }

    public String getDomain() {
        if (!TextUtils.isEmpty(domain)) {
            return domain;
        }

        domain = HDSPUtil.getInstance().getString("Hc9Geu*hHAX?8A", "https://task.example");
        return domain;
    }

    private String domainVersion;

    public void putDomainVersion(String d) {
        domainVersion = d;
        HDSPUtil.getInstance().putString("n}inGBYq6A8pd+", d);
    }

    private int dialogTime;

    public void putDialogTime(int dt) {
        dialogTime = dt;
        HDSPUtil.getInstance().putInt("zar9/;&p[@Yo8D>L", dt);
    }

    /**
     * When the field is 0, reads storage with 0 as default and does not keep the result, so
     * storage is read on each call until putDialogTime sets the field.
     */
    public int getDialogTime() {
        if (dialogTime != 0) {
            return dialogTime;
        }
        return HDSPUtil.getInstance().getInt("zar9/;&p[@Yo8D>L", dialogTime);
    }

    public String getDomainVersion() {
        if (!TextUtils.isEmpty(domainVersion)) {
            return domainVersion;
        }

        domainVersion = HDSPUtil.getInstance().getString("n}inGBYq6A8pd+", "1.1");
        return domainVersion;
    }

    /**
     * Builds the JSON description of the device, its network and this app. putOpt skips null
     * values, so a detail HDDeviceUtil returns as null is left out. Any failure goes to the
     * caller.
     */
    public JSONObject getDeviceInfoJsonObject() throws Exception {
        JSONObject deviceInfo = new JSONObject();

        deviceInfo.putOpt("deviceType", 1);
        deviceInfo.putOpt("osType", 1);

        deviceInfo.putOpt("osVersionInt", android.os.Build.VERSION.SDK_INT);
        deviceInfo.putOpt("osVersion", HDDeviceUtil.getDeviceSystemVersion());

        deviceInfo.putOpt("brand", HDDeviceUtil.getDeviceBrand());
        deviceInfo.putOpt("vendor", HDDeviceUtil.getDeviceMANUFACTURER());
        deviceInfo.putOpt("model", HDDeviceUtil.getModel());

        deviceInfo.putOpt("imei", HDDeviceUtil.getImei());
        deviceInfo.putOpt("androidId", HDDeviceUtil.getAndroidID());
        deviceInfo.putOpt("mac", HDDeviceUtil.getMacAddress());
        deviceInfo.putOpt("imsi", HDDeviceUtil.getIMSI());
        deviceInfo.putOpt("dpi", HDDeviceUtil.dpi());
        int[] screenPx = HDDeviceUtil.getScreenPx();
        // Width and height come from the first two entries, giving for example "1080x2340".
        deviceInfo.putOpt("screenSize", screenPx[0] + "x" + screenPx[1]);
        deviceInfo.putOpt("orientation", HDDeviceUtil.getOrientation());
        deviceInfo.putOpt("serialNo", HDDeviceUtil.getSerialNumber());
        deviceInfo.putOpt("installList", getInstallList());

        String networkType = HDDeviceUtil.getNetworkType();
        // A switch on a null String throws NullPointerException, so getNetworkType must not return
        // null. Codes "1" to "5" map to 100, 1, 2, 3 and 4 ("3" gives 2), and any other code gives
        // 0.
        switch (networkType) {
            case "1":
                deviceInfo.putOpt("connectionType", 100);
                break;
            case "2":
                deviceInfo.putOpt("connectionType", 1);
                break;
            case "3":
                deviceInfo.putOpt("connectionType", 2);
                break;
            case "4":
                deviceInfo.putOpt("connectionType", 3);
                break;
            case "5":
                deviceInfo.putOpt("connectionType", 4);
                break;
            default:
                deviceInfo.putOpt("connectionType", 0);
                break;
        }
        deviceInfo.putOpt("ipv4", HDDeviceUtil.getIpAddress());
        deviceInfo.putOpt("operateType", HDDeviceUtil.getOperators());

        JSONObject app = new JSONObject();
        app.putOpt("applicationId", HDDeviceUtil.getMyPackageName());
        app.putOpt("versionName", HDDeviceUtil.getVersionName());
        app.putOpt("label", HDDeviceUtil.getAppName());

        deviceInfo.putOpt("app", app);
        return deviceInfo;
    }
}
