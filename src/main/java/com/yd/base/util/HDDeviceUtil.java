/*
 * Reads device, app, screen and network facts through a static context. setContext must store that
 * context before any method that uses sContext is called, or those methods throw
 * NullPointerException. The Build getters, getIpAddress and the fixed-value getters need no
 * context. Several getters map a null or failed lookup to an empty string so callers always get
 * text.
 */
package com.yd.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class HDDeviceUtil {

    /**
     * A static reference, so whatever context is stored here stays reachable for the life of the
     * process.
     */
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static int dip2px(int dp) {
        // Uses the same rounding as DensityUtils.dip2px, but reads the density from sContext on
        // each call, e.g. 3 dp at density 2.5 gives 8 px.
        return (int) (dp * sContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Android 10 and later give apps no IMEI, IMSI or serial number.
     */
    public static String getImei() {
        return "";
    }

    public static String getIMSI() {
        return "";
    }

    public static String getSerialNumber() {
        return "";
    }

    public static String getAndroidID() {
        // ANDROID_ID can come back null, so null becomes an empty string.
        String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceMANUFACTURER() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMacAddress() {
        return "02:00:00:00:00:00";
    }

    public static String getIpAddress() {
        try {
            // Walks the interfaces and their addresses in the order the system lists them. It
            // returns the first address that is not loopback and has four bytes, which means IPv4,
            // so IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no address qualifies or the enumeration throws, for example when there is
        // no network at all.
        return "";
    }

    public static String getOperators() {
        TelephonyManager manager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the numeric MCC+MNC code; a missing service or a null value ends up
        // as an empty string.
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static String getMyPackageName() {
        return sContext.getPackageName();
    }

    public static String getVersionName() {
        try {
            PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            // versionName is optional in a manifest, so null maps to an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName() {
        ApplicationInfo info = sContext.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, and String.valueOf turns it into a String.
        return String.valueOf(sContext.getPackageManager().getApplicationLabel(info));
    }

    public static String getInstallListStr() {
        StringBuilder builder = new StringBuilder();
        // Flags 0 asks only for basic package info; the names are joined with commas, e.g.
        // "a,b,c". An empty list gives an empty string.
        List<PackageInfo> packages = sContext.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            // A comma goes before every name except the first, so there is never a leading or
            // trailing comma.
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(info.packageName);
        }
        return builder.toString();
    }

    public static int dpi() {
        return sContext.getResources().getDisplayMetrics().densityDpi;
    }

    public static int[] getScreenPx() {
        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        // Width comes first, then height, both in pixels for the current orientation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getOrientation() {
        // Landscape maps to 2; portrait and undefined both map to 1.
        return sContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    /**
     * "1" wifi, "2" 2G, "3" 3G, "4" 4G, "5" 5G, "0" unknown or offline.
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager, no active network or no connection reports "0" before the type is checked.
        if (info == null || !info.isConnected()) {
            return "0";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        }
        // Only mobile subtypes reach here; any subtype not listed, including unknown ones, falls
        // to default and reports "3".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5";
            default:
                return "3";
        }
    }
}
