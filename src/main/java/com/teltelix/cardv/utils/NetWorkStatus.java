/*
 * Reports whether Wi-Fi is switched on; it says nothing about a connection.
 */
package com.teltelix.cardv.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class NetWorkStatus {
	public static boolean isWifiEnabled(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A missing WifiManager counts as off.
		return wifiManager != null && wifiManager.isWifiEnabled();
	}
}
