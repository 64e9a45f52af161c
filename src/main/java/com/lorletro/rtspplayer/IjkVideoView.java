/*
 * Plays a path with android.media.MediaPlayer on the view's own SurfaceView and sizes that surface
 * to the video. setVideoPath stores the path and calls openVideo, which releases any old player,
 * builds a new one wired to this view's internal listeners and prepares it asynchronously. Those
 * listeners update mCurrentState and pass events on to the caller's listeners with mPlayerAdapter.
 * mCurrentState records what the player has reached, while mTargetState and mSeekWhenPrepared
 * record what the caller asked for early; onPrepared replays those requests. The surface callback
 * attaches or detaches the display as the holder comes and goes.
 */
package com.lorletro.rtspplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view of the players: a SurfaceView inside a FrameLayout, played by
 * android.media.MediaPlayer. Accepts a local path, a file:// URL or an http/rtsp URL. start() before
 * the player is prepared starts it once prepared; the listeners get this view's IMediaPlayer.
 */
public class IjkVideoView extends FrameLayout {
    private static final String TAG = "IjkVideoView";

    /** Aspect modes of setmCurrentAspectRatio: keep the video's ratio inside the view, or fill it. */
    private static final int AR_ASPECT_FIT_PARENT = 0;
    /**
     * onMeasure tests only for AR_MATCH_PARENT, so any other value passed to
     * setmCurrentAspectRatio, not just 0, keeps the video's ratio.
     */
    private static final int AR_MATCH_PARENT = 3;

    /**
     * Values of mCurrentState; isInPlaybackState accepts only PREPARED, PLAYING, PAUSED and
     * PLAYBACK_COMPLETED as states in which the player may be driven.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private String mPath;
    private MediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private int mCurrentState = STATE_IDLE;
    /**
     * What the caller last asked for, kept apart from mCurrentState so that a start() made while
     * preparing is carried out in onPrepared.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Milliseconds of a seek asked for before the player was ready; 0 means no pending seek.
     */
    private int mSeekWhenPrepared;
    /**
     * Zero until onPrepared or onVideoSizeChanged reports a size, and onMeasure skips ratio
     * fitting while either side is zero.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mCurrentAspectRatio = AR_ASPECT_FIT_PARENT;
    private boolean mRealLiving;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        // The callback is registered at construction so that surfaceCreated can record
        // mSurfaceHolder before or after a player exists.
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
        addView(mSurfaceView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /** Live streams are played as they come: no seek is carried over when the player reopens. */
    public void setRealLiving(boolean realLiving) {
        mRealLiving = realLiving;
    }

    public void setmCurrentAspectRatio(int aspectRatio) {
        mCurrentAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setVideoPath(String path) {
        mPath = path;
        // A new path starts from the beginning, so any seek pending for the previous path is
        // dropped.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mPath == null) {
            return;
        }
        // Passing false keeps mTargetState, so a start() requested before reopening still takes
        // effect once the new player is prepared.
        release(false);
        if (mRealLiving) {
            mSeekWhenPrepared = 0;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        try {
            // MediaPlayer itself turns a file:// URL into its path and streams http and rtsp.
            mMediaPlayer.setDataSource(mPath);
            // If the surface is not created yet, surfaceCreated attaches it to this player later.
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once, and mPreparedListener runs when the player is ready.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.w(TAG, "Unable to open " + mPath, e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // The failure is routed through the internal listener, so the caller's error listener
            // gets mPlayerAdapter just as it does for errors the player reports.
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            requestLayout();
            if (mOnPreparedListener != null) {
                // The caller's listener runs before the pending seek and start, so it sees a
                // prepared player that is not yet playing.
                mOnPreparedListener.onPrepared(mPlayerAdapter);
            }
            // The state is now PREPARED, so seekTo performs the seek and clears mSeekWhenPrepared.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
            new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mPlayerAdapter);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.w(TAG, "Error: " + what + "," + extra);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mPlayerAdapter, what, extra);
            }
            // Returning true reports the error as handled, so MediaPlayer does not follow it with
            // a completion callback.
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Reports the info as unhandled when no caller listener is set.
            return mOnInfoListener != null && mOnInfoListener.onInfo(mPlayerAdapter, what, extra);
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared so that a later openVideo does not attach a destroyed surface.
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame measures itself and its child first, and the surface is then measured again at
        // the fitted size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mCurrentAspectRatio != AR_MATCH_PARENT && mVideoWidth > 0 && mVideoHeight > 0
                && width > 0 && height > 0) {
            // The ratios are compared by cross-multiplying in long, which avoids float division
            // and int overflow. For example, a 1920x1080 video in a 1000x1000 view gives 1,920,000
            // > 1,080,000, so the height becomes 1000*1080/1920 = 562. A 720x1280 video gives
            // 720,000 < 1,280,000, so the width becomes 1000*720/1280 = 562.
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        // EXACTLY forces the surface to the fitted size, and the CENTER gravity set in the
        // constructor then centres it in the frame.
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Idle, preparing and error states are excluded, so start, pause and seek calls made in them
     * are deferred or ignored rather than sent to the player.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // The target is set even when the player is not ready, so onPrepared starts playback
        // later.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            // A direct seek replaces any pending one.
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        // Returns -1 when there is no playable player; getCurrentPosition returns 0 in the same
        // case.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            if (isInPlaybackState()) {
                // stop is called only in playback states, but the player is released in any state.
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // The player is reset before release; mTargetState is cleared only when
            // clearTargetState is true.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /** Reopens the last path, e.g. to reconnect a live stream. */
    public void resume() {
        // mTargetState survives the reopen, and mSeekWhenPrepared is kept unless
        // setRealLiving(true) was called.
        openVideo();
    }

    /** What the listeners get as the player: the size of the video being played. */
    private final IMediaPlayer mPlayerAdapter = new IMediaPlayer() {
        @Override
        public int getVideoWidth() {
            // Returns the size last recorded by onPrepared or onVideoSizeChanged, or 0 before
            // either has run.
            return mVideoWidth;
        }

        @Override
        public int getVideoHeight() {
            return mVideoHeight;
        }
    };
}
