/*
 * Plays one local video file with the ijk player, switches between a portrait window and a
 * landscape full-screen layout, and compresses the file to share it. onCreate reads the path from
 * the intent, wires the controls and calls initIjkPlayer. The player's prepared callback starts a
 * handler loop that refreshes the time labels, seek bar and play button every 500 ms. In landscape
 * a tap shows the overlay, and a delayed FADE_OUT message hides it again. switchScreen requests
 * each orientation change, and onConfigurationChanged then resizes the views according to
 * stretch_flag. Sharing pauses playback and either sends a compressed copy cached earlier or runs
 * CompressTask to make one, add it to the media store and offer it to other apps.
 */
package com.teltelix.cardv.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletro.rtspplayer.IjkVideoView;
import com.teltelix.cardv.R;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.Tools;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.view.CustomerDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJkMediaPlayerActivity extends BaseActivity implements View.OnClickListener{

	private final static String TAG = "IJkMediaPlayerActivity";
	/**
	 * The only touch state the shown code assigns, so a tap ends with mTouchAction still equal to
	 * it.
	 */
	private static final int TOUCH_NONE = 0;
	/**
	 * Milliseconds between showing the overlay in landscape and the FADE_OUT message that hides
	 * it.
	 */
	private static final int OVERLAY_TIMEOUT = 4000;
	private static final int FADE_OUT = 1;
	
	private boolean mDisplayRemainingTime = false;
	private IjkVideoView mVideoView;
	private FrameLayout mSurfaceFrame;
	private View mPlayOverlayHeader;
	private View mOverlayProgress;
	private ImageButton mPlayPause;
	private ImageButton mBackward;
	private ImageButton mForward;
	private ImageButton ib_downLoad;
	private TextView mTime;
	private TextView mLength;
	private SeekBar mSeekbar;
	private ImageView play_stretch;
	private TextView mTitle;
	private TextView mTitleTime;
    private LinearLayout mBt_back;
    private ProgressBar videoLoadingBar;
    private RelativeLayout player_overlay;
    private RelativeLayout video_play_control;
    private ImageButton mClipVideoButton;
    private ImageView landscape_play_stretch;
    
    private String videoName;
	private String videoPath;
	/**
	 * True while the portrait (windowed) layout applies and false for landscape; switchScreen and
	 * onConfigurationChanged keep it in step with the orientation.
	 */
	private boolean stretch_flag = true;
    private int mVideoHeight;
	private int mVideoWidth;
	/**
	 * Set in onDestroy so the self-rescheduling progress runnable stops at its next tick.
	 */
	private Boolean hadDestroy = false;
	private double aspectRatio;
	private boolean mBackPressed;

	private boolean disconnectWifiBeforeShare = false;
	private String compressVideoPath;
	private ProgressDialog mProgressDialog;
	/**
	 * True between onResume and onPause. CompressTask reads it to decide whether a finished
	 * compression may touch the media store and open the share chooser.
	 */
	private boolean canUserInterface;
	private String modifyCompressPath;
	
	/**
	 * Starts true, so the first landscape tap hides the overlay instead of showing it.
	 */
	private boolean mShowing = true;
	private int mTouchAction;
	private int curIndex = 0;
	
	// Listener for remaining time
	private final View.OnClickListener mRemainingTimeListener = new View.OnClickListener()
	{
	    public void onClick(View v)
	    {
	        // Flips the flag and then shows the overlay, which also restarts its fade timer in
	        // landscape.
	        mDisplayRemainingTime = !mDisplayRemainingTime;
	        showOverlay();
	    }
	};
	
	// Listener for seeking
	private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener()
	{
	    public void onStartTrackingTouch(SeekBar seekBar){}
	
	    public void onStopTrackingTouch(SeekBar seekBar) {}
	
	    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	    {
	        // Only user drags seek. The runnable's own setProgress calls pass fromUser false, so
	        // the twice-a-second refresh never causes a seek. Progress is in milliseconds because
	        // onPrepared sets the bar's max to the duration.
	        if(fromUser && mVideoView != null) {
	           mVideoView.seekTo(seekBar.getProgress());
	        }
	    }
	};

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            // FADE_OUT is the only message handled. It hides the overlay with the fade-out
            // animation, because fromUser is false.
            switch (msg.what) {
            case FADE_OUT:
            	hideOverlay(false);
                break;
            }
		}
    };
    
    /**
     * Progress loop that onPrepared starts. It reschedules itself before doing any work, so it
     * keeps ticking while the video is paused or the view is null, and it stops only once
     * hadDestroy is set.
     */
    Runnable runnable= new Runnable() {
		public void run() {
			if(!hadDestroy){
				mHandler.postDelayed(this, 500);
				if(mVideoView == null)
					return;
				if(mVideoView.isPlaying()){
					long Duration = mVideoView.getDuration();
					// The integer division truncates to whole seconds before rounding. For
					// example, 125400 ms gives 125 s, which is shown as "02:05".
					int Cur = Math.round(mVideoView.getCurrentPosition()/1000);
					int Dur = Math.round(Duration / 1000);
					String TimeStr = String.format("%02d:%02d",Cur/60,Cur%60);
					mTime.setText(TimeStr);
					
					TimeStr = String.format("%02d:%02d",Dur/60,Dur%60);
					mLength.setText(TimeStr);
					int m= mVideoView.getCurrentPosition();
					mSeekbar.setProgress(m);
					// Once the position reaches the duration, playback is rewound to the start and
					// paused, so the next press of play begins again from zero.
					if(mVideoView.getCurrentPosition() >= Duration){
						//播放完成了
						mVideoView.seekTo(0);
						mVideoView.pause();
					}
				}
				// Runs on every tick, even when paused, so the button icon follows pauses and
				// starts made by onPause, onResume or the completion callback.
				updatePlayBtn();
			}
		}
	};
	
	private final View.OnClickListener mPlayPauseListener = new View.OnClickListener()
	{
	    public void onClick(View v)
	    {
	    	// Toggles playback, then showOverlay refreshes the icon and, in landscape only,
	    	// restarts the four-second hide timer.
	    	if(mVideoView != null){
	    		if(mVideoView.isPlaying()){
	    			mVideoView.pause();
	    		}else{
	    			mVideoView.start();
	    		}
	    	}
	        showOverlay();
	    }
	};
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijkmedia_player);
        Intent mIntent = getIntent();
    	// The path is required: new File(videoPath) a few lines down and play() both depend on it.
    	videoPath = mIntent.getStringExtra("FilePath");
    	videoName = mIntent.getStringExtra("FileName");

        mPlayOverlayHeader = findViewById(R.id.media_player_overlay_header);
        mOverlayProgress = findViewById(R.id.media_progress_overlay);
        video_play_control = (RelativeLayout)findViewById(R.id.media_video_play_control);
        mTitle = (TextView)findViewById(R.id.media_title_date);
        mTitleTime = (TextView)findViewById(R.id.media_title_time);
        
        String title = new File(videoPath).getName();
    	// The title keeps the full file name unless this character is found. Only then is the name
    	// cut before its last occurrence and passed to Utils.paserTime for the time label.
    	int dotIndex = title.lastIndexOf(46);

    	if (dotIndex != -1) {
    	    title = title.substring(0, dotIndex);
    	    mTitleTime.setText(Utils.paserTime(this,title));
    	}
        
			
        mTitle.setText(title);
        mTime = (TextView)findViewById(R.id.media_time_current);
        mTime.setOnClickListener(mRemainingTimeListener);
        mLength = (TextView)findViewById(R.id.media_player_overlay_length);
        mLength.setOnClickListener(mRemainingTimeListener);
        mPlayPause = (ImageButton)findViewById(R.id.media_player_overlay_play);
        mPlayPause.setOnClickListener(mPlayPauseListener);
        mBackward = (ImageButton)findViewById(R.id.media_player_overlay_backward);
        // Backward and forward stay hidden and get no listeners.
        mBackward.setVisibility(View.GONE);
        mForward = (ImageButton)findViewById(R.id.media_player_overlay_forward);
        mForward.setVisibility(View.GONE);
        player_overlay = (RelativeLayout)findViewById(R.id.media_player_overlay);
        ib_downLoad = (ImageButton)findViewById(R.id.media_player_overlay_download);
        ib_downLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareVideo();
			}
		});
        // The download button's image is replaced so that it serves as the share button.
        ib_downLoad.setBackgroundResource(R.drawable.shared);
        
        videoLoadingBar = (ProgressBar)findViewById(R.id.media_video_loading);
        // Hidden here, but initIjkPlayer makes it visible again straight away until the player is
        // prepared or fails.
        videoLoadingBar.setVisibility(View.GONE);
      
        mClipVideoButton = (ImageButton)findViewById(R.id.media_crop_video);
        mClipVideoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//切换到视频剪切界面
				Intent intent = new Intent(IJkMediaPlayerActivity.this,ClipVideoActivity.class);
				intent.putExtra("filePath", videoPath);
				intent.putExtra("fileName", videoName);
				// finish() makes onStop see isFinishing(), so this player is released while the
				// clip screen takes over the file.
				startActivity(intent);
				finish();
			}
		});
        
        mBt_back = (LinearLayout)findViewById(R.id.media_action_back);
        mBt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In landscape, back first returns to portrait through switchScreen; only in any
				// other orientation does it close the screen.
				if(getScreenOrientation() == 0){//0表示横屏
					switchScreen();
				}else{
					finish();
				}
			}
		});
        
        
        // The same dialog is reused by CompressTask, which replaces this message with the
        // compression text in onPreExecute. onDestroy dismisses it.
        mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.photo_captureing));
		mProgressDialog.setCancelable(false);
		
        play_stretch = (ImageView)findViewById(R.id.media_play_stretch);
        play_stretch.setOnClickListener(this);
        landscape_play_stretch = (ImageView)findViewById(R.id.media_new_play_stretch);
        landscape_play_stretch.setOnClickListener(this);
        
        mSeekbar = (SeekBar)findViewById(R.id.media_player_overlay_seekbar);
        mSeekbar.setOnSeekBarChangeListener(mSeekListener);
        
        mSurfaceFrame = (FrameLayout)findViewById(R.id.media_surface_frame);
        
        //初始化ijkPlayer
        mVideoView = (IjkVideoView)findViewById(R.id.video_view);
        initIjkPlayer();
        
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag makes a compression that finishes while the screen is hidden skip the
		// media store insert and the share. The compressed file stays on disk, so the next share
		// sends it directly.
		canUserInterface=false;
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		canUserInterface=true;
		// Resumes what onPause paused. On the first launch it also runs right after play() has
		// already called start().
		if(!mVideoView.isPlaying()){
			mVideoView.start();
		}
	}

    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        // The player is released when leaving, by back or by finish(). Otherwise it is kept so
        // onResume can start it again.
        if (mBackPressed || isFinishing()) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
        IjkMediaPlayer.native_profileEnd();
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The runnable is not removed from the handler; it sees this flag and stops rescheduling
        // itself.
        hadDestroy = true;
        mProgressDialog.dismiss();
        Log.i(TAG,"IJkMediaPlayerActivity onDestroy !!! ");
    }
    
    
    private void initIjkPlayer(){
    	// The bar stays visible until onPrepared or onError hides it.
    	videoLoadingBar.setVisibility(View.VISIBLE);
    	// init player
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Paired with native_profileEnd, which onStop calls on every stop.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        
    	mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener()
		{ 
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) 
			{
				return false;
		 	}
		});
		
		mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener()
		{
			public void onCompletion(IMediaPlayer mp) 
			{
		 		// Pins the bar and the current-time label to the full length when playback ends.
		 		// The label uses the same truncated seconds as the runnable.
		 		mSeekbar.setProgress(mVideoView.getDuration());
		 		mPlayPause.setBackgroundResource(R.drawable.ic_play);
				
				int Dur = Math.round(mVideoView.getDuration() / 1000);
				String TimeStr = String.format("%02d:%02d",Dur/60,Dur%60);
				mTime.setText(TimeStr);
				
				 Log.i(TAG,"Video play Completion !!!");
			}
		});
		
		mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(IMediaPlayer mediaPlayer) {
				
				mVideoWidth = mediaPlayer.getVideoWidth();
				mVideoHeight = mediaPlayer.getVideoHeight();
				// Caps wide ratios at 1.75. For example, 1920x1080 gives 1.777…, which is above
				// the bound and so is stored as 1.75, while 640x480 keeps 1.333…. A height of zero
				// makes the division infinite, which is also capped.
				aspectRatio= (double) mVideoWidth / (double) mVideoHeight;
				if(aspectRatio > 1.7666666666666666){
					aspectRatio = 1.75;
				}
				videoLoadingBar.setVisibility(View.GONE);
				// Seek bar units are milliseconds, matching getCurrentPosition and seekTo.
				mSeekbar.setMax(mVideoView.getDuration());
				// The first tick comes one second after preparation; later ticks come every 500
				// ms.
				mHandler.postDelayed(runnable, 1000);
				Log.i(TAG," VideoWidth : "+mVideoWidth+" VideoHeight : "+mVideoHeight);
			}
		});
		
		mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				videoLoadingBar.setVisibility(View.INVISIBLE);
				// Returning false leaves the error to the player's own handling after the toast.
				Toast.makeText(IJkMediaPlayerActivity.this, getResources().getString(R.string.play_file_error), Toast.LENGTH_LONG).show();
				return false;
			}

		});
    	
    	mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
    		public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
				return false;
			}
        });
    	
    	// Called last so that every listener is attached before the path is set and playback
    	// starts.
    	play();
    }
    
    private void showAlertWhenError() {
		// Modal dialog whose only button closes the screen. It cannot be cancelled, so the user
		// must confirm.
		new CustomerDialog(this).builder().setTitle(getResources().getString(R.string.tip))
		.setMsg(getResources().getString(R.string.video_file_is_error)).setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.conform), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}).show();
	}
	
	private void play(){
		if(videoPath != null){
			// With a null path nothing is set or started, and the loading bar from initIjkPlayer
			// stays visible.
			mVideoView.setRealLiving(false);
			mVideoView.setVideoPath(videoPath);
			mVideoView.start();
		}
	}
	
	
	private void ReleasePlayer() {
        // Stops and releases the view, and then ends the native profiling that initIjkPlayer
        // began.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            IjkMediaPlayer.native_profileEnd();
        }
    }

	
	
	private void showOverlay(){
		
		// Only landscape gets the timed overlay. In portrait the overlay stays as the layout shows
		// it, and only the play icon is refreshed.
		if(getScreenOrientation() == 0)	{//0表示横屏
			showOverlay(OVERLAY_TIMEOUT);
		}
		updatePlayBtn();
	}

	private void updatePlayBtn(){
		mPlayPause.setBackgroundResource(mVideoView.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
	}
	
	private void showOverlay(int timeout) {
        // Makes the header, control bar and progress area visible if they were hidden. A non-zero
        // timeout replaces any pending FADE_OUT, so each call pushes the hide back to a full
        // timeout.
        if (!mShowing) {
        	mShowing = true;
        	mPlayOverlayHeader.setVisibility(View.VISIBLE);
        	player_overlay.setVisibility(View.VISIBLE);
            mOverlayProgress.setVisibility(View.VISIBLE);
        }
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    private void hideOverlay(boolean fromUser) {
        // Views are hidden only if they are showing. User taps hide them at once, and only the
        // timed FADE_OUT path plays the fade-out animation first.
        if (mShowing) {
            if (!fromUser) {
                mPlayOverlayHeader.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                mOverlayProgress.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                mPlayPause.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

            }
            mPlayOverlayHeader.setVisibility(View.INVISIBLE);
            mOverlayProgress.setVisibility(View.INVISIBLE);
            player_overlay.setVisibility(View.INVISIBLE);
            mShowing = false;
        }
    }
    
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
        // A down event resets the touch state, and an up event with no other action counts as a
        // tap. In landscape that tap toggles the overlay; in portrait taps do nothing here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchAction = TOUCH_NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchAction == TOUCH_NONE) {
                	if(getScreenOrientation() == 0){//0表示横屏                		
                		if (!mShowing)
                			showOverlay();
                		else
                			hideOverlay(true);
                	}
                }
                break;
        }
        return (mTouchAction != TOUCH_NONE);
    }
    
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int getScreenOrientation(){
    	// Combines the rotation with the current display shape to find the device's natural
    	// orientation, then maps it to an ActivityInfo orientation. Callers test only for 0, so
    	// every other result counts as not landscape.
    	WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		int rot = getScreenRotation();  
		boolean defaultWide = display.getWidth() > display.getHeight();  
		if (rot == Surface.ROTATION_90 || rot == Surface.ROTATION_270) {  
			// At 90° or 270° the current shape is the opposite of the natural one. For example, a
			// phone turned sideways reports 1920x1080 at ROTATION_90, so it is marked naturally
			// tall and the method returns landscape.
			defaultWide = !defaultWide;  
		}  
		if (defaultWide) {  
			switch (rot) {  
				case Surface.ROTATION_0:  
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; 
				case Surface.ROTATION_90: 
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				case Surface.ROTATION_180:  
				// The 180° and 270° rotations give 8 or 9 on API 8 and above, never 0, so the back
				// button and taps treat these rotations as not landscape.
				if (android.os.Build.VERSION.SDK_INT >= 8) {  
				return 8;
				} else {  
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}  
				case Surface.ROTATION_270:  
				if (android.os.Build.VERSION.SDK_INT >= 8) {
				return 9;
				} else {  
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}  
			}  
		} else {  
			switch (rot) {  
				case Surface.ROTATION_0:  
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				case Surface.ROTATION_90:   
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				case Surface.ROTATION_180:  
				if (android.os.Build.VERSION.SDK_INT >= 8) {  
				return 9;
				} else {  
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;  
				}  
				case Surface.ROTATION_270:  
				if (android.os.Build.VERSION.SDK_INT >= 8) {  
				return 8;
				} else {  
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;    
				}  
			}  
		}  
		// Reached only when the rotation matches none of the four Surface constants.
		return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
    
    /**
     * 得到屏幕的旋转角度
     */
    private int getScreenRotation() {
    	// Rotation as a Surface constant. It is read through reflection on API 8 and above; if
    	// that call throws, the exception is swallowed and 0 is returned.
    	WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int rotation  = 0;
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                Method getRotationMethod = display.getClass().getDeclaredMethod("getRotation");
                rotation = (Integer) getRotationMethod.invoke(display);
            } catch (Exception e) {
            }
        } else {
            rotation = display.getOrientation();
        }
        return rotation;
    }

    /**
    *做全屏切换.
    */
    private void fullScreenChange(boolean fullScreen){
        // Full screen sets FLAG_FULLSCREEN in the window attributes and adds
        // FLAG_LAYOUT_NO_LIMITS; leaving full screen clears both.
        WindowManager.LayoutParams attrs =getWindow().getAttributes();
        System.out.println("fullScreen的值:"+fullScreen);
        if(fullScreen){
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }else{
            attrs.flags&=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	Log.i(TAG, "MediaPlayerActivity onConfigurationChanged !");
    	
    	// 检测实际的横竖屏
    	boolean landscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    	// Full screen follows the orientation in the current resources, while the layout below
    	// follows newConfig.
    	fullScreenChange(landscape);
    	
    	// Any orientation other than portrait or landscape leaves stretch_flag at its earlier
    	// value.
    	if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			stretch_flag = true;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			stretch_flag = false;
		}
    	// 重置控制栏
        if (stretch_flag) {
        	// Portrait: marks the overlay as showing, restores the surface top margin and control
        	// margins, shows both the stretch and clip buttons, and hides the landscape stretch
        	// button.
        	mShowing = true;
        	
        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurfaceFrame.getLayoutParams();
        	params.topMargin =(int)getResources().getDimension(R.dimen.video_margin_top);
        	mSurfaceFrame.setLayoutParams(params);
        	params = (RelativeLayout.LayoutParams) player_overlay.getLayoutParams();
        	params.bottomMargin =(int)getResources().getDimension(R.dimen.playcontrol_margin_bottom);
        	player_overlay.setLayoutParams(params);
        	changeBottomViewLayout(false);
        	mPlayOverlayHeader.setVisibility(View.VISIBLE);
            player_overlay.setVisibility(View.VISIBLE);
            play_stretch.setVisibility(View.VISIBLE);
			play_stretch.setVisibility(View.VISIBLE);
            mClipVideoButton.setVisibility(View.VISIBLE);
            landscape_play_stretch.setVisibility(View.INVISIBLE);
			
		} else{
			// Landscape: the surface moves to the top edge, the control bar sits near the bottom,
			// and the clip and portrait stretch buttons are removed from layout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurfaceFrame.getLayoutParams();
			params.topMargin = 0;
        	mSurfaceFrame.setLayoutParams(params);
        	params = (RelativeLayout.LayoutParams) player_overlay.getLayoutParams();
        	params.bottomMargin =(int)getResources().getDimension(R.dimen.bj_10dp);
        	player_overlay.setLayoutParams(params);
			changeBottomViewLayout(true);
			mPlayOverlayHeader.setVisibility(View.VISIBLE);
            player_overlay.setVisibility(View.VISIBLE);
            play_stretch.setVisibility(View.GONE);
            mClipVideoButton.setVisibility(View.GONE);
            landscape_play_stretch.setVisibility(View.VISIBLE);
			
		}
        
        // Cancels any pending hide, so after a rotation the overlay stays visible until the next
        // landscape tap.
        mHandler.removeMessages(FADE_OUT);

		/** 确保视频不能超出屏幕外 */
		changeSurfaceSize();

		super.onConfigurationChanged(newConfig);
	}
    
  //确保视频不能超出屏幕外 
    private void changeSurfaceSize() {
    	
    	// Sizes the video view from the decor view's current size. The width is the decor height
    	// in both layouts.
    	int dw = getWindow().getDecorView().getWidth();  // 屏幕宽度  
        int dh = getWindow().getDecorView().getHeight();
        DisplayMetrics dm = Tools.getOutMetrice();
    	float deviceMidu = dm.density;
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();      
        if(stretch_flag){
        	lp.width = dh;
        	// Portrait height is a fixed 205 dp converted with the screen density; for example,
        	// density 3 gives 615 px.
        	lp.height = (int) (205 * deviceMidu);
        }else{
	        lp.width = dh;
	        // The decor height becomes the width and the decor width the height, so a 1080x1920
	        // reading gives a 1920 px wide, 1080 px tall view.
	        lp.height = dw;
        }
        mVideoView.setLayoutParams(lp);
        mSurfaceFrame.invalidate();
	}
    
    private void changeBottomViewLayout(boolean isFullScreen){
    	// Sets the spacing above the progress area and around the control bar for the full-screen
    	// or windowed layout. Both parameter objects are written back at the end of the method.
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOverlayProgress.getLayoutParams();
    	RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) video_play_control.getLayoutParams();
    	if(isFullScreen){			
			params.topMargin =(int)getResources().getDimension(R.dimen.bj_30dp);
			params2.topMargin =(int)getResources().getDimension(R.dimen.bj_20dp);
			params2.bottomMargin =(int)getResources().getDimension(R.dimen.bj_20dp);
		} else {
			// Windowed mode also forces the progress area visible, undoing any earlier landscape
			// hide.
			mOverlayProgress.setVisibility(View.VISIBLE);
			params.topMargin =(int)getResources().getDimension(R.dimen.bj_0_5dp);
			params2.topMargin =(int)getResources().getDimension(R.dimen.bj_50dp);
			params2.bottomMargin =(int)getResources().getDimension(R.dimen.top_status_height);
		}
    	mOverlayProgress.setLayoutParams(params);
    	video_play_control.setLayoutParams(params2);
    }


	//切换视频成全屏或窗口模式
    private void switchScreen(){
    	// Only the flag and the requested orientation change here. The layout work happens when
    	// the resulting configuration change reaches onConfigurationChanged.
    	if(stretch_flag){
			stretch_flag = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			stretch_flag = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
    }
    
	@Override
	public void onClick(View v) {
		int id = v.getId();
    	// Both the portrait and landscape stretch buttons toggle the orientation; any other view
    	// id is ignored.
    	switch (id) {
    	case R.id.media_play_stretch:
    	case R.id.media_new_play_stretch:
    		switchScreen();
    		break;
    	}
	}
	
	/**
	 * Compresses videoPath into compressVideoPath off the main thread. shareVideo must set
	 * compressVideoPath before execute(). The result is handled on the main thread.
	 */
	private class CompressTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// While the screen is paused the file is left in place and nothing is registered or
			// shared, but playback resumes and the dialog closes below.
			if (canUserInterface) 
			{
				File compressFile = new File(compressVideoPath);
				if (compressFile.exists()) 
				{
					// A file that can't be read or has no duration is neither added nor shared, and
					// is deleted so that the next share compresses again.
					try {
					// 更新下媒体库
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					retriever.setDataSource(compressVideoPath);
					// The duration comes back in milliseconds as a string.
					String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);	
					// This whole-second value is only logged; the media store receives the raw
					// millisecond string converted to an int.
					int d = Integer.valueOf(duration) / 1000;
					Log.i("video length = ", d + "");
					 
					ContentResolver contentResolver = getContentResolver();
					ContentValues cv = new ContentValues();
					cv.put(MediaStore.Video.Media.SIZE,new File(compressVideoPath).length());
					cv.put(MediaStore.Video.Media.DURATION,Integer.valueOf(duration));
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
						cv.put(MediaStore.Video.Media.DATA,compressVideoPath);
					} else {
						// From Android 10 no path can be given: the entry gets the file's name and bytes.
						cv.put(MediaStore.Video.Media.DISPLAY_NAME,compressFile.getName());
					}
					Uri video_table=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					// Before Android 10 the row points at the file path. From Android 10 the row
					// has no path, so the bytes are copied into the new entry's stream before the
					// update.
					Uri newAdd  = contentResolver.insert(video_table,cv);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						OutputStream out = contentResolver.openOutputStream(newAdd);
						Files.copy(compressFile.toPath(), out);
						out.close();
					}
					// The update writes the same values again. The share happens only if exactly
					// one row changed.
					int n =contentResolver.update(newAdd,cv,null, null);
					if (n==1) 
					{
						Intent share = new Intent(Intent.ACTION_SEND);
						// The shared URI comes from FileProvider for the temp file, not the media
						// store row, and the read grant lets the receiving app open it.
						share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(IJkMediaPlayerActivity.this, "com.teltelix.cardv.fileprovider", compressFile));
						share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						share.setType("video/*");
						startActivity(Intent.createChooser(share, "分享"));
					}
					} catch (IOException | RuntimeException e) {
						compressFile.delete();
					}
				}
			}
			
			// Playback that shareVideo paused always resumes here, whether compression succeeded
			// or not.
			if(!mVideoView.isPlaying()){
				mVideoView.start();
			}
			
			// The dialog is hidden, not dismissed, so the same instance can be shown again by the
			// next share.
			mProgressDialog.hide();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the background work starts; the dialog cannot be cancelled, so the user
			// waits for the result.
			mProgressDialog.show();
			mProgressDialog.setMessage(getResources().getString(R.string.compress_video));
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			String tureFilePathString = videoPath;

			com.leixiaohua1020.sffmpegandroidtranscoder.MainActivity ffmpegCmd=new com.leixiaohua1020.sffmpegandroidtranscoder.MainActivity();
			// Blocks this worker thread until the compressor returns; success is judged only by
			// whether the output file exists in onPostExecute.
			ffmpegCmd.compressVideo(tureFilePathString, compressVideoPath);
			return null;
		}
	}
	
	/**
	 * 分享视频
	 */
	private void shareVideo(){
		// Paused here; CompressTask resumes playback, and on the direct-share path onResume
		// restarts it.
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		}

		String videoPath = this.videoPath;
		//视频压缩保存路径
		//1.建立临时文件
		File tempFile = new File(Const.TEMP_VIDEO);
		if (!tempFile.exists()) 
		{
			// mkdir creates only the last directory, so the parent of Const.TEMP_VIDEO must
			// already exist.
			tempFile.mkdir();
		}
		//2.获取文件名
		Uri uri = Uri.parse(videoPath);
		String filePath = uri.getPath();
		String[] ss = filePath.split("/");
		String videoName = ss[ss.length-1];
		String videoName1 = videoName.split("\\.")[0];
		String outputPath = tempFile.getAbsolutePath() + "/" + videoName1 + ".mp4";
		modifyCompressPath = tempFile.getAbsolutePath()+ "/compress1.mp4";
		
		// 检查是否已经存在的
		final File oldFile = new File(outputPath);
		// Stored in the field so that CompressTask writes to, and later reads, the same path.
		compressVideoPath = outputPath;
		// An existing compressed copy is shared as is; otherwise one is made.
		if(!oldFile.exists())
		{
			// 这里就开始压缩吧
			//执行异步任务
			// 先清除所有的其他的压缩文件的视频
			File tmpFiles = new File(tempFile.getAbsolutePath());
			// Every file in the temp directory is deleted first, so at most one compressed video
			// is kept at a time.
			File[] deleteFiles = tmpFiles.listFiles();
			for (File deleteFile : deleteFiles) 
			{
				deleteFile.delete();
			}
			
			CompressTask compressTask = new CompressTask();
			compressTask.execute();
		}
		else 
		{
			// 直接进行分享
			File compressFile = new File(compressVideoPath);
			if (compressFile.exists()) 
			{
				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(IJkMediaPlayerActivity.this, "com.teltelix.cardv.fileprovider", compressFile));
						share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				share.setType("video/mp4");
				startActivity(Intent.createChooser(share, "分享"));
			}
		}
	}
}
