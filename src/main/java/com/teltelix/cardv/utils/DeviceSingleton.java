/*
 * Holds app-wide dashcam device state in one instance created when the class loads: recording
 * flag, storage status, menu and size lists, and setting values that start at -1. setRecording
 * stores the flag and broadcasts a "recordState" intent through CarDvApplication.instance.
 * livingAddress picks the live-stream URL by probing candidates with rtspUrlCanOpen, which wraps
 * FFmpegUtils.canOpenUrl. Both rewrite the host to debugIPAddress when one is set, so the probe
 * and the returned URL target the same device. findMenuItemOptionsByCmd looks options up in
 * menuItems, with a built-in fallback for one command. All of these methods need
 * CarDvApplication.instance to be set before they run.
 */
package com.teltelix.cardv.utils;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lorletro.ffmpeg.FFmpegUtils;
import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.LocalVideo;
import com.teltelix.cardv.entity.MenuItem;
import com.teltelix.cardv.entity.MenuItemOption;
import com.teltelix.cardv.entity.MovieSizeItem;
import com.teltelix.cardv.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class DeviceSingleton {
    private static final String TAG = "DeviceSingleton";
    /**
     * Assigned in the static block, so getSingleton never returns null.
     */
    private static final DeviceSingleton dSingleton;
    public boolean isRecording;
    public int storgeStatus;
    public boolean canStartRecord;
    public String connectWifiSsid;
    public List<String> supportCommands;
    public boolean localVideoNeedRefresh;
    //录制开关status
    public boolean recordSwitchOn;
    /**
     * This and the setting ints below start at -1 in the constructor, which is distinct from any
     * value a setting can take.
     */
    public int movie_size;

    public int capture_size;

    public int movie_audio;

    public int movie_gsensor;

    public int motion_detection;

    public int live_size;

    public int park_detection;

    /**
     * livingAddress treats any value >= 0 as present, and livingCaptureMode maps 1, 2 and 3 (and 4
     * on the newest device) to labels.
     */
    public int capture_state;

    public boolean isNewestDevice;

    //摄像头支持的録像尺寸
    public ArrayList<MovieSizeItem> supportRecordSizeArr;

    //摄像头支持的拍照尺寸
    public ArrayList<MenuItemOption> supportCaptureSizeArr;

    public boolean isAfterFormat;

    public boolean recordBySocket;

    public boolean stopByDownload;

    //sd卡空间满
    public final static int StorgeStatusFull = 1;

    /**
     * The constructor sets storgeStatus to 0, which matches neither of these two constants.
     */
    public final static int StorgeStatusEmpty = 2;


    static {
        dSingleton = new DeviceSingleton();
    }

    private DeviceSingleton() {
        this.storgeStatus = 0;
        this.canStartRecord = true;
        this.supportCommands = new ArrayList<>();
        this.localVideoNeedRefresh = false;
        //录制开关status,缺省值为打开
        this.recordSwitchOn = true;
        this.movie_size = -1;
        this.capture_size = -1;
        //movie_audio缺省值为-1.
        this.movie_audio = -1;
        //movie_gsensor缺省值为-1;
        this.movie_gsensor = -1;
        this.motion_detection = -1;
        this.live_size = -1;
        this.park_detection = -1;
        this.capture_state = -1;
        this.isNewestDevice = false;
        this.supportRecordSizeArr = new ArrayList<MovieSizeItem>();
        this.supportCaptureSizeArr = new ArrayList<MenuItemOption>();
        this.isAfterFormat = false;
        this.recordBySocket = false;
        this.stopByDownload = false;
        // pictureNamesList and menuItems are declared further down but created here, while
        // localVideos is never assigned in this class and stays null until code elsewhere sets it.
        this.pictureNamesList = new ArrayList<Photo>();
        this.menuItems = new ArrayList<MenuItem>();


    }

    public String getWifiSSidString() {
        return wifiSSidString;
    }

    public void setWifiSSidString(String wifiSSidString) {
        this.wifiSSidString = wifiSSidString;
    }

    private String wifiSSidString;

    public ArrayList<LocalVideo> localVideos;

    public int cricle_time;

    public String parkDetectString;


    public static DeviceSingleton getSingleton() {
        return dSingleton;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * The broadcast carries no extras, so receivers must read isRecording back from the singleton.
     * It is sent even when the value does not change.
     */
    public void setRecording(boolean isRecording) {
        Log.i("RecordingState", "isRecording = " + isRecording);
        this.isRecording = isRecording;
        //广播录制状态变化
        Intent recordiIntent = new Intent("recordState");
        CarDvApplication.instance.sendBroadcast(recordiIntent);
    }


    /**
     * With capture_state at -1, an RTSP probe failure switches to HTTP without probing HTTP. With
     * capture_state >= 0, HTTP is probed and RTSP is the result whenever HTTP fails, regardless of
     * the first probe. That case costs two probes.
     */
    public String livingAddress() {
        String addressStr = "rtsp://192.168.1.254:554/xxx.mov";
        Boolean rstpCanPlay = false;
        Boolean httpCanPlay = false;

        rstpCanPlay = rtspUrlCanOpen(addressStr);
        if (!rstpCanPlay) { //rstp播放不了.

            addressStr = "http://192.168.1.254:8192";

        }

        if (capture_state >= 0) {
            //有capture_state时优先尝试http，失败再回退rtsp.
            addressStr = "http://192.168.1.254:8192";

            httpCanPlay = rtspUrlCanOpen(addressStr);

            if (!httpCanPlay) {

                addressStr = "rtsp://192.168.1.254:554/xxx.mov";
            }
        }

        String oldStr = addressStr;

        Uri uri = Uri.parse(addressStr);
        // This is the same host rewrite rtspUrlCanOpen applies, so the URL the player gets is the
        // one that was probed.
        if (CarDvApplication.instance.debugIPAddress.length() > 0) {

            String host = uri.getHost();
            oldStr = oldStr.replaceAll(host, CarDvApplication.instance.debugIPAddress);

        }

        Log.i(TAG, "Play liveing url : " + oldStr);

        return oldStr;

    }

    public String livingCaptureMode() {

        // Any value outside those handled below, including -1, 0 and 4 on an older device, keeps
        // the front-camera label.
        int strRes = R.string.front_camera;

        if (capture_state == 1) {

            strRes = R.string.front_major;
        } else if (capture_state == 2) {

            strRes = R.string.behind_major;
        } else if (capture_state == 3) {

            strRes = R.string.behind_camera;
        }

        //最新设备的capture_state为4时同样显示为前主.
        if (DeviceSingleton.getSingleton().isNewestDevice && capture_state == 4) {
            strRes = R.string.front_major;
        }

        String captureMode = CarDvApplication.instance.getResources().getString(strRes);

        return captureMode;
    }

    /**
     * Used for the HTTP candidate too. Only an FFmpegUtils result of exactly 1 counts as openable;
     * every other code yields false.
     */
    public Boolean rtspUrlCanOpen(String urlPath) {
        // The probe goes where the stream will be played from: the debug address when one is set.
        if (CarDvApplication.instance.debugIPAddress.length() > 0) {
            urlPath = urlPath.replaceAll(Uri.parse(urlPath).getHost(), CarDvApplication.instance.debugIPAddress);
        }
        int code = FFmpegUtils.canOpenUrl(urlPath);

        Boolean ret = false;
        if (code == 1) {
            ret = true;
        }

        return ret;
    }

    public ArrayList<MenuItem> menuItems;
    /**
     * The first item whose menuCmdString matches wins. Its own options list is returned, not a
     * copy, so callers that change it change menuItems. The result is null when nothing matches
     * and the command is not "2003".
     */
    public ArrayList<MenuItemOption> findMenuItemOptionsByCmd(String menuCmd) {

        int i;

        ArrayList<MenuItemOption> menuOptionsArr = null;

        //1.比对menuCmd，从存储数组中提取存储的value.
        for (i = 0; i < menuItems.size(); i++) {

            MenuItem itemTmp = menuItems.get(i);

            if (itemTmp.menuCmdString.equals(menuCmd)) {

                menuOptionsArr = itemTmp.menuItemOptions;

                break;
            }

        }
        //2.当value为null且menuCmd为2003时，用硬编码补充.
        if ((menuOptionsArr == null) && menuCmd.equals("2003")) {

            // This fallback builds four options, with indexes "0" to "3" paired with OFF, 1Min,
            // 3Min and 5Min. It is rebuilt on every call and never added to menuItems.
            ArrayList<MenuItemOption> onlyArr = new ArrayList<MenuItemOption>();

            for (i = 0; i < 4; i++) {
                MenuItemOption tmp = new MenuItemOption();
                tmp.index = i + "";
                switch (i) {
                    case 0:

                        tmp.itemId = "OFF";

                        break;
                    case 1:

                        tmp.itemId = "1Min";

                        break;
                    case 2:

                        tmp.itemId = "3Min";

                        break;
                    case 3:

                        tmp.itemId = "5Min";

                        break;
                    default:

                        break;

                }

                onlyArr.add(tmp);
            }

            menuOptionsArr = onlyArr;
        }

        return menuOptionsArr;
    }

    public ArrayList<Photo> pictureNamesList;

}
