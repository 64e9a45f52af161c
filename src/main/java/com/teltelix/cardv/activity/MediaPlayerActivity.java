/*
 * Plays one local video file, whose path and name arrive as intent extras, through a MediaPlayer
 * drawn on a SurfaceView, with a seek bar, a play/pause overlay, portrait/landscape switching and
 * sharing of a compressed copy. Playback starts from whichever comes second of surface creation
 * and resume: surfaceCreated plays when canUserInterface is already true, and the delayed runnable
 * in onResume plays when isSurfaceCreated is already true. Pause and surfaceDestroyed save the
 * position in curIndex so the next Play resumes there. onPrepared starts a one-second runnable
 * that refreshes the time labels and seek bar. Sharing either reuses an existing temp mp4 or
 * clears the temp folder and runs CompressTask, whose result goes into MediaStore before the
 * chooser opens.
 */
package com.teltelix.cardv.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.teltelix.cardv.R;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.Tools;
import com.teltelix.cardv.view.CustomerDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class MediaPlayerActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "MediaPlayerActivity";
	
	private SurfaceHolder surfaceHolder;
	private FrameLayout mSurfaceFrame;
	private SurfaceView surfaceView;
	private MediaPlayer mMediaPlayer;

	private boolean mDisplayRemainingTime = false;
	private TextView mLength;
	private TextView mTime;
	private TextView mTitle, mTitleTime;
	private View mPlayOverlayHeader;
	private View mOverlayProgress;
	private ImageButton mPlayPause;
	private ImageButton mBackward;
	private LinearLayout mBt_back;
	private SeekBar mSeekbar;
	private String compressVideoPath;
	private ProgressDialog mProgressDialog;
	private ImageView play_stretch, landscape_play_stretch;
	private RelativeLayout video_play_control;
	/**
	 * True selects the portrait layout with a fixed-height surface and false the full-screen
	 * landscape one; switchScreen flips it and onConfigurationChanged resets it from the new
	 * orientation.
	 */
	private boolean stretch_flag = true;
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Once set by onDestroy, the position runnable stops posting itself again.
	 */
	private Boolean hadDestroy = false;
	private ImageButton mForward, ib_downLoad, mClipVideoButton;
	private ProgressBar videoLoadingBar;
	private boolean disconnectWifiBeforeShare = false;
	private RelativeLayout player_overlay;
	/**
	 * Tracks whether the overlay is shown; it starts true because the overlay views are visible
	 * when the layout loads.
	 */
	private boolean mShowing = true;
	private String modifyCompressPath;
	private String videoPath;
	private String videoName;
	/**
	 * Set and cleared by MyCallBack; onResume and onRestart read it to decide whether a live
	 * surface exists.
	 */
	private boolean isSurfaceCreated = false;
	/**
	 * Playback position in milliseconds, fed to Play and then to seekTo; 0 on first play.
	 */
	private int curIndex = 0;
	/**
	 * Milliseconds before the landscape overlay fades out after it was last shown.
	 */
	private static final int OVERLAY_TIMEOUT = 4000;

	private static final int FADE_OUT = 1;
	/**
	 * True only between onResume and onPause; it gates playback in surfaceCreated and the share
	 * step in CompressTask.
	 */
	private boolean canUserInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_player);
		Intent mIntent = getIntent();
		videoPath = mIntent.getStringExtra("FilePath");
		videoName = mIntent.getStringExtra("FileName");

		mPlayOverlayHeader = findViewById(R.id.media_player_overlay_header);
		mOverlayProgress = findViewById(R.id.media_progress_overlay);
		video_play_control = (RelativeLayout) findViewById(R.id.media_video_play_control);
		mTitle = (TextView) findViewById(R.id.media_title_date);
		mTitleTime = (TextView) findViewById(R.id.media_title_time);
		// The title is the file name without its extension, and the am/pm label is set only when
		// the name has a dot.
		String title = new File(videoPath).getName();
		int dotIndex = title.lastIndexOf('.');
		if (dotIndex != -1) {
			title = title.substring(0, dotIndex);
			mTitleTime.setText(paserTime(title));
		}
		mTitle.setText(title);
		// Position and remaining time
		mTime = (TextView) findViewById(R.id.media_time_current);
		mTime.setOnClickListener(mRemainingTimeListener);
		mLength = (TextView) findViewById(R.id.media_player_overlay_length);
		mLength.setOnClickListener(mRemainingTimeListener);

		// the buttons
		mPlayPause = (ImageButton) findViewById(R.id.media_player_overlay_play);
		mPlayPause.setOnClickListener(mPlayPauseListener);
		mBackward = (ImageButton) findViewById(R.id.media_player_overlay_backward);
		// Seeking is done only through the seek bar, so the step buttons stay hidden.
		mBackward.setVisibility(View.GONE);
		mForward = (ImageButton) findViewById(R.id.media_player_overlay_forward);
		mForward.setVisibility(View.GONE);

		player_overlay = (RelativeLayout) findViewById(R.id.media_player_overlay);
		ib_downLoad = (ImageButton) findViewById(R.id.media_player_overlay_download);
		ib_downLoad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareVideo();
			}
		});
		ib_downLoad.setBackgroundResource(R.drawable.shared);

		videoLoadingBar = (ProgressBar) findViewById(R.id.media_video_loading);
		videoLoadingBar.setVisibility(View.GONE);

		mClipVideoButton = (ImageButton) findViewById(R.id.media_crop_video);
		mClipVideoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent cropIntent = new Intent(MediaPlayerActivity.this,
						ClipVideoActivity.class);
				cropIntent.putExtra("filePath", videoPath);
				cropIntent.putExtra("fileName", videoName);
				startActivity(cropIntent);
				// Finishing here means leaving the clip screen does not return to this player.
				finish();
			}
		});

		mBt_back = (LinearLayout) findViewById(R.id.media_action_back);
		mBt_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In landscape, back first rotates to portrait; only a portrait back closes the
				// screen.
				if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					switchScreen();
				} else {
					finish();
				}
			}
		});

		// Shown while CompressTask runs; onPreExecute swaps in the compression message.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(
				R.string.photo_captureing));
		mProgressDialog.setCancelable(false);

		play_stretch = (ImageView) findViewById(R.id.media_play_stretch);
		play_stretch.setOnClickListener(this);
		landscape_play_stretch = (ImageView) findViewById(R.id.media_new_play_stretch);
		landscape_play_stretch.setOnClickListener(this);
		// Seekbar
		mSeekbar = (SeekBar) findViewById(R.id.media_player_overlay_seekbar);
		mSeekbar.setOnSeekBarChangeListener(mSeekListener);

		surfaceView = (SurfaceView) findViewById(R.id.media_surface);
		mSurfaceFrame = (FrameLayout) findViewById(R.id.media_surface_frame);
		// One player serves the whole activity: Play reuses it through reset, and only onDestroy
		// releases it.
		mMediaPlayer = new MediaPlayer();
		createSurface();
	}

	private void createSurface() {
		surfaceHolder = surfaceView.getHolder();
		// Each call adds one more callback to the holder; onRestart calls this only while no
		// surface is live.
		surfaceHolder.addCallback(new MyCallBack());
	}
	
	/**
	 * 视频文件无法播放时弹出提示，确认后关闭页面
	 */
	private void showAlertWhenError() {
		// Play calls this only for an IOException from setDataSource; errors during asynchronous
		// preparation go to the OnErrorListener there instead, which shows nothing.
		new CustomerDialog(this)
		.builder()
		.setTitle(getResources().getString(R.string.tip))
		.setMsg(getResources().getString(R.string.video_file_is_error))
		.setCancelable(false)
		.setPositiveButton(
				getResources().getString(R.string.conform),
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				}).show();
	}

	/**
	 * 显示上下午
	 * 
	 * @param time
	 */
	private String paserTime(String time) {
		String s;

		// Defaults to hour 12, so an empty name, or one shorter than 12 characters, whose
		// substring throws and is swallowed, yields pm 12.
		String sHour = "12";
		try {
			if (TextUtils.isEmpty(time)) {
				sHour = "12";
			} else {
				// The hour is read from the characters at index 10 and 11 of the name without its
				// extension.
				sHour = time.substring(10, 12);
			}
		} catch (Exception e) {
		}

		int hour = Integer.parseInt(sHour, 10);

		// Hours below 12 count as morning, with 0 shown as 12. For example, 12 shows pm 12 and 14
		// shows pm 2.
		if (hour < 12) {
			if (hour == 0) {
				hour = 12;
			}
			s = getResources().getString(R.string.am) + hour
					+ getResources().getString(R.string.hour);
		} else {
			if (hour > 12) {
				hour = hour - 12;
			}
			s = getResources().getString(R.string.pm) + hour
					+ getResources().getString(R.string.hour);
		}
		return s;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before pausing so a surface callback or finished compression arriving while
		// paused neither starts playback nor opens the share chooser.
		canUserInterface=false;
		Pause();
		updatePlayBtn();
	}

	@Override
	protected void onResume() {
		super.onResume();
		canUserInterface=true;
		// Play is called from this delayed runnable if the surface already exists when it runs,
		// and otherwise from surfaceCreated. It always re-prepares from curIndex, so a resume continues
		// from the position saved by Pause or surfaceDestroyed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isSurfaceCreated){
					Play(curIndex);
				}
			}
		}, 10);

		// Play only prepares asynchronously, so this shows the play icon until onPrepared
		// refreshes it.
		updatePlayBtn();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!isSurfaceCreated) {
			createSurface();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the flag first stops the position runnable; ReleasePlayer then nulls
		// mMediaPlayer.
		hadDestroy = true;
		ReleasePlayer();
		mProgressDialog.dismiss();
		Log.i(TAG, "MediaPlayerActivity onDestroy !");
	}

	private void ReleasePlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void Pause() {
		// Only a playing player records its position, so a player paused by the user keeps the
		// curIndex saved earlier.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			curIndex = mMediaPlayer.getCurrentPosition();
			mMediaPlayer.pause();
		}
	}

	private void Play(final int currentPosition) {
		if (videoPath != null && new File(videoPath).exists()) {
			try {
				// reset returns the reused player to idle so a new data source can be set on each
				// resume.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(videoPath);
				// Attaches the current holder; Play expects a live surface, which both callers
				// check first.
				mMediaPlayer.setDisplay(surfaceView.getHolder());
				// With looping on, playback restarts at the end instead of stopping.
				mMediaPlayer.setLooping(true);
				// Preparation runs in the background; the listeners below are registered before
				// Play returns, and the player delivers its callbacks to the main thread that
				// created it.
				mMediaPlayer.prepareAsync();
				videoLoadingBar.setVisibility(View.VISIBLE);

				mMediaPlayer
						.setOnPreparedListener(new OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								// Seek before start so playback resumes at the saved position,
								// e.g. 0 on first play or 42000 ms after a pause at 42 s.
								mp.seekTo(currentPosition);
								mp.start();
								updatePlayBtn();

								mVideoWidth = mp.getVideoWidth();
								mVideoHeight = mp.getVideoHeight();
								videoLoadingBar.setVisibility(View.GONE);
								long mediaLength = mp.getDuration();
								// The seek bar's range is the duration in milliseconds, so its
								// progress values pass straight to seekTo.
								mSeekbar.setMax((int) mediaLength);
								// Starts the one-second refresh loop of the time labels and seek
								// bar.
								mHandler.postDelayed(runnable, 1000);
								Log.i(TAG, " MediaPlayerActivity setOnPreparedListener ! MediaDuration: "
												+ mediaLength
												+ " VideoPath " + videoPath);
							}
						});
				mMediaPlayer.setOnInfoListener(new OnInfoListener() {
					@Override
					public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
						return false;
					}
				});
				mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
					}
				});
				mMediaPlayer.setOnErrorListener(new OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
						return false;
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
				showAlertWhenError();
			}

		} else {
			// A missing file shows nothing and leaves the player idle; only the log records it.
			Log.i(TAG, " 当前文件不存在 " + videoPath);
		}
	}

	private void showOverlay() {
		// The overlay auto-hides only in landscape; in portrait this just refreshes the play
		// button.
		if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			showOverlay(OVERLAY_TIMEOUT);
		updatePlayBtn();
	}

	private void updatePlayBtn() {
		mPlayPause
				.setBackgroundResource(mMediaPlayer.isPlaying() ? R.drawable.ic_pause
						: R.drawable.ic_play);
	}

	/**
	 * show overlay
	 * 
	 * @param timeout
	 */
	private void showOverlay(int timeout) {
		// Views are made visible only when hidden, but the fade-out is rescheduled on every call.
		if (!mShowing) {
			mShowing = true;
			mPlayOverlayHeader.setVisibility(View.VISIBLE);
			player_overlay.setVisibility(View.VISIBLE);
			mOverlayProgress.setVisibility(View.VISIBLE);
		}
		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			// Removing the pending message first makes repeated calls restart the 4000 ms timer
			// instead of queuing several fade-outs.
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * hide overlay
	 * 
	 */
	private void hideOverlay(boolean fromUser) {
		if (mShowing) {
			// A timer-driven hide fades the views out; a hide from a tap is instant.
			if (!fromUser) {
				mPlayOverlayHeader.startAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_out));
				mOverlayProgress.startAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_out));
				mPlayPause.startAnimation(AnimationUtils.loadAnimation(this,
						android.R.anim.fade_out));
			}
			mPlayOverlayHeader.setVisibility(View.INVISIBLE);
			mOverlayProgress.setVisibility(View.INVISIBLE);
			player_overlay.setVisibility(View.INVISIBLE);
			mShowing = false;
		}
	}

	/**
	 * 隐藏控制条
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

	/**
	 * 刷新播放位置
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!hadDestroy) {
				// The loop posts itself again before checking state, so it keeps running while
				// paused and only the labels stop changing.
				mHandler.postDelayed(this, 1000);
				if (mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
					long mediaLength = mMediaPlayer.getDuration();
					int currentTime = 0;
					int mlength = 0;
					// The integer division truncates before rounding: 125999 ms gives 125 s, shown
					// as 02:05.
					currentTime = Math.round(mMediaPlayer.getCurrentPosition() / 1000);
					mlength = Math.round(mediaLength / 1000);
					String current = String.format("%02d:%02d", currentTime / 60, currentTime % 60);
					mTime.setText(current);
					String total = String.format("%02d:%02d", mlength / 60, mlength % 60);
					mLength.setText(total);
					mSeekbar.setProgress(mMediaPlayer.getCurrentPosition());
				}
			}
		}
	};

	private final OnSeekBarChangeListener mSeekListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek; the runnable's setProgress calls arrive with fromUser false,
			// so they never seek back into the player.
			if (fromUser && mMediaPlayer != null) {
				mMediaPlayer.seekTo(seekBar.getProgress());
			}
		}
	};

	/**
	 * play / pause toggle
	 */
	private final OnClickListener mPlayPauseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					// Toggles the player directly without touching curIndex; showOverlay then
					// refreshes the button icon.
					mMediaPlayer.pause();
				} else {
					mMediaPlayer.start();
				}
			}
			showOverlay();
		}
	};

	/**
	 * remaining Time Listener
	 */
	private final OnClickListener mRemainingTimeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Flips the remaining-time flag and restarts the overlay timer.
			mDisplayRemainingTime = !mDisplayRemainingTime;
			showOverlay();
		}
	};
	private int mTouchAction;
	private static final int TOUCH_NONE = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// mTouchAction is only ever set to TOUCH_NONE, so the return below yields false for
			// every event.
			mTouchAction = TOUCH_NONE;
			break;
		case MotionEvent.ACTION_UP:
			// If the user has not interacted with the overlay,
			// assuming a simple triggering is wanted
			if (mTouchAction == TOUCH_NONE) {
				// A tap toggles the overlay only in landscape; portrait taps do nothing here.
				if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					if (!mShowing) {
						showOverlay();
					} else {
						hideOverlay(true);
					}
				}
			}
			break;
		default:
			break;
		}
		return mTouchAction == TOUCH_NONE ? false : result;
	}

	/**
	 * get Screen Orientation
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int getScreenOrientation() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Combines the rotation with the current display size to find the natural orientation.
		int rot = getScreenRotation();
		// For example, a device that is tall in its natural orientation and rotated by 90 reports
		// 1920x1080, so defaultWide becomes true and is flipped to false below; rotation 90 then
		// maps to landscape.
		boolean defaultWide = display.getWidth() > display.getHeight();
		if (rot == Surface.ROTATION_90 || rot == Surface.ROTATION_270)
			defaultWide = !defaultWide;
		if (defaultWide) {
			switch (rot) {
			case Surface.ROTATION_0:
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			case Surface.ROTATION_90:
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			case Surface.ROTATION_180:
				// Reverse orientation constants are used only from API level 8; older levels fall
				// back to the plain orientation.
				if (Build.VERSION.SDK_INT >= 8)
					return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				else
					return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			case Surface.ROTATION_270:
				if (Build.VERSION.SDK_INT >= 8)
					return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				else
					return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			default:
				break;
			}
		} else {
			switch (rot) {
			case Surface.ROTATION_0:
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			case Surface.ROTATION_90:
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			case Surface.ROTATION_180:
				if (Build.VERSION.SDK_INT >= 8)
					return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				else
					return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			case Surface.ROTATION_270:
				if (Build.VERSION.SDK_INT >= 8)
					return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				else
					return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			default:
				break;
			}
		}
		// An unknown rotation value is treated as landscape.
		return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	/**
	 * Wraps the Display.getRotation() API.
	 */
	private int getScreenRotation() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		// From API level 8 getRotation is called by reflection; any failure there counts as
		// rotation 0, and older levels use getOrientation.
		if (Build.VERSION.SDK_INT >= 8) {
			try {
				Method m = d.getClass().getDeclaredMethod("getRotation");
				return (Integer) m.invoke(d);
			} catch (Exception e) {
				return Surface.ROTATION_0;
			}
		} else {
			return d.getOrientation();
		}
	}

	private void fullScreenChange(boolean fullScreen) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		System.out.println("fullScreen的值:" + fullScreen);
		if (fullScreen) {
			// Full screen sets FLAG_FULLSCREEN through the window attributes and adds
			// FLAG_LAYOUT_NO_LIMITS so the video can extend past the system bars; the else branch
			// clears both.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(TAG, TAG + " onConfigurationChanged !");
		// Full-screen mode follows the resources' current orientation, while stretch_flag follows
		// newConfig; an orientation other than portrait or landscape leaves stretch_flag
		// unchanged.
		boolean fullScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		fullScreenChange(fullScreen);
		if (android.content.res.Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
			stretch_flag = true;
		}
		if (android.content.res.Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
			stretch_flag = false;
		}
		if (stretch_flag) {
			// Portrait forces the overlay visible and marks it shown, with the clip button and
			// portrait stretch icon.
			mShowing = true;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurfaceFrame
					.getLayoutParams();
			params.topMargin = (int) getResources().getDimension(
					R.dimen.video_margin_top);
			mSurfaceFrame.setLayoutParams(params);

			LayoutParams params1 = (RelativeLayout.LayoutParams) player_overlay
					.getLayoutParams();
			params1.bottomMargin = (int) getResources().getDimension(
					R.dimen.playcontrol_margin_bottom);
			player_overlay.setLayoutParams(params1);

			changeBottomViewLayout(false);

			mPlayOverlayHeader.setVisibility(View.VISIBLE);
			player_overlay.setVisibility(View.VISIBLE);
			play_stretch.setVisibility(View.VISIBLE);
			play_stretch.setVisibility(View.VISIBLE);
			mClipVideoButton.setVisibility(View.VISIBLE);
			landscape_play_stretch.setVisibility(View.INVISIBLE);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurfaceFrame
					.getLayoutParams();
			// Landscape removes the top margin so the surface starts at the window's top edge.
			params.topMargin = 0;
			mSurfaceFrame.setLayoutParams(params);

			LayoutParams params1 = (RelativeLayout.LayoutParams) player_overlay
					.getLayoutParams();
			params1.bottomMargin = (int) getResources().getDimension(
					R.dimen.bj_10dp);
			player_overlay.setLayoutParams(params1);

			changeBottomViewLayout(true);

			mPlayOverlayHeader.setVisibility(View.VISIBLE);
			player_overlay.setVisibility(View.VISIBLE);
			play_stretch.setVisibility(View.GONE);
			mClipVideoButton.setVisibility(View.GONE);
			landscape_play_stretch.setVisibility(View.VISIBLE);
		}
		// Cancels any pending fade-out, so after a rotation the overlay stays up until the user
		// taps.
		mHandler.removeMessages(FADE_OUT);
		changeSurfaceSize();
		super.onConfigurationChanged(newConfig);
	}

	private void changeSurfaceSize() {
		// get screen size
		int dw = getWindow().getDecorView().getWidth();
		int dh = getWindow().getDecorView().getHeight();

		// Sets the buffer to the video's own size, which is 0x0 until onPrepared has stored it.
		surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);

		DisplayMetrics dm = Tools.getOutMetrice();
		float density = dm.density;

		android.view.ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		// Both branches use the decor height as width and, in landscape, the decor width as
		// height; if the decor still holds the previous orientation's size, e.g. 1080x1920 before
		// turning landscape, the surface becomes 1920x1080.
		if (stretch_flag) {
			lp.width = dh;
			// Portrait height is 205 dp in pixels, e.g. 615 px at density 3.
			lp.height = (int) (205 * density);
		} else {
			lp.width = dh;
			lp.height = dw;
		}
		surfaceView.setLayoutParams(lp);
		mSurfaceFrame.invalidate();
	}

	private void changeBottomViewLayout(boolean isFullScreen) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOverlayProgress
				.getLayoutParams();
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) video_play_control
				.getLayoutParams();
		if (isFullScreen) {
			params.topMargin = (int) getResources().getDimension(
					R.dimen.bj_30dp);
			params2.topMargin = (int) getResources().getDimension(
					R.dimen.bj_20dp);
			params2.bottomMargin = (int) getResources().getDimension(
					R.dimen.bj_20dp);
		} else {
			// Portrait also makes the progress row visible again in case a landscape fade-out hid
			// it.
			mOverlayProgress.setVisibility(View.VISIBLE);
			params.topMargin = (int) getResources()
					.getDimension(R.dimen.bj_0_5dp);
			params2.topMargin = (int) getResources().getDimension(
					R.dimen.bj_50dp);
			params2.bottomMargin = (int) getResources().getDimension(
					R.dimen.top_status_height);
		}
		mOverlayProgress.setLayoutParams(params);
		video_play_control.setLayoutParams(params2);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.media_play_stretch:
		case R.id.media_new_play_stretch:
			switchScreen();
			break;

		}

	}

	private void switchScreen() {
		// Only the orientation request happens here; layout changes follow in
		// onConfigurationChanged, and the requested orientation stays fixed until the next switch.
		if (stretch_flag) {
			stretch_flag = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			stretch_flag = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void shareVideo() {
		String videoPath = this.videoPath;
		File tempFile = new File(Const.TEMP_VIDEO);
		if (!tempFile.exists()) {
			tempFile.mkdir();
		}

		Uri uri = Uri.parse(this.videoPath);
		String filePath = uri.getPath();
		String[] pathArray = filePath.split("/");
		String videoName = pathArray[pathArray.length - 1];
		String noMP4VideoName = videoName.split("\\.")[0];

		String outPath = tempFile.getAbsolutePath() + "/" + noMP4VideoName
				+ ".mp4";
		modifyCompressPath = tempFile.getAbsolutePath() + "/" + "compress1.mp4";
		File finalVideoFile = new File(outPath);
		// Set before the task starts because CompressTask reads it in both doInBackground and
		// onPostExecute.
		compressVideoPath = outPath;
		if (!finalVideoFile.exists()) {
			File compressFileDirectory = new File(tempFile.getAbsolutePath());
			File[] files = compressFileDirectory.listFiles();
			// Every file in the temp folder is deleted first, so at most one compressed copy is
			// kept between shares.
			for (File file : files) {
				file.delete();
			}

			CompressTask compressTask = new CompressTask();
			compressTask.execute();
		} else {
			File new_file = new File(compressVideoPath);
			if (new_file.exists()) {
				// An existing copy is shared directly, without compressing again or touching
				// MediaStore.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new_file));
				shareIntent.setType("video/mp4");
				startActivity(Intent.createChooser(shareIntent, "分享"));
			}
		}
	}

	/**
	 * 压缩文件
	 * 
	 */
	private class CompressTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If the user left while compressing, nothing is shared and the file is kept, so the
			// next share finds it and shares it directly.
			if (canUserInterface) {
				File new_file = new File(compressVideoPath);
				if (new_file.exists()) {
					// A file that can't be read or has no duration is neither added nor shared, and
					// is deleted so that the next share compresses again.
					try {
					MediaMetadataRetriever retr = new MediaMetadataRetriever();
					retr.setDataSource(compressVideoPath);
					String timeString = retr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					try {
						retr.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The duration metadata is in milliseconds, e.g. "65400" logs 65; a null value
					// makes valueOf throw, which reaches the catch below.
					int fileTimeInSecond = (Integer.valueOf(timeString)) / 1000;
					Log.i("video length = ", "" + fileTimeInSecond);
					ContentResolver cr = getContentResolver();
					ContentValues values = new ContentValues();
					values.put(MediaStore.Video.Media.SIZE,
							new File(compressVideoPath).length());
					values.put(MediaStore.Video.Media.DURATION, Integer.valueOf(timeString));
					values.put(MediaStore.Video.Media.DATA, compressVideoPath);
					Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					// The row is inserted and then updated with the same values, and the chooser
					// opens only when the update reports exactly one row.
					Uri videoUri = cr.insert(baseUri, values);
					int affectRow = cr.update(videoUri, values, null, null);
					if (affectRow == 1) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(new_file));

						shareIntent.setType("video/*");
						startActivity(Intent.createChooser(shareIntent, "分享"));
					}
					} catch (RuntimeException e) {
						new_file.delete();
					}
				}
			}
			// Hidden rather than dismissed, so the same dialog serves later shares; onDestroy
			// dismisses it.
			mProgressDialog.hide();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
			mProgressDialog.setMessage(getResources().getString(
					R.string.compress_video));
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Compresses the original file into compressVideoPath on the background thread;
			// onPostExecute runs once compressVideo returns.
			String filePath = videoPath;
			String tureFilePathString = filePath;
			com.leixiaohua1020.sffmpegandroidtranscoder.MainActivity ffmpegCmd = new com.leixiaohua1020.sffmpegandroidtranscoder.MainActivity();
			ffmpegCmd.compressVideo(tureFilePathString, compressVideoPath);
			return null;
		}
	}

	/**
	 * Ties playback to the surface's lifetime through isSurfaceCreated and curIndex.
	 */
	private class MyCallBack implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder arg0) {
			isSurfaceCreated=true;
			// Attaches the display, and starts playback if the activity is already resumed.
			mMediaPlayer.setDisplay(arg0);
			if (canUserInterface) {
				Play(curIndex);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			// Stopping requires a new prepare, which Play does through reset; when the player was
			// already paused, the curIndex saved by Pause stays.
			isSurfaceCreated=false;
			if (mMediaPlayer.isPlaying()) {
				curIndex = mMediaPlayer.getCurrentPosition();
				mMediaPlayer.stop();
			}
		}

	}

}
