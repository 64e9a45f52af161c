/*
 * Keeps the app-wide state of the dashcam app: the advert data, the link to the dashcam, and the
 * activity currently on screen. Adverts are fetched when the app is created, their images are
 * cached on disk by a background thread, and the results are handed to the main thread before the
 * home screen is told by broadcast. connectSocket opens a TCP link on which the dashcam pushes
 * notices; a reader thread splits them and posts each one to the main thread, which updates
 * DeviceSingleton or sends a broadcast. When the link drops, a dialog is shown on the resumed
 * activity unless ignoreDisconnectSocket was set first, as disConnectWifi and close do.
 */
package com.teltelix.cardv.application;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Xml;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teltelix.cardv.R;
import com.teltelix.cardv.activity.BaseActivity;
import com.teltelix.cardv.activity.RegisterCarDvActivity;
import com.teltelix.cardv.activity.WifiSelectActivity;
import com.teltelix.cardv.entity.ActionImage;
import com.teltelix.cardv.entity.Images;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.service.DownloadFileService;
import com.teltelix.cardv.utils.AutoStartRecording;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.PostNetWork;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.view.CustomerDialog;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarDvApplication extends Application {
	public static CarDvApplication instance;
	public static Context main_context;

	/** False while NetworkGet has a device request on the wire. */
	public boolean isRelease = true;
	public boolean firstNeedPerpare = true;
	/** When set, replaces the dashcam's host (192.168.1.254) in command and live addresses. */
	public String debugIPAddress = "";
	/** The build for a car head unit. */
	public boolean isMachine = false;
	public boolean isOffline = false;
	public AutoStartRecording autoStartRecording;
	public DownloadFileService fileService;

	/** The dashcam pushes its state changes as Cmd/Status pairs on this TCP port. */
	private static final int NOTIFY_PORT = 3333;
	private ActionImage actionImage;
	private Bitmap homePageBitmap;
	private boolean closeAllActivity;
	private boolean ignoreDisconnectSocket;
	/**
	 * Volatile because isConnect reads it without the lock that connectSocket, socketClosed and
	 * closeSocket hold.
	 */
	private volatile Socket socket;
	/**
	 * The last resumed activity, used to host dialogs. It is cleared only when that same activity
	 * is destroyed, so it stays set while that activity is paused or stopped.
	 */
	private Activity currentActivity;
	private ProgressDialog progressDialog;
	/**
	 * Bound to the main looper so the reader and download threads can hand over notices, the
	 * disconnect dialog and the advert results to the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public CarDvApplication() {
		// Set in the constructor, so getInstance works from the moment the process creates the
		// application, before onCreate.
		instance = this;
	}

	public static CarDvApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		main_context = this;
		// The ImageLoader must be initialised before any displayImage call, such as the photo
		// grid's.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		autoStartRecording = new AutoStartRecording();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityDestroyed(Activity activity) {
				if (currentActivity == activity) {
					currentActivity = null;
				}
			}
		});
		// Called with a null callback, so only the broadcast reports the result.
		ObtainAdvertise(null);
	}

	public Locale setDefaultLanguage() {
		return Locale.getDefault();
	}

	// ///////////////////////////// adverts /////////////////////////////

	public void updateAdvertise() {
		ObtainAdvertise(null);
	}

	/**
	 * Fetches the adverts, caches their images under Const.CACHE_ADV_PATH, then tells the home
	 * screen ("com.teltelix.cardv.update.adv") and the callback.
	 */
	public void ObtainAdvertise(final RegisterCarDvActivity.AdvCallBack callBack) {
		PostNetWork.getNetWork(this, Const.advertise, new Success() {
			@Override
			public void run(String response) {
				// An empty response reports failure and leaves the previous advert data in place.
				if (TextUtils.isEmpty(response)) {
					if (callBack != null) {
						callBack.addAdv(false);
					}
					return;
				}
				try {
					final ActionImage image = new ActionImage(response);
					final List<String> urls = new ArrayList<String>();
					if (image.getAdv() != null) {
						for (Images images : image.getAdv().getImages()) {
							urls.add(images.getImage());
						}
					}
					// Built with the same formula as the cache file of its URL, which is added
					// last to the list. decodeFile therefore reads the cached home image.
					final String home = TextUtils.isEmpty(image.getHomeImage()) ? null
							: Const.CACHE_ADV_PATH + Utils.getFileName(image.getHomeImage());
					if (home != null) {
						urls.add(image.getHomeImage());
					}
					// files is kept index-aligned with urls. The cache key is only the file name,
					// so two URLs ending in the same name share one cache file.
					final List<File> files = new ArrayList<File>();
					for (String url : urls) {
						files.add(new File(Const.CACHE_ADV_PATH + Utils.getFileName(url)));
					}
					new Thread() {
						@Override
						public void run() {
							new File(Const.CACHE_ADV_PATH).mkdirs();
							for (int i = 0; i < urls.size(); i++) {
								// An image already cached is not downloaded again. A failed
								// download leaves no file, so it is retried on the next fetch.
								if (!files.get(i).exists()) {
									download(urls.get(i), files.get(i));
								}
							}
							// Decodes to null when the home image could not be cached.
							final Bitmap bitmap = home == null ? null : BitmapFactory.decodeFile(home);
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									// Both fields are assigned on the main thread, together and
									// before the broadcast, so listeners that read them see the
									// new pair.
									actionImage = image;
									homePageBitmap = bitmap;
									sendBroadcast(new Intent("com.teltelix.cardv.update.adv"));
									if (callBack != null) {
										callBack.addAdv(true);
									}
								}
							});
						}
					}.start();
				} catch (Exception e) {
					// Reached when the response is not valid JSON, in which case the callback
					// hears of failure.
					e.printStackTrace();
					if (callBack != null) {
						callBack.addAdv(false);
					}
				}
			}
		});
	}

	/** Caches an advert image; a failed download leaves no file. */
	private static void download(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The 5-second limit covers only opening the connection; reads have no limit set here.
			conn.setConnectTimeout(5000);
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (Exception e) {
			// The stream is closed and nulled before the partial file is deleted, so the finally
			// block does not close it a second time.
			Utils.closeQuietly(out);
			out = null;
			file.delete();
		} finally {
			Utils.closeQuietly(out);
			Utils.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public ActionImage getActionImage() {
		return actionImage;
	}

	public String getHomePageUrl() {
		return actionImage == null ? "" : actionImage.getHomeUrl();
	}

	public Bitmap getHomePageBitmap() {
		return homePageBitmap;
	}

	// ///////////////////////////// Wi-Fi /////////////////////////////

	/** From Android 10 on, an app can no longer join a network by itself. */
	public boolean canConnectWifiByApk() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
	}

	private WifiManager wifiManager() {
		return (WifiManager) getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Joins the dashcam's network again; false when it is not among the saved networks. The handler
	 * hears of no result: its 1 means the internet is reached (disConnectWifi), and opens the mall.
	 */
	public boolean forceReconnectWifi(Handler handler) {
		String ssid = DeviceSingleton.getSingleton().connectWifiSsid;
		List<WifiConfiguration> networks = wifiManager().getConfiguredNetworks();
		if (TextUtils.isEmpty(ssid) || networks == null) {
			return false;
		}
		for (WifiConfiguration network : networks) {
			// Saved network SSIDs are normally wrapped in double quotes, so both the quoted and
			// the bare name are accepted.
			if (("\"" + ssid + "\"").equals(network.SSID) || ssid.equals(network.SSID)) {
				// Passing true asks the system to connect to this network and disable the other
				// saved networks.
				return wifiManager().enableNetwork(network.networkId, true);
			}
		}
		return false;
	}

	public void selectWifiActivity() {
		Intent intent = canConnectWifiByApk() ? new Intent(this, WifiSelectActivity.class)
				: new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Needed because the activity is started from the application context rather than from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Leaves the dashcam's network so that the phone reaches the internet; 1 = done. From Android 10
	 * on an app can no longer leave a network by itself: the user does it in the Wi-Fi settings.
	 */
	public void disConnectWifi(Activity activity, Handler handler) {
		// The flag is set before the socket is closed, so the reader thread's socketClosed shows
		// no disconnect dialog.
		setIgnoreDisconnectSocket(true);
		closeSocket();
		if (canConnectWifiByApk()) {
			// Reports 0 when the system refuses to disconnect. On Android 10 and later the handler
			// gets no message at all.
			sendNetResult(handler, wifiManager().disconnect() ? 1 : 0);
		} else {
			selectWifiActivity();
		}
	}

	private static void sendNetResult(Handler handler, int result) {
		// With no handler, the result is dropped.
		if (handler == null) {
			return;
		}
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("netTypeKey", result);
		message.setData(data);
		handler.sendMessage(message);
	}

	// ///////////////////////////// device link /////////////////////////////

	/** Opens the dashcam's notification socket unless it is open already. */
	public synchronized void connectSocket() {
		// A socket that is closed but whose reader thread has not yet reached socketClosed still
		// counts as open, so connecting is skipped until that thread clears the field.
		if (socket != null) {
			return;
		}
		// Reset so a later unexpected drop shows the dialog again.
		ignoreDisconnectSocket = false;
		final Socket newSocket = new Socket();
		// Stored before the thread starts, so a second call made while this one is still
		// connecting returns early.
		socket = newSocket;
		String host = Uri.parse(Const.hostString).getHost();
		// A debug address given as "host:port" keeps only the host part, since the port here is
		// always NOTIFY_PORT.
		if (debugIPAddress.length() > 0) {
			host = debugIPAddress.split(":")[0];
		}
		final String socketHost = host;
		new Thread() {
			@Override
			public void run() {
				try {
					// Gives up after 3 seconds when the dashcam does not answer.
					newSocket.connect(new InetSocketAddress(socketHost, NOTIFY_PORT), 3000);
					InputStream in = newSocket.getInputStream();
					byte[] buffer = new byte[1024];
					StringBuilder pending = new StringBuilder();
					int len;
					// Reads end at end of stream or on an exception, which includes closeSocket
					// closing the socket under the read.
					while ((len = in.read(buffer)) != -1) {
						pending.append(new String(buffer, 0, len, "UTF-8"));
						int end;
						// Cuts off each complete notice ending in "</Status>" and keeps the rest.
						// For example, "<Cmd>2001</Cmd><Status>1</Sta" stays pending until the
						// next read brings "tus>".
						while ((end = pending.indexOf("</Status>")) >= 0) {
							final String notice = pending.substring(0, end + "</Status>".length());
							pending.delete(0, end + "</Status>".length());
							// Each notice is handled on the main thread, in arrival order.
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									handleNotice(notice);
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					newSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Passes this thread's own socket, so a thread that ends late cannot clear a newer
				// socket.
				socketClosed(newSocket);
			}
		}.start();
	}

	/**
	 * A notice is a Cmd/Status pair: 2001 recording started (1) or stopped (0), 3024 the card's
	 * state (0 = ready), 1001 a photo was taken on the dashcam.
	 */
	private void handleNotice(String notice) {
		// Cmd and Status default to empty, so a notice that lacks either one matches no branch
		// below.
		String cmd = "";
		String status = "";
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(notice));
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG) {
					if ("Cmd".equals(parser.getName())) {
						cmd = parser.nextText().trim();
					} else if ("Status".equals(parser.getName())) {
						status = parser.nextText().trim();
					}
				}
				type = parser.next();
			}
		} catch (Exception e) {
			// A notice that cannot be parsed is dropped without any effect.
			return;
		}
		DeviceSingleton device = DeviceSingleton.getSingleton();
		if ("2001".equals(cmd)) {
			// Records that the recording state came from the dashcam's own notice.
			device.recordBySocket = true;
			device.setRecording("1".equals(status));
		} else if ("3024".equals(cmd)) {
			device.storgeStatus = Integer.parseInt(status);
			device.setRecording(device.isRecording);
		} else if ("1001".equals(cmd)) {
			sendBroadcast(new Intent("pictureChange"));
		}
	}

	private synchronized void socketClosed(Socket closed) {
		// Ignores a socket that has already been replaced by a newer connectSocket.
		if (socket != closed) {
			return;
		}
		socket = null;
		if (!ignoreDisconnectSocket) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					showDialogDisconnect();
				}
			});
		}
	}

	private synchronized void closeSocket() {
		// The field is not cleared here; the reader thread clears it through socketClosed once its
		// read fails.
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setIgnoreDisconnectSocket(boolean ignore) {
		ignoreDisconnectSocket = ignore;
	}

	public boolean isConnect() {
		// Read once into a local so all three checks test the same socket.
		Socket current = socket;
		return current != null && current.isConnected() && !current.isClosed();
	}

	public void showDialogDisconnect() {
		final Activity activity = currentActivity;
		// A BaseActivity can veto the dialog through canShowDisconnectDialog.
		if (activity == null || activity.isFinishing()
				|| (activity instanceof BaseActivity && !((BaseActivity) activity).canShowDisconnectDialog())) {
			return;
		}
		new CustomerDialog(activity).builder()
				.setTitle(getString(R.string.title_tip))
				.setMsg(getString(R.string.wifi_connect_again))
				.setCancelable(true)
				.setPositiveButton(getString(R.string.select_connect), new android.view.View.OnClickListener() {
					@Override
					public void onClick(android.view.View v) {
						selectWifiActivity();
					}
				})
				.setNegativeButton(getString(R.string.cancel), null)
				.show();
	}

	// ///////////////////////////// lifecycle /////////////////////////////

	/** Finishes the screens; FeatureSelectActivity too when exitAll is true. */
	public void close(boolean exitAll) {
		// The flag is stored before the broadcast, so screens finishing on "finishAllActivity" can
		// read it through isCloseAllActivity.
		setCloseAllActivity(exitAll);
		setIgnoreDisconnectSocket(true);
		closeSocket();
		sendBroadcast(new Intent("finishAllActivity"));
	}

	public boolean isCloseAllActivity() {
		return closeAllActivity;
	}

	public void setCloseAllActivity(boolean closeAllActivity) {
		this.closeAllActivity = closeAllActivity;
	}

	public void cancleDownloadService() {
		if (fileService != null) {
			fileService.cancelDownLoad();
		}
	}

	// ///////////////////////////// progress /////////////////////////////

	public void showProgressDialog(int stringRes) {
		// Dismisses any earlier dialog first, so at most one is shown.
		hideProgressDialog();
		if (currentActivity == null || currentActivity.isFinishing()) {
			return;
		}
		// Indeterminate and not cancelable, so it stays until hideProgressDialog is called.
		progressDialog = ProgressDialog.show(currentActivity, null, getString(stringRes), true, false);
	}

	public void hideProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
