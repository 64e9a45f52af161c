package com.teltelix.cardv.utils;

/**
 * Which build of the app this is: the public one, or one of the brand builds.
 */
public class VersionInfo {
	public static final int PublicVersion = 0;
	public static final int LenovoVerion = 1;
	public static final int ZTCarDVVersion = 2;
	public static final int CarCamVersion = 3;

	private static final VersionInfo singleton = new VersionInfo();
	private final int currentVersion = PublicVersion;

	private VersionInfo() {
	}

	public static VersionInfo singleVersion() {
		return singleton;
	}

	public int getCurrentVersion() {
		return currentVersion;
	}

	public static boolean isLenovo() {
		return singleton.getCurrentVersion() == LenovoVerion;
	}

	/** Action of the download service's intent filter. */
	public static String downloadServiceIntentName() {
		return "com.teltelix.cardv.service.DownloadFileService";
	}
}
