package com.teltelix.cardv.cont;

import android.content.pm.PackageManager;

import com.teltelix.cardv.application.CarDvApplication;

/**
 * Names and keys of the app's server API (registration, update check).
 */
public class Connect {
	/** Value of the "cardv_register" preference once the dashcam is registered. */
	public static final String CARDV_REGISTER_OK = "OK";
	public static final String app_action_cardv_register = "cardv_register";
	public static final String check_update = "check_update";
	/** Signing secrets of the server API: placeholders, set for a real server. */
	public static final String key = "YOUR_API_KEY";
	public static final String newKey = "YOUR_NEW_API_KEY";
	public static final String code = "YOUR_API_CODE";

	public static String getAppVersion() {
		try {
			return CarDvApplication.instance.getPackageManager()
					.getPackageInfo(CarDvApplication.instance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppPlatform() {
		return "android";
	}
}
