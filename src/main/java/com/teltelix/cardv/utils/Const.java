/*
 * Holds the app's fixed strings: the dashcam's HTTP commands, the app servers' endpoints and the
 * storage folders. Each dashcam command is BASE plus a numeric code; those ending in "&par=" or
 * "&str=" are only half an address, and the caller appends the value. All values are computed
 * once, when the class loads.
 */
package com.teltelix.cardv.utils;

import android.os.Environment;

/**
 * Device commands, server addresses and storage paths.
 */
public class Const {
	/** The dashcam's address; CarDvApplication.debugIPAddress replaces its host when set. */
	public static final String hostString = "http://192.168.1.254";
	/**
	 * Every device command starts with this prefix followed by its code.
	 */
	private static final String BASE = hostString + "/?custom=1&cmd=";

	/** The app's own servers (update check, adverts, web pages); the setting "cardv.server" points them elsewhere. */
	public static final String serverString = System.getProperty("cardv.server", "http://cardv.example");

	/**
	 * A device reply whose Status equals this counts as success in XmlParserModel.isResult.
	 */
	public static final String Success = "0";

	public static final String heartBeat = BASE + "3016";
	public static final String heartBeat8036 = BASE + "8036";
	public static final String queryCurrent = BASE + "3014";
	public static final String queryMenuItems = BASE + "3031";
	public static final String supportMovieRecordSize = BASE + "3030";
	public static final String supportCommand = BASE + "3002";
	/**
	 * The caller appends the parameter, for example recorder_command + value.
	 */
	public static final String recorder_command = BASE + "2001&par=";
	public static final String videoModeChange = BASE + "3001&par=1";
	public static final String photoModeChange = BASE + "3001&par=0";
	public static final String playBackChange = BASE + "3001&par=2";
	public static final String captrue = BASE + "1001";
	public static final String captrueSize = BASE + "1002&par=";
	public static final String captureNumber = BASE + "1003";
	public static final String setVideoSize = BASE + "2002&par=";
	public static final String cyclicRecord = BASE + "2003&par=";
	public static final String motionDetection = BASE + "2006&par=";
	public static final String movieAudio = BASE + "2007&par=";
	public static final String Movie_max_record_time = BASE + "2009";
	public static final String movieLive = BASE + "2010&par=1";
	public static final String movieGSensor = BASE + "2011&par=";
	public static final String movieLiveControl = BASE + "2015&par=";
	/**
	 * The caller appends the text value directly after "str=".
	 */
	public static final String setSSID = BASE + "3003&str=";
	public static final String setPassphrase = BASE + "3004&str=";
	public static final String setDate = BASE + "3005&str=";
	public static final String setTime = BASE + "3006&str=";
	public static final String format = BASE + "3010&par=1";
	public static final String systemReset = BASE + "3011";
	public static final String getVersion = BASE + "3012";
	/**
	 * This builds the same address as getVersion, so either name sends the same command.
	 */
	public static final String deviceVersion = BASE + "3012";
	public static final String firmwareUpdate = BASE + "3013";
	public static final String chakanSD_file_url = BASE + "3015";
	public static final String get_fdisk_free_space = BASE + "3017";
	public static final String reconnectWifi = BASE + "3018";
	public static final String toogleCapture = BASE + "3028&par=";
	public static final String deleteFileCmd = BASE + "4003&str=";

	/**
	 * The server address is read once at class load, so changing the setting later leaves these
	 * values as they were.
	 */
	public static final String checkVersionInfo = serverString + "/version/";
	public static final String advertise = serverString + "/advertise";
	public static final String newUrl = serverString + "/api";
	public static final String url = serverString + "/api";
	public static final String query_weizhang = serverString + "/weizhang";
	/** A web address no longer than this is no page to open. */
	public static final int showShoppingMallLimit = 10;

	/**
	 * This builds the same address on every call.
	 */
	public static String defaultLink() {
		return serverString + "/mall";
	}

	/**
	 * Every folder below is a subfolder of this one, each ending in "/" so that file names can be
	 * appended directly.
	 */
	public static final String STORE_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/CarDV/";
	public static final String VIDEO_PATH = STORE_DIRECTORY + "video/";
	public static final String CLIP_PATH = STORE_DIRECTORY + "clip/";
	public static final String ALBUM_PATH = STORE_DIRECTORY + "album/";
	public static final String TEMP_VIDEO = STORE_DIRECTORY + "temp/";
	public static final String Thumbnail_Dir = STORE_DIRECTORY + "thumbnail/";
	public static final String CACHE_ADV_PATH = STORE_DIRECTORY + "adv/";
	public static final String DownloadVideoDat = STORE_DIRECTORY + "download_video.dat";
}
