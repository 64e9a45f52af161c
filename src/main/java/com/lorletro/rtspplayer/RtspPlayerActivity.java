/*
 * Shows the live RTSP stream of a connected recording device in an IjkVideoView and drives that
 * device's recording, photo capture and capture mode through NetworkGet requests. onCreate fetches
 * the live address on a worker thread and posts play() back to the main thread. onResume queries
 * the device, starts recording when it is idle, and then initializes the player. Taking a photo
 * stops playback, switches the device to photo mode and captures, stores the returned file in
 * DeviceSingleton, then switches back to video mode, restarts recording and replays the stream.
 * Device state is shared through DeviceSingleton, one ProgressDialog is reused by the device
 * requests, and rotation and touches drive full screen, brightness and an auto-hiding control
 * overlay.
 */
package com.lorletro.rtspplayer;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.activity.BaseActivity;
import com.teltelix.cardv.activity.MainSlidingActivity;
import com.teltelix.cardv.activity.WifiSelectActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.Photo;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.utils.XmlParserModel;
import com.teltelix.cardv.view.CustomerDialog;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RtspPlayerActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "RtspPlayerActivity";
	/**
	 * Message code that mHandler turns into an overlay hide; showOverlay(int) posts it with a
	 * delay.
	 */
	private static final int FADE_OUT = 1;
	/**
	 * Delay in milliseconds before the overlay hides itself after showOverlay(OVERLAY_TIMEOUT).
	 */
	private static final int OVERLAY_TIMEOUT = 4000;
	/**
	 * mTouchAction values. TOUCH_NONE means the current touch has not become a brightness drag, so
	 * lifting the finger counts as a tap.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_BRIGHTNESS = 2;
	
	private IjkVideoView mVideoView;
	private RelativeLayout bottomLayoutView,splashView;
	private FrameLayout bottomVideoView;
	private ImageView buttonEnlarge,buttonStretch,switchView;
	private ProgressBar videoLoadingBar;
	private TextView titleTextView,statusTextView;
	private ImageView tvIconView;
	private ImageButton  captureBtn,resourceBtn,settingBtn;
	/**
	 * EventBus string events; onEventMainThread stops playback when either arrives.
	 */
	public static final String CHANGE_RECORD_MOVIE_SIZE = "Change_Moive_Size";
	public static final String VIDEO_MODEL_NOT_MOVIE = "Not_Movie";
	/**
	 * mSurfaceYDisplayRange is filled lazily on the first touch with the shorter screen side and
	 * scales brightness drags.
	 */
	private int mVideoWidth,mVideoHeight,mSurfaceYDisplayRange;
	/**
	 * Stream width divided by height, set in onPrepared; it stays 0 until the first prepare.
	 */
	private double aspectRatio;
	/**
	 * True while the screen is landscape; onConfigurationChanged updates it.
	 */
	private boolean isFullScreen;
	/**
	 * mBackPressed decides in onStop whether the player is released; mShowing tracks overlay
	 * visibility so a tap can toggle it.
	 */
	private boolean mBackPressed,mShowing;
	private boolean mIsFirstBrightnessGesture = true;
	private float mTouchX, mTouchY;
	private BroadcastReceiver recordStateReceiver;
	private CustomerDialog mDialog;
	/**
	 * Created while the activity is constructed on the main thread. Besides FADE_OUT, it also runs
	 * the recording-icon blink runnable.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FADE_OUT:
				hideOverlay(false);
				break;
			default:
				break;
			}
		}
	};
	private int mTouchAction;
	private String mVideoPath;
	private Thread mThread;
	/**
	 * Bound to the main looper because it is created with the activity, so the worker thread in
	 * onCreate can hand play() back to the UI thread.
	 */
	public Handler getPlayUrlHandler = new Handler();
	private ProgressDialog mProgressDialog;
	 
	/**
	 * Starts the activity at once and returns the intent that was launched; a null bundle simply
	 * adds no extras.
	 */
	public static Intent openRtspActivity(Context context, Bundle bundle){
	        Intent intent = new Intent(context,RtspPlayerActivity.class);
	        if(bundle != null){
	        		intent.putExtras(bundle);
	        }
	        context.startActivity(intent);
	        return intent;
	 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.rtsp_player_acitivty);
		File sdCard = Environment.getExternalStorageDirectory(); 
		String targetPath = sdCard.getAbsolutePath();
		Log.i(TAG, " TargetPath : " + targetPath);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.photo_captureing));
		mProgressDialog.setCancelable(false);
		// livingAddress() runs off the main thread. play() is posted back because it touches the
		// view, and any play() before mVideoPath is set does nothing.
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				mVideoPath = DeviceSingleton.getSingleton().livingAddress();
				getPlayUrlHandler.post(new Runnable() {
					@Override
					public void run() {
						play();
					}
				});
			}
		});
		mThread.start();
		titleTextView = (TextView) findViewById(R.id.tv_qzsx);
		bottomVideoView = (FrameLayout) findViewById(R.id.video_view_layout);
		mVideoView = (IjkVideoView) findViewById(R.id.video_view);
		bottomLayoutView = (RelativeLayout) findViewById(R.id.rtsp_ijk_control_vertical);
		videoLoadingBar = (ProgressBar) findViewById(R.id.video_loading);
		buttonEnlarge = (ImageView) findViewById(R.id.iv_buttom_enlarge);
		buttonEnlarge.setOnClickListener(this);
		buttonStretch = (ImageView) findViewById(R.id.iv_buttom_stretch);
		buttonStretch.setOnClickListener(this);
		captureBtn = (ImageButton) findViewById(R.id.capture);
		resourceBtn = (ImageButton) findViewById(R.id.resources_icon);
		settingBtn = (ImageButton) findViewById(R.id.settings_icon);
		captureBtn.setOnClickListener(this);
		resourceBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		splashView = (RelativeLayout) findViewById(R.id.splash_view);
		tvIconView = (ImageView) findViewById(R.id.tv_icon);
		statusTextView = (TextView) findViewById(R.id.tv_time);
		switchView = (ImageView) findViewById(R.id.iv_qh);
		switchView.setOnClickListener(this);
		showOverlay();
		// Handles "recordState" broadcasts between onResume and onStop. A nonzero storgeStatus
		// takes precedence over the recording flag.
		recordStateReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				
				if (DeviceSingleton.getSingleton().storgeStatus != 0) {
					statusTextView.setText(R.string.no_sdcard);
				} else {
					if(DeviceSingleton.getSingleton().isRecording) {
						statusTextView.setText(R.string.is_recording);
					} else {
						statusTextView.setText(R.string.record_pause);
					}
					if (DeviceSingleton.getSingleton().motion_detection == 1) {
						Log.i(TAG, "record socket");
					}
				}
			}
		};
		mDialog = new CustomerDialog(RtspPlayerActivity.this).builder()
				.setTitle(getResources().getString(R.string.title_tip))
				.setMsg(getResources().getString(R.string.select_connect_content)).setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.select_connect), new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(RtspPlayerActivity.this, WifiSelectActivity.class));
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
					public void onClick(View v) {
						CarDvApplication.instance.close(false);
					}
				});
		// Registered here and unregistered only in onDestroy, so String events still arrive while
		// the activity is stopped.
		EventBus.getDefault().register(this);
	}
	protected void onStart() {
		super.onStart();
	};
	@Override
	protected void onResume() {
		super.onResume();
			// The receiver and the blink loop start on every resume, and onStop stops both, which
			// keeps the registrations paired.
			registerReceiver();
			startToCountDown();
			// When the device is not recording, the dialog blocks the UI while recording starts,
			// and the player is only initialized in the begin-recording callback. In both branches
			// the player is set up only when nothing is already playing.
			NetworkGet.netword(this, Const.queryCurrent, new Success(){
				
				@Override
				public void run(String response) {
					if(!DeviceSingleton.getSingleton().isRecording){
						mProgressDialog.setMessage(getResources().getString(R.string.wait_along));
						mProgressDialog.show();
						// On isSupport8036 devices the video-mode request is also sent, but
						// begin-recording does not wait for its reply.
						if(Utils.isSupport8036){
							NetworkGet.netword(CarDvApplication.instance, Const.videoModeChange, new Success(){
								
								@Override
								public void run(String response) {

								}
							});
						}
						NetworkGet.begainRecording(new Success() {
							
							@Override
							public void run(String response) {
								if(!mVideoView.isPlaying()){
									initIjkPlayer();
								}
								mProgressDialog.hide();
							}
						});
					}else{
						if(!mVideoView.isPlaying()){
							initIjkPlayer();
						}
					}
				}
			});
	} 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, " onDestroy !!! ");
		EventBus.getDefault().unregister(this);
		mProgressDialog.dismiss();
	}
	 @Override
	public void onBackPressed() {
		// Marks a real exit so that onStop releases the player. A back key in full screen is
		// consumed by onKeyDown and never reaches here.
		mBackPressed = true;
		super.onBackPressed();
	}
	 @Override
		protected void onStop() {
			super.onStop();
			if(recordStateReceiver != null)
				unregisterReceiver(recordStateReceiver);
			stopCountDown();
			// On other stops, such as going home or opening another screen, the player is kept. On
			// exit it is stopped, released, and the profiling begun in initIjkPlayer is ended.
			if(mBackPressed){
				mVideoView.stopPlayback();
				mVideoView.release(true);
				IjkMediaPlayer.native_profileEnd();
			}
		}
	/**
	 * EventBus calls this on the main thread for any posted String. Only the two mode-change
	 * strings stop playback; the log line runs for every event.
	 */
	public void onEventMainThread(String eventType){
		if(eventType.equals(VIDEO_MODEL_NOT_MOVIE) || eventType.equals(CHANGE_RECORD_MOVIE_SIZE)){
			if(mVideoView.isPlaying()){
				mVideoView.stopPlayback();
			}
		}
		Log.i(TAG, " Video mode change !!! ");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full screen the back key only requests portrait and is consumed, so the activity
		// stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.currentTimeMillis();
			if (isFullScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@SuppressWarnings("deprecation")
	private void registerReceiver(){
		// Filters only the "recordState" action and skips registration while no receiver has been
		// built.
		if(recordStateReceiver != null){
			IntentFilter iFilter = new IntentFilter("recordState");
			registerReceiver(recordStateReceiver, iFilter);	
		}
	}
	/**
	 * Shows the loading bar until onPrepared or onError, loads the native libraries, attaches the
	 * listeners and calls play(). It runs again on resume and after every capture, replacing the
	 * listeners each time.
	 */
	private void initIjkPlayer(){
			videoLoadingBar.setVisibility(View.VISIBLE);
			IjkMediaPlayer.loadLibrariesOnce(null);
			IjkMediaPlayer.native_profileBegin("libijkplayer.so");
			mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(IMediaPlayer mp, int what, int extra) {
					return false;
				}
			});
			mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {
					Log.i(TAG, "Video play Completion !!!");
				}
			});
			mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(IMediaPlayer mp) {
					mVideoWidth = mp.getVideoWidth();
					mVideoHeight = mp.getVideoHeight();
					// Example: 1920x1080 gives 1.777…, which is above the threshold, so it is
					// clamped to 1.75 with aspect mode 3 and, in portrait, the portrait layout is
					// reapplied. A height of 0 makes the double division give Infinity or NaN
					// instead of throwing.
					aspectRatio =  (double)mVideoWidth / (double)mVideoHeight;
					if(aspectRatio > 1.7666666666666666){
						aspectRatio = 1.75;
						mVideoView.setmCurrentAspectRatio(3);
						if (!isFullScreen) {
							setDefaultVideoLayout();
						}
					}
					// Hides the bar and resets its frame params to no top margin with a fixed
					// gravity.
					videoLoadingBar.setVisibility(ProgressBar.INVISIBLE);	
					FrameLayout.LayoutParams videoLayout = (FrameLayout.LayoutParams) videoLoadingBar.getLayoutParams();
					videoLayout.topMargin = 0;
					videoLayout.gravity = 17;
					videoLoadingBar.setLayoutParams(videoLayout);					
					Log.i(TAG, " VideoWidth : " + mVideoWidth + " VideoHeight : " + mVideoHeight);
				}
			});
			mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					// On a playback error the loading bar is hidden and an error toast is shown.
					videoLoadingBar.setVisibility(ProgressBar.INVISIBLE);
					Toast.makeText(RtspPlayerActivity.this,getResources().getString(R.string.rtsp_play_error), Toast.LENGTH_LONG).show();
					return false;
				}
			});
			mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(IMediaPlayer mp, int what, int extra) {
					return false;
				}
			});
			play();
	}
	private void play(){
		// A no-op until the onCreate worker thread has set mVideoPath.
		if (mVideoPath != null) {
			mVideoView.setVideoPath(mVideoPath);
			mVideoView.start();
		}
	}
	public void resumeLiving(){
		if(mVideoView != null){
			mVideoView.resume();
		}
	}
	/**
	 * Every second this toggles the record icon while recording with storage present (storgeStatus
	 * 0), and otherwise holds it visible. It reposts itself until stopCountDown removes it.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if(DeviceSingleton.getSingleton().isRecording && DeviceSingleton.getSingleton().storgeStatus == 0){
				int visible = tvIconView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
				tvIconView.setVisibility(visible);
			}else{
				tvIconView.setVisibility(View.VISIBLE);
			}
			mHandler.postDelayed(this, 1000);
		}
	};
	private void startToCountDown() {
		if (mHandler != null) {
			// Any pending copy is removed first, so repeated starts never run two chains at once.
			mHandler.removeCallbacks(runnable);
			mHandler.postDelayed(runnable, 1000);
		}
	}
	private void stopCountDown() {
		mHandler.removeCallbacks(runnable);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.capture:
			startToCapture();
			break;
		case R.id.resources_icon:
			// Playback stops before the resources screen opens but not before settings. The
			// "fragment" extra passes a page index to MainSlidingActivity.
			if(mVideoView.isPlaying()){
				mVideoView.stopPlayback();
			}
			Intent intentRes = new Intent(this,MainSlidingActivity.class);
			intentRes.putExtra("fragment", 1);;
			startActivity(intentRes);
			break;
		case R.id.settings_icon:
			Intent intentSetting = new Intent(this,MainSlidingActivity.class);
			intentSetting.putExtra("fragment", 3);;
			startActivity(intentSetting);
			break;
		case R.id.iv_qh:
			changeCaptureMode();
			break;
		// Stretch and enlarge only request an orientation; the layout itself changes in
		// onConfigurationChanged once the rotation arrives.
		case R.id.iv_buttom_stretch:
			if (isFullScreen)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case R.id.action_back:
			finish();
			break;
		case R.id.iv_buttom_enlarge:
			if (!isFullScreen)
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}
	private void changeCaptureMode() {
		final int state = DeviceSingleton.getSingleton().capture_state;
        // A negative capture_state sends nothing.
        if (state >= 0) {
            int newStatus = state;
            // Newest devices cycle 0→3→4→2→0 and leave any other state, such as 1, unchanged; each
            // if tests the original state, so at most one fires. Older devices count up 0→1→2→3,
            // and any state of 3 or more wraps to 0, so 5 becomes 0.
            if (DeviceSingleton.getSingleton().isNewestDevice) {
                if (state == 0) {
                    newStatus = 3;
                }
                if (state == 4) {
                    newStatus = 2;
                }
                if (state == 2) {
                    newStatus = 0;
                }
                if (state == 3) {
                    newStatus = 4;
                }
            } else {
                if (state < 3) {
                    newStatus++;
                } else {
                    newStatus = 0;
                }
            }
            final int changeState = newStatus;
            mProgressDialog.show();
            mProgressDialog.setMessage(getResources().getString(R.string.camera_toogle));
            // The requested state is appended to Const.toogleCapture. It is stored in
            // DeviceSingleton and shown in the title only when the reply status is "0", and the
            // dialog is hidden either way.
            String queryCapture = Const.toogleCapture + newStatus;
    		NetworkGet.netword(this, queryCapture, new Success() {
    			@Override
    			public void run(String response) {
    				XmlParserModel model = new XmlParserModel(response);
    				if (model.getStatus().equals("0")) {
    					DeviceSingleton.getSingleton().capture_state = changeState;
    					titleTextView.setText(DeviceSingleton.getSingleton().livingCaptureMode());
                    }
    				mProgressDialog.hide();
    			}
    		});
        }

	}
	
	private void capturePause(){
		if(mVideoView.isPlaying()){
			mVideoView.stopPlayback();
		}
	}
	private void startToCapture(){
		capturePause();
		mProgressDialog.show();
		mProgressDialog.setMessage(getResources().getString(R.string.photo_captureing));
		// The stop-recording request is fired without waiting for its reply before the photo-mode
		// switch is sent.
		if(DeviceSingleton.getSingleton().isRecording){
			NetworkGet.stopRecording(new Success() {
				
				@Override
				public void run(String response) {

				}
			});
		}
		// Capture is sent only after the photo-mode reply arrives. On status "0",
		// switchToVideoMode only queues requests, so the reply is parsed straight away. On any
		// other status the stream restarts, a toast asks for an SD card and the dialog is hidden.
		NetworkGet.netword(this, Const.photoModeChange, new Success(){

			@Override
			public void run(String response) {
				NetworkGet.netword(RtspPlayerActivity.this, Const.captrue, new Success(){

					@Override
					public void run(String response) {
						XmlParserModel model = new XmlParserModel(response);
						if(model.getStatus().equals("0")){
							switchToVideoMode();
							parseCaptureResult(response);
							
						}else{
							captureResume();
							Toast.makeText(RtspPlayerActivity.this, getResources().getString(R.string.insert_sdcard), Toast.LENGTH_SHORT).show();	
							mProgressDialog.hide();
					}
				}
				});
				
			}
			
		});
	}
	/**
	 * Chains three requests: video mode, then a current-state query, then begin-recording only if
	 * the device is not already recording. Both branches end by restarting the player and
	 * dismissing the dialog.
	 */
	private void switchToVideoMode(){
		NetworkGet.netword(this, Const.videoModeChange, new Success() {
			
			@Override
			public void run(String response) {
				NetworkGet.netword(RtspPlayerActivity.this,Const.queryCurrent,new Success() {
					
					@Override
					public void run(String response) {
						if(!DeviceSingleton.getSingleton().isRecording){
							NetworkGet.begainRecording(new Success() {
								
								@Override
								public void run(String response) {
									captureResume();
									mProgressDialog.dismiss();
								}
							});
							
						}else{
							captureResume();
							mProgressDialog.dismiss();
						}
					}
				});
				
			}
		});
	}
	private void parseCaptureResult(String response){

		  Photo picturePhoto=null;
		  // An empty or null reply adds nothing; otherwise its bytes are walked with a pull
		  // parser.
		  if(!TextUtils.isEmpty(response)){
			   ByteArrayInputStream tInputStringStream = null;
			   tInputStringStream = new ByteArrayInputStream(response.getBytes());
			   XmlPullParser parser = Xml.newPullParser(); //由 android.util.Xml创建一个XmlPullParser实例
			try {
				parser.setInput(tInputStringStream, "UTF-8");
				 int eventType = parser.getEventType();
				 while (eventType!=XmlPullParser.END_DOCUMENT) {
					 switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
							case XmlPullParser.START_TAG:
								String name = parser.getName();
								if("Status".equals(name)){
									// The Status text is consumed and ignored.
									parser.nextText();
								}else if("NAME".equals(name)){
									// Each NAME starts a new Photo stamped with the current local
									// time and its year/month/day label. It is added to
									// pictureNamesList at once, so later fields change the listed
									// object.
									picturePhoto=new Photo();
									Date currentDate= new Date();
				                	String timeString =(String) DateFormat.format("yyyy/MM/dd HH:mm:ss",currentDate);
					     			picturePhoto.setTime(timeString);
					     			String DATE = paserTimeToYM(timeString);
					     			picturePhoto.setDate(DATE);		
					     			picturePhoto.setName(parser.nextText());
									DeviceSingleton.getSingleton().pictureNamesList.add(picturePhoto);
								}else if("FPATH".equals(name)){
									// FPATH is set on the Photo made by the most recent NAME.
									picturePhoto.setFpath(parser.nextText());
								}
								break;

						default:
							break;
						}
					 eventType = parser.next();
				 }
			
			} catch (Exception e) {
				// Any parse error ends the walk, and photos already added stay in the list.
				e.printStackTrace();
			}
		  }
	}
	
	private void captureResume(){
		// The full player setup runs again because capturePause stopped playback instead of
		// pausing it.
		initIjkPlayer();
	}
	/**
	 * Expects the "yyyy/MM/dd HH:mm:ss" text built in parseCaptureResult. It takes the year from
	 * chars 0–3, the month from 5–6 and the day from 8–9, keeping their zero padding, and joins
	 * them with the localized year, month and day suffixes. Empty or too-short input falls back to
	 * the default numbers.
	 */
	private String paserTimeToYM(String time){
		String sYear = "1970";
		String sMon = "1";
		String sDay = "1";
		if(TextUtils.isEmpty(time)){
		}else{
			try{
				sYear = time.substring(0, 4);		
				sMon = time.substring(5, 7);;	
				sDay = time.substring(8, 10);
			}catch (Exception e) {
				sYear = "1970";		
				sMon = "1";;
			}

		}
		return sYear+getResources().getString(R.string.year)+sMon+getResources().getString(R.string.month)+sDay+getResources().getString(R.string.day);
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DisplayMetrics screen = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(screen);
		// Both offsets are measured from the last ACTION_DOWN point. On an ACTION_DOWN they still
		// refer to the previous touch and are not used.
		float y_changed = event.getRawY() - mTouchY;
		float x_changed = event.getRawX() - mTouchX;
		// Computed once, on the first touch, from the shorter screen side.
		if (mSurfaceYDisplayRange == 0) {
			mSurfaceYDisplayRange = Math.min(screen.widthPixels, screen.heightPixels);
		}

        switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchAction = TOUCH_NONE;
            mTouchX = event.getRawX();
            mTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The down point, not the current finger position, decides whether the drag is on the
			// left half.
			if (mTouchX < (screen.widthPixels / 2)) { //touch on the left border
                // Brightness (Up or Down move)
                doBrightnessTouch(y_changed);
            }
			break;
		case MotionEvent.ACTION_UP:
			// A touch that never became a brightness drag counts as a tap. Only in landscape does
			// it toggle the overlay: showing it with auto-hide, or hiding it at once.
			if (mTouchAction == TOUCH_NONE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if(!mShowing){
				showOverlay(OVERLAY_TIMEOUT);
				}else{
					hideOverlay(true);
				}
			}
			break;
		}
		
        // The event is consumed only once a brightness drag has begun.
        return (mTouchAction == TOUCH_NONE) ? false : true;
	}
    /**
     * mTouchY only changes on ACTION_DOWN, so y_changed is the whole drag so far, and each move
     * event adds it again. For example, with a range of 1080 and the finger 540 px above its down
     * point, each move adds 540/1080*0.07 = 0.035. The result is clamped to 0.01–1.
     */
    private void doBrightnessTouch(float y_changed) {
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_BRIGHTNESS)
            return;
        // The first drag seeds the window from the system setting, because the window's
        // screenBrightness starts at a negative "no override" value.
        if (mIsFirstBrightnessGesture) initBrightnessTouch();
        mTouchAction = TOUCH_BRIGHTNESS;
        
        // Scale the vertical move to a brightness step
        float delta = - y_changed / mSurfaceYDisplayRange * 0.07f;

        // Estimate and adjust Brightness
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = Math.min(Math.max(lp.screenBrightness + delta, 0.01f), 1f);
        getWindow().setAttributes(lp);
    }
    /**
     * initial brightness
     */
    private void initBrightnessTouch() {
        // The system setting ranges from 0 to 255 and is scaled to 0–1, so 128 gives about 0.502.
        // A missing setting leaves 0.01, and this runs once per activity instance.
        float brightnesstemp = 0.01f;
        try {
            brightnesstemp = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
        
        // Initialize the layoutParams screen brightness
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightnesstemp;
        getWindow().setAttributes(lp);
        mIsFirstBrightnessGesture = false;
    }
    private void showOverlay(int timeout) {
        showOverlay();
        Message msg = mHandler.obtainMessage(FADE_OUT);
        // A timeout of 0 shows the overlay without scheduling a hide. Otherwise any pending
        // FADE_OUT is replaced, so the timer restarts.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }
    private void showOverlay() {
        mShowing = true;
        bottomLayoutView.setVisibility(View.VISIBLE);
    }
	private void hideOverlay(boolean fromUser){
		// Timer-driven hides fade out, while user taps hide at once. Calls made while the overlay
		// is hidden do nothing.
		if(mShowing){
			if (!fromUser) {
				Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
				bottomLayoutView.startAnimation(animation);
			}
			bottomLayoutView.setVisibility(View.INVISIBLE);
			mShowing = false;
		}

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
				    // Landscape makes the video take the decor height as width and the decor width
				    // as height, pins the overlay to the bottom, shows the stretch button,
				    // unanchors the splash view and auto-hides the overlay. Portrait uses width dh
				    // and height dh/aspectRatio, e.g. 1080/1.75 gives 617. It also cancels any
				    // pending fade and shows the overlay with no timeout.
				    isFullScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
					fullScreenChange(isFullScreen);
					int dw = getWindow().getDecorView().getWidth();
					int dh = getWindow().getDecorView().getHeight();
					RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) bottomVideoView.getLayoutParams();
					RelativeLayout.LayoutParams bottomLayout = (RelativeLayout.LayoutParams) bottomLayoutView.getLayoutParams();
					FrameLayout.LayoutParams videoFrameLayout = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
					RelativeLayout.LayoutParams splashLayout  = (RelativeLayout.LayoutParams) splashView.getLayoutParams();
					if(isFullScreen){
						videoParams.topMargin = 0;
						videoFrameLayout.width = dh;
						videoParams.width = dh;
						videoFrameLayout.height = dw;
						videoParams.height = dw;
						bottomLayout.bottomMargin = 0;
						buttonStretch.setVisibility(View.VISIBLE);
						splashLayout.removeRule(RelativeLayout.BELOW);
						showOverlay(OVERLAY_TIMEOUT);
					}else{
						videoParams.topMargin = (int) getResources().getDimension(R.dimen.video_margin_top);
						videoFrameLayout.width = dh;
						videoParams.width = dh;
						videoParams.height = videoFrameLayout.height = (int) (dh / aspectRatio);
						bottomLayout.bottomMargin = (int) getResources().getDimension(R.dimen.bj_80dp);
						buttonStretch.setVisibility(View.GONE);
						splashLayout.addRule(RelativeLayout.BELOW, R.id.video_view_layout);
						mHandler.removeMessages(FADE_OUT);
						showOverlay();
						Log.i(TAG, " screen width " + dw + " height : " + dh + " videoWidth " + mVideoWidth + " videoHeight "
								+ mVideoHeight);
				}
					mVideoView.setLayoutParams(videoFrameLayout);
					bottomVideoView.setLayoutParams(videoParams);
					bottomLayoutView.setLayoutParams(bottomLayout);
					splashView.setLayoutParams(splashLayout);
					super.onConfigurationChanged(newConfig);
				
	}
	@Override
	public boolean canShowDisconnectDialog() {
		// Returns false whatever the base class returns.
		super.canShowDisconnectDialog();
		return false;
	}
	/**
	 * Entering full screen sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and leaving clears
	 * both.
	 */
	private void fullScreenChange(boolean fullScreen){
		 WindowManager.LayoutParams attrs = getWindow().getAttributes();  
         System.out.println("fullScreen的值:"+fullScreen);       
         if (fullScreen)  
         {  
                 attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;                
                 getWindow().setAttributes(attrs);  
                 getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);     
         }  
         else  
         {  
                 attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);                
                 getWindow().setAttributes(attrs);  
                 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
         }  
	}
	/**
	 * Called from onPrepared for a clamped wide stream while in portrait. It fits the video to the
	 * decor width, so a width of 1080 at ratio 1.75 gives a height of 617 (617.14 truncated).
	 */
	private void setDefaultVideoLayout(){
		int dw = getWindow().getDecorView().getWidth();
		int dh = getWindow().getDecorView().getHeight();
		RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) bottomVideoView.getLayoutParams();
		FrameLayout.LayoutParams videoFrameLayout = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
		videoParams.topMargin = (int) getResources().getDimension(R.dimen.video_margin_top);
		videoFrameLayout.width = dw;
		videoParams.width = dw;
		videoParams.height = videoFrameLayout.height = (int) (dw / aspectRatio);
		
		mVideoView.setLayoutParams(videoFrameLayout);
		bottomVideoView.setLayoutParams(videoParams);
	}

}
