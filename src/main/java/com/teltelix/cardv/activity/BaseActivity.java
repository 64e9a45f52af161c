/*
 * Base screen for the app's activities. It removes the window title, prepares a loading dialog and
 * a Handler that forwards a "netTypeKey" int to switchNetResult, and offers title-bar helpers for
 * the back button, title and right text. From its first onResume until onDestroy, each activity
 * listens for the "finishAllActivity" broadcast and may close itself on it. On API 24 and above
 * the base context is wrapped with the application's chosen locale, so resources load in that
 * language.
 */
package com.teltelix.cardv.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.utils.LangContextWrapper;
import com.teltelix.cardv.utils.Tools;

import java.util.List;
import java.util.Locale;

public class BaseActivity extends Activity {
	private static final String TAG = "BaseActivity";
	protected Activity context;
	private LinearLayout mBt_back;
	private ImageView mImg_back;
	private TextView mTxt_title;
	private TextView mRight_textView;
	public Dialog loadingDialog;
	// 网络类型
	public static final int NETTYPE_WIFI = 0x01;
	public static final int NETTYPE_CMWAP = 0x02;
	public static final int NETTYPE_CMNET = 0x03;
	private int netType;//判断网络类型

	public Handler toogleNetHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before setContentView, because requestWindowFeature
		// only takes effect before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getNetworkType();
		isBackground(BaseActivity.this);
		context = this;
		loadingDialog = Tools.createLoadingDialog(this);
		toogleNetHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int resut = msg.getData().getInt("netTypeKey");
				switchNetResult(resut);
			}
		};
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every registered screen except FeatureSelectActivity closes on the broadcast.
			// FeatureSelectActivity also closes once the application reports isCloseAllActivity.
			// The download service is cancelled before each finish.
			if (!(getmyselfActivity() instanceof FeatureSelectActivity)
					|| CarDvApplication.instance.isCloseAllActivity()) {

				CarDvApplication.instance.cancleDownloadService();

				finish();
			}
		}
	};

	private boolean receiverRegistered = false;

	@Override
	protected void onResume() {
		super.onResume();
		// The flag keeps repeated resumes from registering twice; since unregistering waits for
		// onDestroy, paused activities in the back stack still receive the broadcast.
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("finishAllActivity");
			registerReceiver(broadcastReceiver, filter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(broadcastReceiver);
			receiverRegistered = false;
		}
	}

	private Activity getmyselfActivity() {
		return BaseActivity.this;
	}

	// get current network type
	public int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives 0. A mobile network whose extra info equals "cmnet", ignoring
		// case, gives NETTYPE_CMNET (3), and any other mobile network gives NETTYPE_CMWAP (2).
		// Wi-Fi gives NETTYPE_WIFI (1), and any other type stays 0.
		int netType = 0;
		if (info == null) {
			return netType;
		}
		int nType = info.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = info.getExtraInfo();
			if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
				netType = NETTYPE_CMNET;
			} else {
				netType = NETTYPE_CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NETTYPE_WIFI;
		}
		return netType;
	}
	/***  
     * 调用WIFI或流量方法
     * @param netType  wifi连接状态
     * @param context Activity的上下文 
     */   
	public void Type(int netType, Context context) {
		// Only a Wi-Fi type triggers the foreground check; other values do nothing.
		if (netType == BaseActivity.NETTYPE_WIFI) {
			isBackground(context);
		}
	}
	/**
	 * 判断应用是否在前台，只检查第一个运行中的进程
	 * @return true if the app is in the foreground, false otherwise
	 */
	// Judge background or foreground.
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				Log.i("前台", appProcess.processName);
				return true;
			} else {
				Log.i("后台", appProcess.processName);
				return false;
			}
		}
		return false;
	}

	/**
	 * Empty here; it receives the value that either handler reads from "netTypeKey", so a subclass
	 * that needs that value must override it.
	 */
	public void switchNetResult(int netType) {
		
	}

	/**
	 * 功能描述：是否切换到wifi或流量网络的handler
	 */
	public Handler dealSwitchHandler() {

		// Each call returns a new Handler with the same dispatch as toogleNetHandler; a message
		// whose Bundle lacks "netTypeKey" yields 0, the value getNetworkType uses for no network.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int resut = msg.getData().getInt("netTypeKey");
				switchNetResult(resut);
			}
		};
	}

	/**
	 * 功能描述：是否展示断开连接的dialog
	 */
	public boolean canShowDisconnectDialog() {
		// Always true here; an overriding screen can return false.
		return true;
	}

	public void setTitleBarBack() {
		// The content layout must include btn_back, because its visibility is set before any null
		// check; looked-up views are cached for repeated calls.
		if (mBt_back == null) {
			mBt_back = (LinearLayout) findViewById(R.id.btn_back);
		}
		mBt_back.setVisibility(View.VISIBLE);
		if (mBt_back != null) {
			mBt_back.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// backAction returning true means the screen handled back itself and stays
					// open, while the default false finishes it; the button and the image both
					// take this path.
					boolean back = backAction();
					if (!back) {
						finish();
					}
				}
			});
		}

		if (mImg_back == null) {
			mImg_back = (ImageView) findViewById(R.id.img_back);
		}

		if (mImg_back != null) {
			mImg_back.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					boolean back = backAction();
					if (!back) {
						finish();
					}
				}
			});
		}
	}

	public boolean backAction() {
		return false;
	}
	
	public TextView setRightText(String text) {
		// A null text returns null and leaves the right view untouched; otherwise txt_right is
		// made visible with the text.
		if (text == null) {
			return null;
		}
		if (mRight_textView == null) {
			mRight_textView = (TextView) findViewById(R.id.txt_right);
		}
		mRight_textView.setVisibility(View.VISIBLE);
		mRight_textView.setText(text);
		return mRight_textView;
	}

	public void setTitleBarTitle(String title) {
		if (mTxt_title == null) {
			mTxt_title = (TextView) findViewById(R.id.txt_title);
		}
		if (mTxt_title != null) {
			mTxt_title.setText(title);
		}
	}
	
	protected void attachBaseContext(Context newBase) {
		if (Build.VERSION.SDK_INT >= 24) {
            Locale mLocale = CarDvApplication.getInstance().setDefaultLanguage();
            Context context = LangContextWrapper.wrap(newBase, mLocale);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
