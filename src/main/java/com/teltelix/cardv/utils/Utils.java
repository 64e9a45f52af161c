/*
 * Static helpers around the device connection and media handling. After a Wi-Fi connect,
 * perpareJobAfterConnect decides from the stored SSID and CarDvApplication.firstNeedPerpare
 * whether to prepare the device again. If so, it starts the repeating 8036 probe and queries menu
 * items, record sizes and current status, then sends the phone's date and time and may send the
 * video mode change. The probe and that path share the static flags canTest8036, isSupport8036 and
 * supportPlayBack. The other helpers stand alone: image-loader options, file name and suffix
 * parsing, the current SSID, Java object serialization to files, single device commands and an
 * hour label.
 */
package com.teltelix.cardv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.myinterface.Success;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

public class Utils {

    /**
     * Built on first use and then shared by every caller.
     */
    private static DisplayImageOptions options = null;
    private static boolean canTest3036 = true;
    private static boolean canTest8036 = true;

    /**
     * necessary params by using  Universal-Image-Loader library
     *
     * @return
     */
    public static DisplayImageOptions getDisplatOption() {
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory at
        // the cost of alpha; the same placeholder shows while loading and on failure.
        if (options == null)
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_photo)
                    .showImageOnFail(R.drawable.default_photo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        return options;
    }

    /**
     * using by split file name.
     *
     * @param fPath file absolute path
     * @return
     */
    public static String getFileName(String fPath) {
        // Returns the text after the last '/': "/a/b/c.mp4" gives "c.mp4", a path with no '/'
        // gives itself because -1 + 1 is 0, a trailing '/' gives "", and null or "" gives null.
        String s = null;
        if (!TextUtils.isEmpty(fPath)) {
            int i = fPath.lastIndexOf('/');
            ++i;
            s = fPath.substring(i);
        }
        return s;
    }

    /**
     * using by query current wifi info
     *
     * @return
     */
    public static String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) CarDvApplication.instance.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String wifiNameString = null;
        if (wifiInfo != null) {
            try {
                // Android reports a named SSID wrapped in double quotes, and every quote is
                // removed here; any exception from getSSID leaves null.
                wifiNameString = wifiInfo.getSSID().replaceAll("\"", "");
            } catch (Exception e) {

            }
        }

        return wifiNameString;

    }

    /**
     * using by hot ros up when wif connect or disconnect.
     *
     * @param success
     */
    public static void perpareJobAfterConnect(final Success success) {

        //check if connected wifi changed
        String wifiSSidString = DeviceSingleton.getSingleton().getWifiSSidString();
        // A change of network since the last stored SSID forces a new preparation; when no SSID
        // was stored yet, firstNeedPerpare keeps its current value.
        if (wifiSSidString != null && !wifiSSidString.equals(getConnectWifiSsid())) {
            CarDvApplication.instance.firstNeedPerpare = true;
        }
        // The SSID is read again and stored in both places, so the next call compares against this
        // network.
        DeviceSingleton.getSingleton().setWifiSSidString(getConnectWifiSsid());
        DeviceSingleton.getSingleton().connectWifiSsid = getConnectWifiSsid();


        // Without preparation, success runs at once with an empty response and nothing is sent.
        if (!CarDvApplication.instance.firstNeedPerpare) {
            success.run("");
            return;
        }

        lanuchTest8036();

        NetworkGet.queryMenuItem();
        //get back support change size option
        NetworkGet.requestSupportRecordSize();
        // Cleared before the status request is sent, so a call that arrives meanwhile on the same
        // network returns early instead of preparing twice.
        CarDvApplication.instance.firstNeedPerpare = false;

        NetworkGet.netword(CarDvApplication.instance, Const.queryCurrent, new Success() {
            @Override
            public void run(String response) {

                CarDvApplication.getInstance();
                // Date and time are sent before success runs, and the mode change after it.
                synchronizeDataTime(CarDvApplication.main_context);
                success.run(response);
                // supportPlayBack comes from this status (2020) or from the 8036 probe. A probe
                // that answers later sends the mode change itself.
                if (supportPlayBack) {
                    NetworkGet.netword(CarDvApplication.instance, Const.videoModeChange, new Success() {
                        @Override
                        public void run(String response) {
                            //nothing
                        }
                    });
                }
            }
        });

        return;
    }


    /**
     * Created with the Looper of the thread that first initialises Utils, so probe rounds run on
     * that thread; that thread must have a Looper.
     */
    private static Handler mHandler = new Handler();

    /**
     * just for testing.
     */
    private static void testLld() {
        ArrayList<String> urlStrings = new ArrayList<String>();
        urlStrings.add("http://192.168.1.254/?custom=1&cmd=8002");
        urlStrings.add("http://192.168.1.254/?custom=1&cmd=3019");
        urlStrings.add("http://192.168.1.254/?custom=1&cmd=2023");
        urlStrings.add("http://192.168.1.254/?custom=1&cmd=2024");
        urlStrings.add("http://192.168.1.254/?custom=1&cmd=3036&par=0");

        // Sends each request once and discards the responses.
        for (String string : urlStrings) {
            NetworkGet.netword(CarDvApplication.instance, string, new Success() {
                @Override
                public void run(String response) {

                }
            });
        }
    }

    /**
     * write memory object to file.
     *
     * @param obj
     * @param path
     */
    public static void writeObjectToFile(Object obj, String path) {
        File file = new File(path);
        FileOutputStream out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            out = new FileOutputStream(file);
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            // obj must be Serializable; otherwise writeObject throws NotSerializableException, an
            // IOException, which is printed like any write failure.
            objOut.writeObject(obj);
            objOut.flush();
            objOut.close();
            System.out.println("write object success!");
        } catch (IOException e) {
            System.out.println("write object failed" + e.toString());
            e.printStackTrace();
        } finally {
            // Covers failures before objOut.close, such as in the ObjectOutputStream header write;
            // after a normal close, the second close has no effect.
            closeQuietly(out);
        }
    }

    /** Closes a stream that may be null; a failure to close is only printed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * read local file object.
     */
    public static Object readObjectFromFile(String path) {
        // Stays null when the file is missing (FileNotFoundException is an IOException), cannot be
        // read, or holds a class that cannot be loaded.
        Object temp = null;
        File file = new File(path);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ObjectInputStream objIn = new ObjectInputStream(in);
            temp = objIn.readObject();
            objIn.close();
            System.out.println("read object success!");
        } catch (IOException e) {
            System.out.println("read object failed");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return temp;
    }


    /**
     * Requests the list of supported commands and adds the text of each Cmd element to
     * DeviceSingleton's supportCommands; an empty response adds nothing, and a parse error keeps
     * the commands added before it.
     */
    private void checkSupportCommand() {
        NetworkGet.netword(CarDvApplication.instance, Const.supportCommand, new Success() {
            @Override
            public void run(String response) {
                if (!TextUtils.isEmpty(response)) {
                    ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(response.getBytes());
                    XmlPullParser parser = Xml.newPullParser();
                    DeviceSingleton.getSingleton();
                    try {
                        parser.setInput(tInputStringStream, "UTF-8");
                        int eventType = parser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    String startName = parser.getName();

                                    if ("Cmd".equals(startName)) {
                                        // nextText reads the element's text and leaves the parser
                                        // on its end tag, which the following next() moves past.
                                        String cmd = parser.nextText();
                                        if (cmd != null) {
                                            DeviceSingleton.getSingleton().supportCommands.add(cmd);
                                        }
                                    }
                                    break;
                            }
                            eventType = parser.next();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    public static void lanuchTest3036() {
        canTest3036 = true;
        begainTest3036();
    }

    private static void begainTest3036() {
    }

    /**
     * Each call posts a new round even while a chain is running, so two calls before the flag
     * clears give two chains of rounds.
     */
    public static void lanuchTest8036() {
        canTest8036 = true;
        begainTest8036();
    }

    /**
     * Re-posts itself every 2000 ms while canTest8036 is true. The next round is scheduled right
     * after sending, before the answer arrives. An empty response or a status other than "0"
     * clears the flag. Status "0" sets isSupport8036 and supportPlayBack, and the first such answer
     * sends the video mode change.
     */
    private static void begainTest8036() {
        if (canTest8036) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetworkGet.netword(CarDvApplication.instance, Const.heartBeat8036, new Success() {
                        @Override
                        public void run(String response) {
                            if (TextUtils.isEmpty(response)) {
                                canTest8036 = false;
                            } else {
                                XmlParserModel xmlParserModel = new XmlParserModel(response);
                                if (xmlParserModel.getStatus().equals("0")) {
                                    isSupport8036 = true;
                                    if (!supportPlayBack) {
                                        NetworkGet.netword(CarDvApplication.instance, Const.videoModeChange, new Success() {
                                            @Override
                                            public void run(String response) {
                                                //nothing
                                            }
                                        });
                                    }
                                    supportPlayBack = true;
                                    canTest8036 = true;
                                } else {
                                    canTest8036 = false;
                                }
                            }
                        }
                    });
                    begainTest8036();
                }
            }, 2000);
        }
    }

    /**
     * Set once the probe gets status "0"; this class only ever sets it to true.
     */
    public static boolean isSupport8036 = false;
    /**
     * This class also only sets this to true; perpareJobAfterConnect reads it after the status
     * query to decide on the mode change.
     */
    public static boolean supportPlayBack = false;

    public static void synchronizeData(Context context, String date) {

        // The date string is appended to Const.setDate unchanged, and the response is ignored;
        // synchronizeDataTime passes the yyyy-MM-dd form.
        NetworkGet.netword(context, Const.setDate + date, new Success() {
            @Override
            public void run(String response) {
                //nothing
            }
        });
    }

    public static void synchronizeTime(Context context, String time) {
        // The time string is appended to Const.setTime unchanged, in HH:mm:ss form when called
        // from synchronizeDataTime; the response is ignored.
        NetworkGet.netword(context, Const.setTime + time, new Success() {
            @Override
            public void run(String response) {
                //nothing
            }
        });
    }

    public static void synchronizePreviewQuality(Context context) {
        // Sends Const.movieLive with no argument and ignores the response.
        NetworkGet.netword(context, Const.movieLive, new Success() {
            @Override
            public void run(String response) {
                //nothing
            }
        });
    }

    /**
     * send the phone's current date and time to the device.
     */
    public static void synchronizeDataTime(Context context) {
        SimpleDateFormat dateFormatter, timeFormatter;
        // Both strings come from one Date, so date and time match; SimpleDateFormat uses the
        // default locale and time zone, and HH gives a 24-hour clock.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        timeFormatter = new SimpleDateFormat("HH:mm:ss");
        Date currentTime = new Date();

        String dateString = dateFormatter.format(currentTime);
        String timeString = timeFormatter.format(currentTime);

        synchronizeData(context, dateString);
        synchronizeTime(context, timeString);

    }

    public static void startRecordCommand(final Context context) {
        // Appends "1" as the argument of Const.recorder_command and ignores the response.
        NetworkGet.netword(context, Const.recorder_command + "1", new Success() {
            @Override
            public void run(String response) {
            }
        });
    }

    private String getVersionName() {

        // Stays "" when the package info cannot be found.
        String versionName = "";
        try {
            // ---get the package info---  
            PackageManager packageManager = CarDvApplication.instance.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(CarDvApplication.instance.getPackageName(), 0);
            versionName = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * get video file suffix
     *
     * @param originPath
     * @return
     */
    public static String fileSuffixString(String originPath) {
        String suffString = ".MOV";
        // The match is case-sensitive: "a.mp4" gives ".mp4", but "a.MP4" gives ".MOV", as does any
        // other ending.
        if (originPath.endsWith("mp4")) {
            suffString = ".mp4";
        }
        return suffString;
    }


    public static String paserTime(Context context, String str) {
        String sHour;
        try {
            if (TextUtils.isEmpty(str)) {
                sHour = "12";
            } else {
                // Characters 10 and 11 are taken as the hour; a string shorter than 12 characters
                // throws inside the try and falls back to "12", which the branch below shows with
                // the pm text as 12.
                sHour = str.substring(10, 12);
            }
        } catch (Exception e) {
            sHour = "12";
        }
        int hour = Integer.parseInt(sHour, 10);
        String s;
        // Hours 0 to 11 use the am text, with 0 shown as 12. 12 to 23 use the pm text, minus 12
        // above 12, so 15 gives pm + 3 + hour.
        if (hour < 12) {
            if (hour == 0) {
                hour = 12;
            }
            s = context.getResources().getString(R.string.am) + hour + context.getResources().getString(R.string.hour);
        } else {
            if (hour > 12) {
                hour = hour - 12;
            }
            s = context.getResources().getString(R.string.pm) + hour + context.getResources().getString(R.string.hour);
        }
        return s;
    }


}
