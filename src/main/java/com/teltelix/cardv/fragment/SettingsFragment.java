/*
 * Runs the settings screen of a car camera app. It reads the device's current settings over the
 * network each time the screen resumes, shows them in text rows and switches, and sends the user's
 * changes back as device commands. Most changes first stop recording, then send the command, then
 * check the reply and set the switch back with an error toast if the device refused.
 * DeviceSingleton is the state shared with other screens: recording flag, motion detection, sizes
 * and times. Every request shows mProgressDialog, and the reply callbacks hide it.
 */
package com.teltelix.cardv.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.activity.AboutUsActivity;
import com.teltelix.cardv.activity.CapturePicSizeActivity;
import com.teltelix.cardv.activity.CyclicTimeActivity;
import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.activity.GSensorActivity;
import com.teltelix.cardv.activity.MainSlidingActivity;
import com.teltelix.cardv.activity.StorageCapacityActivity;
import com.teltelix.cardv.activity.VideoQualityActvity;
import com.teltelix.cardv.activity.WifiPassWordActivity;
import com.teltelix.cardv.activity.WifiSelectActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.Status;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.VersionInfo;
import com.teltelix.cardv.utils.XmlParserModel;
import com.teltelix.cardv.view.CustomerDialog;
import com.teltelix.cardv.view.SwitchView;
import com.teltelix.cardv.view.SwitchView.OnStateChangedListener;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 设置界面 
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class SettingsFragment extends Fragment implements OnClickListener {
	//当前设置界面的属性
	private Status mCurrentStatus;
	private TextView mTv_cyclic_time, mTv_capture_size, mTv_sensitivity;//循环录影, 拍照大小, 重力感应灵敏度
	private TextView tv_rongliang, tv_shipinzl, mTv_wifi_name, mTv_wifi_password;//容量信息, 视屏质量, wifi 名称, 密码
	private Button mbtn_tuchu, mbtn_jiechubButton;//恢复出厂设置, 解除绑定
	/**
	 * Created in init. systemReset posts a delayed status re-query through it, and handleMessage
	 * reacts to a boolean "uploadFileResult" in a message's data bundle.
	 */
	private Handler delayHandler;//延迟句柄
	private LinearLayout mWifi_name_line;
	private ImageView mImg_return;//返回
	private TextView tv_help;//帮助
	/**
	 * Created in init as non-cancelable, shown before each device request, hidden in the reply
	 * callbacks and dismissed in onDestroy.
	 */
	private ProgressDialog mProgressDialog;//进度对话框
	/**
	 * Built in init, registered for the "recordState" action in onCreateView and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver recordStateReceiver;//判断行车记录仪当前状态广播 , 是否正在录像
	/**
	 * Written by mReceiver when a network state change arrives; it holds the NetworkInfo extra of
	 * the last such broadcast.
	 */
	private NetworkInfo mNetworkInfo;	//网络信息类, 记录当前网络状态
	private IntentFilter mIntentFilter;
	
	//切换控件开关
	private SwitchView audioSwitchView;//录音开关
	private SwitchView recordSwitchView;//录像开关
	private SwitchView motionSwitchView;//移动侦测开关
	private SwitchView downSwitchView;//下载开关 
	private TextView park_detectionView;//停车监测消息, 隐藏和显示

	/**
	 * Local preference key for the download switch; init reads it with a default of true, so the
	 * switch starts on until the user turns it off.
	 */
	public static final String DOWNLOAD_BIG_FILE = "download_big_file";//判断是否可以下载大文件
	private CustomerDialog wifiDialog;//定制的弹出的对话框;
	/**
	 * Holds the last SSID read by getConnectWifiSsid; if a later read fails, this earlier value is
	 * returned, and it is null before any read succeeds.
	 */
	private String wifiNameString;//用来保存获取链接以后的wifiname
	/**
	 * editStart, editEnd and textCharSequence are scratch state for the SSID dialog's text watcher
	 * and are overwritten on every edit.
	 */
	private int editStart;//输入框选中起始位置
	private int editEnd;//输入框选中结束位置
	private CharSequence textCharSequence;//记录文字输入的序列变化
	private final int charMaxNum = 32;
	
	//是否已获取到设备当前状态
	private boolean mGetStatus = false;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The language is applied before inflating, so the layout's strings use the chosen
		// language.
		CarDvApplication.instance.setDefaultLanguage();
		
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		// init must run before registerReceiver, because init creates recordStateReceiver and
		// registering earlier would pass a null receiver.
		init(view); 
		registerReceiver();
		testUploadFile();
		
		
		return view;
	}
	
	@Override
	public void onResume() {

		super.onResume();
		
		CarDvApplication.instance.setDefaultLanguage();
		
		// SSID and device status are refreshed on every resume, so values changed in the
		// sub-screens started from onClick show here on return.
		mTv_wifi_name.setText(getConnectWifiSsid());  //wifi名称
		mGetStatus = false;
		
		queryCurrentStatus(getActivity()); //获取设置界面的属性
	}

	@Override
	public void onPause() {

		super.onPause(); 
	}
	@Override
	public void onDestroy() {

		// Pairs with the registration in onCreateView; the progress dialog is dismissed so it does
		// not stay attached to a finishing activity.
		getActivity().unregisterReceiver(recordStateReceiver);
		mProgressDialog.dismiss();
		super.onDestroy();
	}

	// 初始化
	public void init(View mainView) {
		
		// Each settings row gets this fragment as its click listener, and onClick dispatches on
		// the view id.
		tv_rongliang = (TextView) mainView.findViewById(R.id.tv_rongliang);
		tv_rongliang.setOnClickListener(this);
		tv_shipinzl = (TextView) mainView.findViewById(R.id.tv_shipinzl);
		tv_shipinzl.setOnClickListener(this);
		mTv_cyclic_time = (TextView) mainView.findViewById(R.id.cyclic_time);
		mTv_cyclic_time.setOnClickListener(this);
        mTv_capture_size = (TextView) mainView.findViewById(R.id.capture_pic_size);
        mTv_capture_size.setOnClickListener(this);
        mTv_sensitivity = (TextView) mainView.findViewById(R.id.mv_gensor);
        mTv_sensitivity.setOnClickListener(this);
        
        mTv_wifi_name = (TextView)mainView.findViewById(R.id.wifi_name);//wifi名称
        mWifi_name_line = (LinearLayout)mainView.findViewById(R.id.wifi_name_line);
        mWifi_name_line.setOnClickListener(this);
        
        mTv_wifi_password = (TextView)mainView.findViewById(R.id.wifi_password);
        mTv_wifi_password.setOnClickListener(this);
        tv_help = (TextView)mainView.findViewById(R.id.tv_help);
        tv_help.setOnClickListener(this);
        // The version request is sent before the progress dialog and switches exist; its reply
        // only writes tv_help, which is already bound above.
        queryDeviceVersion(); //获取版本信息
        
        mImg_return = (ImageView)mainView.findViewById(R.id.ibtn_return);
        
        // Not cancelable, so the user cannot close it while a request is pending; only the reply
        // callbacks hide it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.wait_along));
        mProgressDialog.setCancelable(false); 
        
	    mImg_return.setOnClickListener(this);
	    
	    //自定议的切换
	    audioSwitchView = (SwitchView) mainView.findViewById(R.id.check_audio);
	    // The audio switch passes 1 for on and 0 for off to updateMovieAudio, which does the
	    // device round trip.
	    audioSwitchView.setOnStateChangedListener(new OnStateChangedListener() {
			
			@Override
			public void toggleToOn(View view) {
				updateMovieAudio(1);
			}
			
			@Override
			public void toggleToOff(View view) {
				updateMovieAudio(0);
				
			}
		});
	    
	    recordSwitchView = (SwitchView) mainView.findViewById(R.id.record_switch);
	    boolean state = DeviceSingleton.getSingleton().recordSwitchOn;
	    // Every SwitchView in this class is given 4 to show on and 1 to show off; here the initial
	    // state comes from the singleton's recordSwitchOn flag.
	    recordSwitchView.toggleSwitch(state ? 4:1);
	    recordSwitchView.setOnStateChangedListener(new OnStateChangedListener() {
			
			@Override
			public void toggleToOn(View view) { 
				mProgressDialog.show();
				// The singleton flag changes before the device answers and is put back with the
				// switch on failure.
				DeviceSingleton.getSingleton().recordSwitchOn = true;
				NetworkGet.begainRecording(new Success() {
					
					@Override
					public void run(String response) {
						XmlParserModel parserModel = new XmlParserModel(response);  
						// A reply of "0" or "Goon" counts as success. Any other result puts the
						// switch back off and clears the flag set just before the request.
						if (parserModel.resultString.equals("0") || parserModel.resultString.equals("Goon")) {												
							recordSwitchView.toggleSwitch(4);
						}else {
							recordSwitchView.toggleSwitch(1);
							DeviceSingleton.getSingleton().recordSwitchOn = false;
							showErrorMsg();
						} 
						mProgressDialog.hide();
					} 
				});
			} 
			
			@Override
			public void toggleToOff(View view) {
				mProgressDialog.show();
				// The flag is cleared up front. The same "0"/"Goon" test decides the result; on
				// failure the switch shows on again and an error toast appears.
				DeviceSingleton.getSingleton().recordSwitchOn = false;
				NetworkGet.stopRecording(new Success() {
					
					@Override
					public void run(String response) {
					 
						XmlParserModel parserModel = new XmlParserModel(response);
						if (parserModel.resultString.equals("0") || parserModel.resultString.equals("Goon")) {												
							recordSwitchView.toggleSwitch(1);
						}else {
							recordSwitchView.toggleSwitch(4);
							showErrorMsg();
						} 
						mProgressDialog.hide();
					}
				});
			}
		}); 
	    
	    motionSwitchView = (SwitchView) mainView.findViewById(R.id.motion_detection);
	    // Passes 1 or 0 to updateMotionDetection, which sends nothing when the value equals the
	    // singleton's current motion_detection.
	    motionSwitchView.setOnStateChangedListener(new OnStateChangedListener() { 
			
			@Override
			public void toggleToOn(View view) {
				updateMotionDetection(1);
			}
			
			@Override
			public void toggleToOff(View view) {
				updateMotionDetection(0);
				
			}
		});
	    
	    
	    park_detectionView = (TextView) mainView.findViewById(R.id.park_detection);
	    park_detectionView.setOnClickListener(this);
	    // The park detection row is shown for any value of 0 or more and hidden when the singleton
	    // holds a negative value.
	    if (DeviceSingleton.getSingleton().park_detection >= 0) {
			park_detectionView.setVisibility(View.VISIBLE);
		}else {
			park_detectionView.setVisibility(View.GONE);
		}
	    
	    downSwitchView = (SwitchView) mainView.findViewById(R.id.check_download);
	    
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    // Defaults to true when the key was never written.
	    boolean download = settings.getBoolean(DOWNLOAD_BIG_FILE, true);
	    
	    downSwitchView.toggleSwitch(download?4:1);
	    downSwitchView.setOnStateChangedListener(new OnStateChangedListener() { 
			
			@Override
			public void toggleToOn(View view) { 
				// This switch is local only: no device request is made, and commit writes the
				// preference synchronously before returning.
				downSwitchView.toggleSwitch(4);
				
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
				Editor editor = settings.edit();
				editor.putBoolean(DOWNLOAD_BIG_FILE, true);
				editor.commit();
			}
			
			@Override
			public void toggleToOff(View view) { 
				downSwitchView.toggleSwitch(1);
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
				Editor editor = settings.edit();
				editor.putBoolean(DOWNLOAD_BIG_FILE, false);
				editor.commit();
			}
		}); 
	    
	    mbtn_tuchu = (Button)mainView.findViewById(R.id.btn_tuchu);
	    mbtn_tuchu.setOnClickListener(this);
		
	    mbtn_jiechubButton = (Button)mainView.findViewById(R.id.btn_jiechu);
	    mbtn_jiechubButton.setOnClickListener(this);
	    
	    // The unbind button is hidden for the ZTCarDVVersion app version and shown for all others.
	    if (VersionInfo.singleVersion().getCurrentVersion() == VersionInfo.ZTCarDVVersion) {
	    	mbtn_jiechubButton.setVisibility(View.GONE);
		}
	    
	    
	    recordStateReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {

				// The receiver ignores the intent's extras and reads the recording flag from the
				// singleton.
				recordSwitchView.toggleSwitch(DeviceSingleton.getSingleton().isRecording ? 4:1);
				
			}
		};
		
		delayHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				super.handleMessage(msg);
				// getBoolean returns false when the key is absent, so a message without
				// "uploadFileResult" sends nothing; on true the firmwareUpdate command is sent.
				Boolean result = msg.getData().getBoolean("uploadFileResult");
				if (result) {
					NetworkGet.netword(getActivity(), Const.firmwareUpdate, new Success() { 
						
						@Override
						public void run(String response) {
							XmlParserModel parserModel = new XmlParserModel(response);
							String status = parserModel.getStatus();
							if (status.equals("0")) {
								
							}
						} 
					});
				}
			}
		};
		

	}
 
	@Override
	public void onClick(View arg0) { 
		
		switch (arg0.getId()) {
		case R.id.ibtn_return:
			
			// The null check covers clicks that arrive after the fragment has left its activity.
			MainSlidingActivity activity = (MainSlidingActivity) getActivity();
			if (activity != null) {
				activity.showLeftRightSlidingMenu();
			}
			
			break;
			
		case R.id.wifi_password://点击文字提示wifi密码
			Intent intent = new Intent(getActivity(), WifiPassWordActivity.class);
			Bundle wifiBundle = new Bundle();
			// The connected SSID is passed under "wifiNameKey" for the password screen.
			wifiBundle.putString("wifiNameKey", getConnectWifiSsid());
			intent.putExtras(wifiBundle);
			startActivity(intent);
			
			break;
		case R.id.wifi_name_line://修改wifi名称
			// The text the user confirms reaches updateSSID through onConform; the dialog opens
			// prefilled with the current SSID.
			wifiDialog = new CustomerDialog(getActivity(), new CustomerDialog.CustomDialogListener() {
					
					@Override
					public void onConform(String str) { 
						updateSSID(str);
					}
				}).builder().setTitle(getResources().getString(R.string.wifi_name))
				.setEditText(getConnectWifiSsid())
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.conform), new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).setTextListener(new TextWatcher(){

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						// Snapshot of the text before each edit; afterTextChanged compares lengths
						// with it to tell an insertion from a deletion, so deleting never triggers
						// the length alert.
						textCharSequence = s.toString();  
						
					} 
					
					@Override
					public void afterTextChanged(Editable s) {
						// Selection positions after the edit has been applied; they locate the
						// character to cut when the text grows too long.
						editStart = wifiDialog.getEditText().getSelectionStart();
						editEnd = wifiDialog.getEditText().getSelectionEnd();
						// textCharSequence is a copy of the text taken in beforeTextChanged. When text
						// was added and is longer than 25 characters, the character just before the
						// cursor is cut.
						// With the cursor at 26, the range 25 to 26 is deleted, the text is set
						// back and the cursor moves to the end.
						if (s.length() > 25 && s.length() > textCharSequence.length()) {
							Toast.makeText(getActivity(), getResources().getString(R.string.wifi_name_alert), Toast.LENGTH_SHORT).show();
							s.delete(editStart -1, editEnd);
							wifiDialog.getEditText().setText(s);
							wifiDialog.getEditText().setSelection(wifiDialog.getEditText().getText().length());
						}

					}
				});
				
			wifiDialog.show();
			
			break;
		case R.id.tv_rongliang:
			
			// Counts stay 0 when the activity has no ResGroupFragment yet.
			int photoNum = 0;
			int videoNum = 0;
			
			MainSlidingActivity activity2 = (MainSlidingActivity) getActivity();
			
			ResGroupFragment fragment = activity2.getResGroupFragment();
			
			if (fragment != null) {
				photoNum = fragment.getPhotoSize();
				videoNum = fragment.getVideoSize();
			}

			
			Intent capacity = new Intent(getActivity(), StorageCapacityActivity.class);
			capacity.putExtra("photo_num", photoNum);
			capacity.putExtra("video_num", videoNum);
			startActivity(capacity);
			
			break;

		case R.id.tv_shipinzl:
			
			Intent ratio = new Intent(getActivity(), VideoQualityActvity.class);
			startActivity(ratio);
			break;
			
		case R.id.cyclic_time:
			
			Intent circle = new Intent(getActivity(), CyclicTimeActivity.class);
			startActivity(circle);
			
			break;
		case R.id.capture_pic_size:
			
			Intent capture = new Intent(getActivity(), CapturePicSizeActivity.class);
			startActivity(capture);
			
			break;
		case R.id.mv_gensor:

			Intent gsensor = new Intent(getActivity(), GSensorActivity.class);
			startActivity(gsensor);
			
			break;
		case R.id.park_detection:
			Intent gsensor1 = new Intent(getActivity(), GSensorActivity.class);
			// Opens the same screen as the G-sensor row, with the "parkDetection" extra set to
			// true.
			gsensor1.putExtra("parkDetection", true);
			startActivity(gsensor1);
			break;
		case R.id.tv_help:
			
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
			break;
			
		case R.id.btn_jiechu:
			
			// unBind and systemResetClick only open confirmation dialogs; the work happens in
			// their positive buttons.
			unBind();
			break;
		case R.id.btn_tuchu:

			systemResetClick();
			break;
		
		default:
			break;
		}
		
	}

	//解除绑定当前的设备
	private void unBind(){
		
		// The positive button runs queryUnbind; the negative button and cancelling close the
		// dialog with no action.
		CustomerDialog dialog = new CustomerDialog(getActivity()).builder()
		 .setTitle(getResources().getString(R.string.tip))
		.setMsg(getResources().getString(R.string.query_jiechu))
		 .setCancelable(true)
		.setPositiveButton(getResources().getString(R.string.conform), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryUnbind();
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		}); 
		
		dialog.show();
		
	}
	
	private void queryUnbind(){

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// The disconnect flag is set before leaving, and downloads are cancelled. No request is
		// sent to the device; the unbind is local, followed by the feature selection screen and a
		// success toast.
		CarDvApplication.getInstance().setIgnoreDisconnectSocket(true);
		CarDvApplication.getInstance().cancleDownloadService();
		Intent intent = new Intent(getActivity(),FeatureSelectActivity.class);
		startActivity(intent);
		Toast.makeText(getActivity(), getResources().getString(R.string.jiechu_success), Toast.LENGTH_SHORT).show();
		
	}

	
	private void registerReceiver(){
		// Only the "recordState" action is received; the matching unregister is in onDestroy.
		IntentFilter iFilter = new IntentFilter("recordState");
		getActivity().registerReceiver(recordStateReceiver, iFilter);
	}
	
	
	private void queryDeviceVersion(){
		
		// The reply is walked as XML, and the text of each "String" element is written into
		// tv_help as "<device_version label>：text"; with several such elements the last one stays
		// shown.
		NetworkGet.netword(getActivity(), Const.deviceVersion, new Success() {
			
			@Override
			public void run(String response) {
				
				if (!TextUtils.isEmpty(response)) {
					
					ByteArrayInputStream tInputStringStream = null;  
					tInputStringStream = new ByteArrayInputStream(response.getBytes());
					
					XmlPullParser parser = Xml.newPullParser(); 
					
					try {
						parser.setInput(tInputStringStream, "UTF-8");
						int eventType = parser.getEventType();
						
						while (eventType != XmlPullParser.END_DOCUMENT) {
							
							switch (eventType) {
								case XmlPullParser.START_TAG:
									
									String startName = parser.getName();
									if ("String".equals(startName)) {
										
										String resultString = parser.nextText();
										tv_help.setText(getResources().getString(R.string.device_version)+"："+resultString);
									}
									break;
								default:
									break;
							}
							eventType = parser.next();
						}
						
						
					} catch (Exception e) {
						// A parse error is only logged, and tv_help keeps whatever it showed
						// before.
						e.printStackTrace();
					}
				}
				
			}
		}); 
	}
	
	private void queryCurrentStatus(Context context){
		// The Status object is created once and reused on later resumes, so fields not present in
		// a reply keep their earlier values.
		if (mCurrentStatus == null) {
			mCurrentStatus = new Status();
		}
		NetworkGet.netword(context, Const.queryCurrent, new Success() {
			@Override
			public void run(String response) {
				if (!TextUtils.isEmpty(response)) {
					
					ByteArrayInputStream tInputStringStream = null;  
					tInputStringStream = new ByteArrayInputStream(response.getBytes());
					
					XmlPullParser parser = Xml.newPullParser(); 
					DeviceSingleton deviceSingleton = DeviceSingleton.getSingleton();
					try {
						parser.setInput(tInputStringStream, "UTF-8");
						int eventType = parser.getEventType();
						String cmdString = null;
						
						while (eventType != XmlPullParser.END_DOCUMENT) {
							
							switch (eventType) {
								case XmlPullParser.START_TAG:
									
									String startName = parser.getName();
									// The reply is a sequence of Cmd/Status pairs: each Cmd's text
									// is remembered and decides how the next Status is read. For
									// <Cmd>2003</Cmd><Status>3</Status>, cyclic_time and
									// cricle_time both become 3.
									if ("Cmd".equals(startName)) {
										cmdString = parser.nextText();  
									}
									else if ("Status".equals(startName)) {

										// After codes 1002, 2002, 2003, 2007 and 2011, cmdString
										// is reset to "", so a second Status without a new Cmd is
										// ignored; after 2016 and 2006 it is kept.
										if ("1002".equals(cmdString)) {
											//Status 拍照尺寸
											mCurrentStatus.capture_size = Integer.parseInt(parser.nextText());
											deviceSingleton.capture_size  = mCurrentStatus.capture_size;
											cmdString = "";
										}
										else if ("2016".equals(cmdString)) {
											String nextText = parser.nextText() ;
											Log.i("nextText",nextText);
											//Status 是否录影
											if (nextText.equals("1")) {
												boolean isRecording = true;
												DeviceSingleton.getSingleton().setRecording(isRecording);
											}else {
												boolean isRecording = false;
												DeviceSingleton.getSingleton().setRecording(isRecording);
											} 
										}
										else if ("2002".equals(cmdString)) {
											
											//Status 录像尺寸
											mCurrentStatus.movie_size = Integer.parseInt(parser.nextText());
											deviceSingleton.movie_size = mCurrentStatus.movie_size;
											cmdString = "";
										}
										else if ("2003".equals(cmdString)) {
											//Status 循环录影时间
											mCurrentStatus.cyclic_time = Integer.parseInt(parser.nextText());
											cmdString = "";
											deviceSingleton.cricle_time = mCurrentStatus.cyclic_time;
										}
										else if ("2006".equals(cmdString)) {
											//Status 移动侦测
											deviceSingleton.motion_detection = Integer.parseInt(parser.nextText());
											// A motion value of 1 shows the switch on, and any
											// other value shows it off.
											motionSwitchView.toggleSwitch(deviceSingleton.motion_detection == 1 ? 4:1);
										}
										else if ("2007".equals(cmdString)) {
											//Status 录音开关
											mCurrentStatus.movie_audio = Integer.parseInt(parser.nextText());
											// Unlike motion detection, audio is kept in
											// mCurrentStatus only and not copied into the
											// singleton.
											audioSwitchView.toggleSwitch(mCurrentStatus.movie_audio == 1 ? 4:1);
											cmdString = "";
										}
										else if ("2011".equals(cmdString)) {
											//Status 重力感应灵敏度
											mCurrentStatus.movie_gsensor = Integer.parseInt(parser.nextText());
											deviceSingleton.movie_gsensor  = mCurrentStatus.movie_gsensor;
											cmdString = "";
										}
										
									}
									
									break;
								default:
									break;
							}
							eventType = parser.next();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Marked as fetched after any non-empty reply, whether the walk finished or
					// stopped on a parse error.
					mGetStatus = true;
				}
			}
		}); 
	}
	
	
	public void updateGSensor(final int type){
		
		// The command is the movieGSensor prefix with the level appended. If the reply parses as
		// JSON, the raw reply is toasted with "===" appended; a JSONException is only logged.
		NetworkGet.netword(getActivity(), Const.movieGSensor + type, new Success() {
			
			@Override
			public void run(String response) {
				try {
					String jsonString = response.toString();
					JSONObject jsonObject = new JSONObject(jsonString);

					Toast.makeText(getActivity(), response+"===", Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	public void updateMotionDetection(final int type){
		
		// Skips the whole round trip when the requested value already matches the singleton, so a
		// repeated state sends nothing.
		if (type != DeviceSingleton.getSingleton().motion_detection) {
			mProgressDialog.show();
			NetworkGet.stopRecording(new Success() { 
				
				@Override
				public void run(String response) {
					// The motion command is sent once the stop-recording reply arrives, whatever
					// that reply says.
					NetworkGet.netword(getActivity(), Const.motionDetection + type, new Success() {
						
						@Override
						public void run(String response) {
							mProgressDialog.hide();
							XmlParserModel resultModel = new XmlParserModel(response);
							// Success needs a positive result and recording to be stopped. The new
							// value is then stored, the switch is confirmed and auto recording
							// restarts; otherwise the switch flips back, for example type 1 goes
							// back to toggleSwitch(1).
							if (resultModel.isResult() && !DeviceSingleton.getSingleton().isRecording) { 
								DeviceSingleton.getSingleton().motion_detection = type;
								motionSwitchView.toggleSwitch(type == 1 ? 4:1);
								CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
							}else {
								motionSwitchView.toggleSwitch(type == 1 ? 1:4);
								showErrorMsg();
							}
							
						}
					});
					 
				}
			});
		}
		
	}
	
	/**
	 * Follows the same stop-then-set sequence as updateMotionDetection, but without the same-value
	 * check and without storing the result in the singleton.
	 */
	private void updateMovieAudio(final int type){
		
			mProgressDialog.show();
			final int param = type;
			NetworkGet.stopRecording(new Success() {
				
				@Override
				public void run(String response) { 
					NetworkGet.netword(getActivity(), Const.movieAudio + param, new Success() {
						@Override
						public void run(String response) {
							mProgressDialog.hide();
							XmlParserModel resultModel = new XmlParserModel(response);
							if (resultModel.isResult() && !DeviceSingleton.getSingleton().isRecording) { 
								audioSwitchView.toggleSwitch(param == 1 ? 4:1);
								CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
							}else {
								audioSwitchView.toggleSwitch(param == 1 ? 1:4);
								showErrorMsg();
							}
							
						}
					});
					
				}
			});

		
	}
	
	private void showErrorMsg(){
		// Shared failure toast for the switch and setting requests.
		Toast.makeText(getActivity(), getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
	}
	
	private void systemResetClick(){
		// The positive button runs systemReset; the negative button does nothing.
		CustomerDialog dialog = new CustomerDialog(getActivity()).builder()
				 .setTitle(getResources().getString(R.string.tip))
				.setMsg(getResources().getString(R.string.system_rest_alert))
				 .setCancelable(true)
				.setPositiveButton(getResources().getString(R.string.conform), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						systemReset();
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}); 
				
				dialog.show();
	}
	
	private void systemReset(){
		mProgressDialog.show();
		
		// Recording is stopped before the reset command is sent.
		NetworkGet.stopRecording(new Success() {
			
			@Override
			public void run(String response) {
				NetworkGet.netword(getActivity(), Const.systemReset, new Success() {
					
					@Override
					public void run(String response) {
						
						mProgressDialog.hide();
						
						// If the device still reports recording, only the operation_sep toast
						// appears and the reply is not checked.
						if (DeviceSingleton.getSingleton().isRecording) {
							Toast.makeText(getActivity(), getResources().getString(R.string.operation_sep), Toast.LENGTH_SHORT).show();
						}else {
							XmlParserModel xmlModel = new XmlParserModel(response);
							if (xmlModel.isResult()) {
								// After a successful reset, status is queried again 1000 ms later,
								// so the screen shows the device's restored values, and auto
								// recording restarts at once; a failed reset only hides the
								// dialog.
								delayHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										queryCurrentStatus(getActivity());
									}
								}, 1000);
								
								Toast.makeText(getActivity(), getResources().getString(R.string.system_reset_success) 	, Toast.LENGTH_SHORT).show();
								CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
							}
						}
					}
				});
			}
		});
		
	}
	
	private void updateSSID(final String ssid){
		
		mProgressDialog.show();
		final String newSsid = ssid;
		// Recording is stopped first, and the SSID is only sent once the singleton reports that
		// recording has ended.
		NetworkGet.stopRecording(new Success() {
			
			@Override
			public void run(String response) {

				if (DeviceSingleton.getSingleton().isRecording) { 
					mProgressDialog.hide();
					Toast.makeText(getActivity(), getResources().getString(R.string.operation_sep), Toast.LENGTH_SHORT).show();
					
				}else {
					
					// The new name is appended to the setSSID command exactly as typed.
					NetworkGet.netword(getActivity(), Const.setSSID + newSsid, new Success() {
						
						@Override
						public void run(String response) {
							
							if (!TextUtils.isEmpty(response)) { 
								ByteArrayInputStream tInputStringStream = null;  
								tInputStringStream = new ByteArrayInputStream(response.getBytes());
								
								XmlPullParser parser = Xml.newPullParser(); 
								String status = "";
								try {
									parser.setInput(tInputStringStream, "UTF-8");
									int eventType = parser.getEventType();
									
									while (eventType != XmlPullParser.END_DOCUMENT) {
										
										switch (eventType) {
											case XmlPullParser.START_TAG:
												String startName = parser.getName(); 
												// The text of the last Status element in the reply
												// is kept for the check below; it stays "" if there
												// is none or parsing fails.
												if ("Status".equals(startName)) {
													status = parser.nextText();
												}
												break;
											default:
												break;
										}
										eventType = parser.next();
									}
									
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								// On success the dialog stays shown, and reconnectWifi hides it
								// when its own reply arrives; every other path hides it here.
								if (Const.Success.equals(status)) {
									reconnectWifi(getActivity(), newSsid);
								} else {
									mProgressDialog.hide();
								}
							} else {
								mProgressDialog.hide();
							}
						}
					});
				}
				
				
			}
		});
		
	}
	
	private void reconnectWifi(Context context, final String ssid){
		// Asks the device to restart its Wi-Fi; the dialog is hidden whatever the reply.
		NetworkGet.netword(context, Const.reconnectWifi, new Success() {
			
			@Override
			public void run(String response) {
				XmlParserModel xmlModel = new XmlParserModel(response);
				mProgressDialog.hide();
				if (xmlModel.isResult()) {
					
					// Socket disconnects are ignored and the new SSID is stored, so the phone can
					// rejoin under the new name. The app then either opens its own Wi-Fi picker
					// with the SSID or lets the application open the selection screen.
					CarDvApplication.getInstance().setIgnoreDisconnectSocket(true);
					DeviceSingleton.getSingleton().connectWifiSsid = ssid;
					Toast.makeText(getActivity(), R.string.wifi_connect_again, Toast.LENGTH_SHORT).show();
					if (CarDvApplication.instance.canConnectWifiByApk()) {
						Intent intent = new Intent(getActivity(),WifiSelectActivity.class);
						intent.putExtra("wifiNameKey", ssid);
						startActivity(intent);
					}else {
						CarDvApplication.instance.selectWifiActivity();
					}
				}

			}
		});
	}
	
	//获取系统wifiName
	private String getConnectWifiSsid(){
		
		WifiManager wifiManager = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			try {
				// The system returns the SSID in double quotes, so "\"MyCam\"" becomes MyCam; an
				// exception here is swallowed and the earlier value is returned.
				wifiNameString = wifiInfo.getSSID().replaceAll("\"", "");
			} catch (Exception e) {
			}
		}
		
		return wifiNameString;
	}
	
	//判断wifi状态
	private void handleWifiStateChanged(int state)
	{
		switch(state)
		{
		case WifiManager.WIFI_STATE_ENABLING:
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			break;
		case WifiManager.WIFI_STATE_DISABLING:
			break;
		case WifiManager.WIFI_STATE_DISABLED:
			break;
		case WifiManager.WIFI_STATE_UNKNOWN:
			break;
		}
	}

	
	public void testUploadFile(){
	}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast rebuilds mIntentFilter with the Wi-Fi state, supplicant state and
			// network state actions before the action is checked.
			String action = intent.getAction(); 
			
			mIntentFilter  = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
			mIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) 
			{
				// A missing state extra is passed on as WIFI_STATE_UNKNOWN.
				handleWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
				
			} 
			else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) 
			{
				// Only network state changes update mNetworkInfo; supplicant changes match neither
				// branch.
				mNetworkInfo = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			} 
		}
	 };
}
