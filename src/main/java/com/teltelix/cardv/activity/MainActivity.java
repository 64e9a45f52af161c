/*
 * Launch screen that decides where the app goes next. onCreate shows a logo and either clears or
 * creates Const.STORE_DIRECTORY, depending on a first-install flag. init then asks for a debug IP,
 * checks for an update, or goes straight to showAdv. showAdv waits, then starts SplashActivity or
 * FeatureSelectActivity and finishes. The update check, download failures and a 3-second timeout
 * all reach showAdv through the static mHandler. queryConnectStatus probes the device with
 * heartbeat commands; when the status is "0" it runs the post-connect preparation, whose callback
 * opens the live RTSP view once.
 */
package com.teltelix.cardv.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.lorletro.rtspplayer.RtspPlayerActivity;
import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.AutoUpdateManager;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.PostNetWork;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.utils.VersionInfo;
import com.teltelix.cardv.utils.XmlParserModel;
import com.teltelix.cardv.view.CustomerDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class MainActivity extends BaseActivity implements AMapLocationListener {
	/**
	 * Message codes handled by mHandler in onCreate: show the update dialog; check failed (showAdv
	 * with the full delay); download failed (showAdv at once, plus a toast).
	 */
	private static final int UPDATA_CLIENT = 1;
	private static final int GET_UNDATAINFO_ERROR = 2;
	private static final int DOWN_ERROR = 3;
	private static final String SHAREDPREFERENCES_NAME ="first_pref";
	private static final long ANIMATION_DUATION = 1200;
	private static final String TAG = "MainActivity";
	private ImageView logo_imgView;
	private TextView versionTextView;
	/**
	 * Time of the last back press on a machine build. It starts at 0, so the first press is always
	 * more than 2000 ms after it and only shows the exit toast.
	 */
	private long firstime = 0;
	private String uploadUrl;
	/**
	 * Set by installApk, so that coming back to this screen from the installer moves on at once
	 * through showAdv(false).
	 */
	private boolean replaceLanuch;

	/**
	 * Static so that the static perpareJobSuccess callback can reach the current screen; it is
	 * reassigned on each onCreate.
	 */
	private static MainActivity mainActivity;

	/**
	 * Shared by the update check, the download thread and showAdv. showAdv sets it to null after
	 * navigating, and handleResult checks for null before using it.
	 */
	private static Handler mHandler;
	/**
	 * Makes repeated recording callbacks open the live view only once. init resets it on machine
	 * builds.
	 */
	private static boolean onlyOnce = false;

	public static boolean IsDebug = false; // 是否开启debug模式

	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Runs after Utils.perpareJobAfterConnect reports success. It starts recording, and the first
	 * non-empty response opens the live view through mainActivity.
	 */
	private static final Success perpareJobSuccess = new Success() {
		@Override
		public void run(String response) {
			NetworkGet.begainRecording(new Success() {
				@Override
				public void run(String response) {
					if (TextUtils.isEmpty(response))
						return;

					if (!onlyOnce) {
						onlyOnce = true;
						mainActivity.showLivingView();
					}
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		logo_imgView = (ImageView) findViewById(R.id.logo_img);

		// Machine builds keep imageid 0, so no logo drawable is set. Other builds use homepage, or
		// splash when VersionInfo.isLenovo() is true.
		int imageid = 0;
		if(!CarDvApplication.instance.isMachine){
			imageid = R.drawable.homepage;
			if (VersionInfo.isLenovo())
				imageid = R.drawable.splash;
		}

		logo_imgView.setImageResource(imageid);

		mainActivity = this;

		// Created before init, because checkUpdateInfo and showAdv post to it straight away.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case UPDATA_CLIENT:
					showUpdataDialog();
					break;
				case GET_UNDATAINFO_ERROR:
					showAdv(true);
					break;
				case DOWN_ERROR:
					showAdv(false);
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_apk_failed), Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};

		deleteFileWhenInstall();
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// On machine builds back needs two presses within 2000 ms. The first shows a toast and is
		// consumed. The second calls close(true), sets firstNeedPerpare, then falls through to
		// default handling. Other builds consume back entirely, so it never leaves this screen.
		// Example: press at t=5000 and again at t=6200; the 1200 ms gap is at most 2000, so the
		// app exits.
		if (CarDvApplication.instance.isMachine) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				long secondtime = System.currentTimeMillis();
				if (secondtime - firstime > 2000) {
					Toast.makeText(this, R.string.exit_application, Toast.LENGTH_SHORT).show();
					firstime = System.currentTimeMillis();
					return true;
				} else {
					CarDvApplication.instance.close(true);
					CarDvApplication.instance.firstNeedPerpare = true;
					ret = super.onKeyDown(keyCode, event);
				}
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// After the installer returns, skip the update flow and move on with the short delay.
		if (replaceLanuch) {
			showAdv(false);
		}

		if (CarDvApplication.instance.isMachine) {
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);

		if (CarDvApplication.instance.isMachine) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void init() {
		CarDvApplication.instance.setDefaultLanguage();

		versionTextView = (TextView) findViewById(R.id.version_textview);
		String versionString = getString(R.string.version_name) + getVersion();
		versionTextView.setText(versionString);

		// The debug path waits for an IP first. Machine builds go to showAdv(true) at once. Other
		// builds query the server only for the public version.
		if (IsDebug) {
			setDebugIPAddress();
		} else {
			if (CarDvApplication.instance.isMachine) {
				onlyOnce = false;

				showAdv(true);
			} else {
				if (VersionInfo.singleVersion().getCurrentVersion() == VersionInfo.PublicVersion)
					checkUpdateInfo();
				else
					showAdv(true);
			}
		}
	}

	private void setDebugIPAddress() {
		// Non-cancelable dialog that asks for an IP. A non-null value is stored in debugIPAddress
		// and navigation continues. Cancel does nothing, so the screen stays as it is.
		new CustomerDialog(this,new CustomerDialog.CustomDialogListener() {
			@Override
			public void onConform(String ipAddress) {
				if (ipAddress != null) {
					CarDvApplication.instance.debugIPAddress = ipAddress;
					showAdv(true);
				}
			}
		}).builder()
				.setTitle(getResources().getString(R.string.set_ip_address))
				.setEditMode(true)
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.conform),null)
				.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				})
				.show();
	}

	// /////////////////////////////////////////// begain 位置回调/////////////////////////////////////////////////////
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		mLocationManagerProxy.destroy();

	}

	public void showLivingView() {
		RtspPlayerActivity.openRtspActivity(this, null);
	}

	/**
	 * Sends two independent requests. heartBeat8036 sets Utils.isSupport8036 when its status is
	 * "0". heartBeat decides the connection: an empty response opens a dialog offering Wi-Fi
	 * selection or offline browsing of local files.
	 */
	public void queryConnectStatus() {
		/** 判断设备是否支持8036指令 */
		NetworkGet.netword(CarDvApplication.instance, Const.heartBeat8036, new Success() {
			@Override
			public void run(String response) {
				if (TextUtils.isEmpty(response))
					return;
				XmlParserModel xmlParserModel = new XmlParserModel(response);
				String status = xmlParserModel.getStatus();
				if(status.equals("0")){
					Utils.isSupport8036 = true;
				}
			}
		});
		NetworkGet.netword(this, Const.heartBeat, new Success() {
			@Override
			public void run(String response) {
				if (TextUtils.isEmpty(response)) {
					new CustomerDialog(MainActivity.this)
							.builder()
							.setTitle(MainActivity.this.getResources().getString(R.string.title_tip))
							.setMsg(MainActivity.this.getResources().getString(R.string.select_connect_content))
							.setCancelable(true)
							.setPositiveButton(MainActivity.this.getResources().getString(R.string.select_connect), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Opens the in-app Wi-Fi picker when canConnectWifiByApk is
									// true, otherwise the system Wi-Fi settings.
									if (CarDvApplication.instance.canConnectWifiByApk()) {
										Intent intent = new Intent(MainActivity.this,WifiSelectActivity.class);
										MainActivity.this.startActivity(intent);
									} else {
										Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
										startActivity(intent);
									}
								}
							})
							.setNegativeButton(MainActivity.this.getResources().getString(R.string.select_local_files), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Marks offline mode before opening local resources.
									CarDvApplication.instance.isOffline = true;
									MainActivity.this.startActivity(new Intent(MainActivity.this, LocalResourceSelectActivity.class));
								}
							}).show();

					return;
				}

				// A non-empty reply means the device answered, so the socket is connected before
				// the reply is parsed.
				CarDvApplication.getInstance().connectSocket();
				ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(response.getBytes());

				XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例

				int eventType = 0;
				String status = "";
				try {
					parser.setInput(tInputStringStream, "UTF-8"); //设置输入流 并指明编码方式

					// Walks the XML events and keeps the text of the last Status element. A parse
					// error keeps whatever was read so far; an empty status counts as failure
					// below.
					while ((eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.START_TAG:
								String startName = parser.getName();
								if ("Status".equals(startName)) {
									status = parser.nextText();
								}
								break;
							case XmlPullParser.END_TAG:
								break;
						}
						eventType = parser.next();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Only status "0" starts the post-connect job chain.
				if ("0".equals(status)) {
					Utils.perpareJobAfterConnect(perpareJobSuccess);
				}
			}
		});
	}
	
	/**
	 * Returns 0 if package info cannot be read, so any server versionCode above 0 then counts as
	 * newer.
	 */
	public int getVersionCode() {
		int i = 0;
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			i = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/*** 获取版本名字*/
	public String getVersion() {
		// Returns an empty string if package info cannot be read.
		String str = "";
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			str = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	private void deleteFileWhenInstall() {
		//判断是不是第一次安装
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// The default of true means the key is absent on a fresh install. It is written as false
		// at once, so the delete branch runs only once per install. Later runs just recreate the
		// directory if it is missing.
		boolean isFirstIn = preferences.getBoolean("cardv_install", true);
		if (isFirstIn) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("cardv_install", false);
			editor.commit();
			File file = new File(Const.STORE_DIRECTORY);
			if (file.exists()) {
				deleteFile(file);
			}
		} else {
			File file = new File(Const.STORE_DIRECTORY);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * 删除所有该目录下的所有文件
	 */
	private void deleteFile(File file) {
		// Depth-first recursive delete. Children are removed before their directory, because
		// File.delete does not remove a non-empty directory.
		if (file.exists()) {
			// 判断文件是否存在
			if (file.isFile()) {
				// 判断是否是文件
				file.delete();
				// 删除文件
			} else if (file.isDirectory()) {
				// 否则如果它是一个目录
				File[] files = file.listFiles();
				// 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) {
					// 遍历目录下所有的文件
					deleteFile(files[i]);
					// 把每个文件用这个方法进行迭代
				}
				file.delete();
				// 删除文件夹
			}
		} else {
			System.out.println("所删除的文件不存在");
		}
	}

	/**
	 * Picks the update feed appended to Const.checkVersionInfo: "pub_apk" by default, and a
	 * different prefix when the current version is VersionInfo.LenovoVerion.
	 */
	private String platformString() {
		String version = "pub";
		if (VersionInfo.singleVersion().getCurrentVersion() == VersionInfo.LenovoVerion) {
			version = "lenovo";
		}

		return (version + "_apk");
	}

	/*** 检查更新信息*/
	private void checkUpdateInfo() {
		// If no answer arrives within 3000 ms, timeoutRunnable calls showAdv(false); handleResult
		// cancels that timer. The request uses a 1000 ms initial timeout, one retry and a backoff
		// multiplier of 1.0.
		mHandler.postDelayed(timeoutRunnable, 3000);

		Request request = PostNetWork.getNetWork(this, Const.checkVersionInfo + platformString(), new Success() {
			@Override
			public void run(String response) {
				handleResult(response);
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
	}

	private void handleResult(String response) {
		if (mHandler != null) {
			mHandler.removeCallbacks(timeoutRunnable);
		}

		// An empty response sends GET_UNDATAINFO_ERROR, which leads to showAdv(true).
		if (TextUtils.isEmpty(response)) {
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				mHandler.sendMessage(msg);
			}
			return;
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			String versionString = jsonObject.getString("versionCode");
			int currentCode = getVersionCode();
			// The server versionCode is parsed as a float and compared with the installed int
			// code. Example: "12" against 11 gives 12.0 > 11, so the url is stored and the dialog
			// shown; "11" against 11 goes to showAdv(true). A missing key or non-numeric text
			// throws and takes the error-message path.
			float serverCode = Float.parseFloat(versionString);
			if (serverCode > currentCode) {
				uploadUrl = jsonObject.getString("url");
				showUpdataDialog();
			} else {
				showAdv(true);
			}
		} catch (Exception e) {

			if (mHandler != null) {
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				mHandler.sendMessage(msg);
			}

		}
		return;
	}

	/**
	 * 弹出对话框通知用户更新程序
	 */
	private void showUpdataDialog() {
		// Non-cancelable. "Update" downloads from uploadUrl; "skip" moves on at once.
		new CustomerDialog(this)
				.builder()
				.setTitle(getResources().getString(R.string.title_tip))
				.setMsg(getResources().getString(R.string.check_update_info))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.update_conform), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downLoadApk(uploadUrl);
					}
				})
				.setNegativeButton(getResources().getString(R.string.skip_version), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAdv(false);
					}
				}).show();
	}

	/*** 下载文件，在子线程中下载* 将下载方法放到线程中进行-- */
	protected void downLoadApk(final String url) {
		final ProgressDialog pd;
		pd = new ProgressDialog(this); // 进度条对话框
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(getResources().getString(R.string.download_new_apk));
		pd.setCancelable(false);
		pd.show();

		// Downloads on a worker thread, passing pd to AutoUpdateManager for progress. It waits
		// 3000 ms after the download before launching the installer. Any exception posts
		// DOWN_ERROR.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = AutoUpdateManager.getFileFromServer(url, pd);
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}

		}.start();
	}

	/*** 安装APK文件*/
	protected void installApk(File file) {
		// Sets replaceLanuch so that onResume moves on. The APK is shared through FileProvider
		// with the com.teltelix.cardv.fileprovider authority, and read permission is granted to
		// the installer.
		replaceLanuch = true;
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(FileProvider.getUriForFile(this, "com.teltelix.cardv.fileprovider", file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

	private void showAdv(boolean needDelay) {
		// The default wait is ANIMATION_DUATION (1200 ms); needDelay false shortens it to 10 ms.
		long delay = ANIMATION_DUATION;

		if (!needDelay) {
			delay = 10;
		}

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(MainActivity.this, SplashActivity.class);
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				String serialNo = pref.getString("cardv_register", "");
				String hdid = pref.getString("hdid", "");

				// SplashActivity is the target only when an hdid is stored and the app holds a
				// home page bitmap; otherwise FeatureSelectActivity.
				if (hdid.length() == 0) {
					intent = new Intent(MainActivity.this, FeatureSelectActivity.class);
				}

				Bitmap pageBitmap =CarDvApplication.getInstance().getHomePageBitmap();
				if (pageBitmap == null) {
					intent = new Intent(MainActivity.this, FeatureSelectActivity.class);
				}

				// Passes on any notification_data bundle this screen was started with.
				if (getIntent().getBundleExtra("notification_data") != null) {
					intent.putExtra("notification_data", getIntent().getBundleExtra("notification_data"));
				}

				startActivity(intent);
				finish();

				// Clears the shared handler once this screen has finished.
				mHandler = null;
			}
		}, delay);
	}

	/**
	 * Fires when the update check has not answered within 3000 ms.
	 */
	private Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			showAdv(false);
		}
	};
}
