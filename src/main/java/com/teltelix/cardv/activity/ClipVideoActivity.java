/*
 * Lets the user choose a time range of a local video and trim it to a new clip. onCreate reads the
 * path from the intent, gets the duration from a MediaMetadataRetriever, and works out the
 * wall-clock start time from a DownloadVideoModel or the file name. It then builds a tick ruler
 * sized to the screen. Dragging the centre button previews a frame, loaded on a background
 * AsyncTask from the shared retriever. Dragging the side handles sets leftSecond and rightSecond,
 * which clipVideo hands to TrimmVideo. A successful trim or a back press opens
 * IJkMediaPlayerActivity and finishes this screen.
 */
package com.teltelix.cardv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.leixiaohua1020.sffmpegandroidtranscoder.MainActivity;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.lorletro.rtspplayer.IjkVideoView;
import com.teltelix.cardv.R;
import com.teltelix.cardv.entity.DownloadVideoModel;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.Tools;
import com.teltelix.cardv.utils.TrimmVideo;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.view.CoverFlow;
import com.teltelix.cardv.view.FrameImageView;

import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Holds the ruler geometry (deviceMidu, addtionalWidth, minSpace) and the selected range
 * (leftSecond, rightSecond). Every touch handler converts pixel margins into seconds with that
 * geometry.
 */
@SuppressLint("ResourceAsColor")
public class ClipVideoActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ClipVideoActivity";
    /**
     * onCreate multiplies this by deviceMidu to get pixels, then shrinks the ruler to a whole
     * multiple of four such steps.
     */
    private final int EveryJianGe = 15;// 刻度间隔(dp)
    /**
     * onPostExecute compares the task result to this field with ==. That matches because
     * doInBackground returns this same reference.
     */
    private final String successString = "1";
    /**
     * Wall-clock time of the video's first frame. The ruler labels, location text, range labels
     * and clip name all add seconds to it. onCreate falls back to the current time, so it is not
     * null after onCreate.
     */
    private Date begainDate;
    /**
     * Latest trim job started by clipVideo; its callback opens the player on success.
     */
    private TrimmVideo trimmVideo;
    private RelativeLayout backgroundView;
    private ImageView leftCursorSlideView;
    private ImageView leftCursorImageview, bottomImageview;
    private ImageView rightCursorSlideView;
    private ImageView rightCursorImageview;
    private ImageView centerCursorView;
    private ImageView topSingleView;
    private Button dragbuButton;
    private RelativeLayout textviewbottomView;
    private TextView begainTextview;
    private TextView endTextView;
    private float deviceMidu;
    /**
     * Duration in whole seconds, truncated from milliseconds: 59,800 ms gives 59. It is also the
     * adapter's item count.
     */
    private int seconds;
    /**
     * Start of the selection in seconds. It starts at 0 and is recomputed from the left handle
     * position in changeLeftAndRight.
     */
    private int leftSecond;
    /**
     * End of the selection in seconds. It starts at seconds and is recomputed from the right
     * handle position.
     */
    private int rightSecond;
    /**
     * One listener instance is shared by the drag button and both side handles; it tells them
     * apart by the view it receives.
     */
    private MyTouchListen touchListen;
    private Button storeClipButton;
    private String fileString;
    private TextView durationTextView;
    private ImageView replaceView;
    /**
     * Written by FrameAsyncTask on its worker thread and shown by onPostExecute on the UI thread.
     */
    private Bitmap bitmap;
    /**
     * Most recent frame request; aysnGethumbnil cancels it before starting a new one.
     */
    private FrameAsyncTask frameAsyncTask;
    private SurfaceHolder mSurfaceHolder;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoVisibleWidth;
    private int mVideoVisibleHeight;
    private TextView selectTimeView;
    /**
     * Pixels left over after fitting the ruler into a whole number of four-step groups. Half of it
     * is added to each side's margin so the ruler stays centred.
     */
    private int addtionalWidth;
    /**
     * Pixels per second of video along the ruler. changeLeftAndRight uses it as the minimum gap
     * between the two handles.
     */
    private int minSpace;
    /**
     * Opened once in onCreate for the duration, reused by every FrameAsyncTask for frames, and
     * released in onDestroy.
     */
    private MediaMetadataRetriever retriever;

    /**
     * Feeds the cover flow one FrameImageView per second of video.
     */
    private ImageAdapter coverImageAdapter;
    private CoverFlow coverFlow;

    /**
     * Message codes for mHandler; only BUFFER_END and SURFACE_SIZE trigger a resize.
     */
    private static final int HANDLER_BUFFER_START = 1;
    private static final int HANDLER_BUFFER_END = 2;
    private static final int HANDLER_SURFACE_SIZE = 3;

    /**
     * Display modes read by changeSurfaceSize's switch through mCurrentSize.
     */
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_HORIZONTAL = 1;
    private static final int SURFACE_FIT_VERTICAL = 2;
    private static final int SURFACE_FILL = 3;
    private static final int SURFACE_16_9 = 4;
    private static final int SURFACE_4_3 = 5;
    private static final int SURFACE_ORIGINAL = 6;
    /**
     * Assigned only here in this class, so changeSurfaceSize uses the best-fit branch.
     */
    private int mCurrentSize = SURFACE_BEST_FIT;// 当前播放窗口显示的大小模式
    private SurfaceView surfaceView;

    private int mSarNum;
    private int mSarDen;

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity and
     * runs changeSurfaceSize there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_BUFFER_START:
                    break;
                case HANDLER_BUFFER_END:
                    changeSurfaceSize();
                    break;
                case HANDLER_SURFACE_SIZE:
                    changeSurfaceSize();
                    break;
            }
        }
    };

    private IjkVideoView mVideoView;

    /**
     * Order matters here. begainDate must be set before showLocationText, formatterText and
     * addSubView use it. addtionalWidth and the background margins must be set before addSubView
     * draws the ticks. seconds must be known before the adapter is created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipvideo);
        setTitleBarBack();
        setTitleBarTitle(getResources().getString(R.string.clip_title));
        // filePath is parsed as a Uri and only its path part is kept. Both a file-scheme URI and a
        // plain path end up as a local file path.
        String videoPath = getIntent().getStringExtra("filePath");
        originFileName = getIntent().getStringExtra("fileName");
        Uri uri = Uri.parse(videoPath);
        fileString = uri.getPath();

        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(fileString);
        // The duration metadata is a millisecond string. It is kept in time because the download
        // branch below subtracts it in milliseconds.
        String time = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        seconds = Integer.valueOf(time) / 1000;
        rightSecond = seconds;
        // The last path segment is the bare file name, used both for the model lookup and for the
        // name-based timestamp.
        String[] splitStrings = fileString.split("/");
        String fileName = splitStrings[splitStrings.length - 1];
        try {
            SimpleDateFormat sdf ;
            String timeString ;
            // A known downloaded file carries a time string in "yyyy/MM/dd HH:mm:ss". Otherwise
            // the first 16 characters of the name are read as "yyyy_MMdd_HHmmss", which is exactly
            // 4+1+4+1+6 characters.
            DownloadVideoModel downloadVideoModel = DownloadVideoModel
                    .modelByPath(fileName);
            if (downloadVideoModel != null) {
                timeString = downloadVideoModel.getFileTimeString();
                sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            }else {
                timeString = fileName.substring(0, 16);
                sdf = new SimpleDateFormat("yyyy_MMdd_HHmmss");;
            }
            // A name shorter than 16 characters throws from substring, and a mismatching string
            // throws ParseException. Both are caught, leaving begainDate null for the fallback
            // below.
            begainDate = sdf.parse(timeString);
            if (begainDate != null) {
                Date newDate = new Date();
                if (downloadVideoModel != null) {
                    // For a downloaded file the parsed time is treated as the end of recording.
                    // With a duration string of "60000", the start moves back one minute.
                    newDate.setTime(begainDate.getTime() - Integer.valueOf(time));// 将文件名称中的时间减去总时长，就是录像开始的时间
                }else {
                    newDate.setTime(begainDate.getTime() - 1);// 将文件名称中的时间减去1毫秒
                }
                begainDate = newDate;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }
        Log.i(TAG, "video path= " + fileString + "and name =" + fileName);
        // This fallback keeps every later begainDate.getTime() call non-null.
        if (begainDate == null) {
            begainDate = new Date(System.currentTimeMillis());
        }

        replaceView = (ImageView) findViewById(R.id.frame_imageview);
        // Loads the frame at second 0 into the preview image in the background.
        aysnGethumbnil(0);
        storeClipButton = (Button) findViewById(R.id.store_clip_btn);
        storeClipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clipVideo();
            }
        });
        durationTextView = (TextView) findViewById(R.id.clip_duration);
        // The label starts at zero; formatterText below overwrites it with the initial full range.
        durationTextView.setText(getResources().getString(R.string.clip_duration)
                + "00:00");
        selectTimeView = (TextView) findViewById(R.id.select_time_view);
        showLocationText(0);
        begainTextview = (TextView) findViewById(R.id.begain_textview);
        endTextView = (TextView) findViewById(R.id.end_textview);
        // The range labels appear only while a side handle is pressed; MyTouchListen toggles them.
        begainTextview.setVisibility(View.INVISIBLE);
        endTextView.setVisibility(View.INVISIBLE);
        formatterText();
        bottomImageview = (ImageView) findViewById(R.id.bottom_imageview);
        leftCursorImageview = (ImageView) findViewById(R.id.left_cursor_imageview);
        rightCursorImageview = (ImageView) findViewById(R.id.right_cursor_imageview);
        touchListen = new MyTouchListen();
        leftCursorSlideView = (ImageView) findViewById(R.id.left_cursor_button);
        leftCursorSlideView.setOnTouchListener(touchListen);
        rightCursorSlideView = (ImageView) findViewById(R.id.right_cursor_button);
        rightCursorSlideView.setOnTouchListener(touchListen);
        centerCursorView = (ImageView) findViewById(R.id.center_cursor_view);
        topSingleView = (ImageView) findViewById(R.id.top_single_view);
        dragbuButton = (Button) findViewById(R.id.drag_button);
        dragbuButton.setOnTouchListener(touchListen);
        backgroundView = (RelativeLayout) findViewById(R.id.background_view);
        textviewbottomView = (RelativeLayout) findViewById(R.id.textview_bottom);
        deviceMidu = Tools.getOutMetrice().density;
        // Example: a 1080 px screen at density 3. Then 1080 - 126 = 954, and 954 % 180 = 54, so
        // addtionalWidth is 54. newMargin is 63 + 27 = 90, and the ruler is 900 px, five groups of
        // 180.
        addtionalWidth = (int) ((Tools.getScreenWidth() - 42 * deviceMidu)
                % (EveryJianGe * deviceMidu * 4));
        int newMargin = (int) (21 * deviceMidu + addtionalWidth / 2);
        try {
            // With the 900 px ruler and a 60-second video this gives 15 px per second. A
            // zero-second video divides by zero, and the catch sets 0.
            minSpace = (Tools.getScreenWidth() - newMargin * 2) * 1 / seconds;

        } catch (Exception e) {
            minSpace = 0;
        }
        RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        backLayoutParams.leftMargin = newMargin;
        backLayoutParams.rightMargin = newMargin;
        backgroundView.setLayoutParams(backLayoutParams);
        // Runs after backgroundView's margins and addtionalWidth are set, since the tick count
        // depends on both.
        addSubView();
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomImageview
                .getLayoutParams();
        bottomLayoutParams.leftMargin = newMargin;
        bottomImageview.setLayoutParams(bottomLayoutParams);
        RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) dragbuButton.getLayoutParams();
        // Matches the lower bound that changeFrame enforces, so the button starts at second 0.
        dragLayoutParams.leftMargin = addtionalWidth / 2;
        dragbuButton.setLayoutParams(dragLayoutParams);
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) textviewbottomView
                .getLayoutParams();
        textLayoutParams.leftMargin = newMargin;
        textLayoutParams.rightMargin = newMargin;
        textviewbottomView.setLayoutParams(textLayoutParams);
        RelativeLayout.LayoutParams leftImageParams = (RelativeLayout.LayoutParams) leftCursorImageview
                .getLayoutParams();
        leftImageParams.leftMargin = newMargin;
        leftCursorImageview.setLayoutParams(leftImageParams);
        RelativeLayout.LayoutParams leftSlideParams = (RelativeLayout.LayoutParams) leftCursorSlideView
                .getLayoutParams();
        // Each handle sits 12 dp from the screen edge plus the centring offset, 9 dp further out
        // than the 21 dp ruler margin.
        leftSlideParams.leftMargin = (int) (12 * deviceMidu + addtionalWidth / 2);
        leftCursorSlideView.setLayoutParams(leftSlideParams);

        RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) centerCursorView.getLayoutParams();
        centerParams.leftMargin = newMargin;
        centerParams.rightMargin = newMargin;
        centerCursorView.setLayoutParams(centerParams);

        RelativeLayout.LayoutParams toplineParams = (RelativeLayout.LayoutParams) topSingleView.getLayoutParams();
        toplineParams.leftMargin = newMargin;
        toplineParams.rightMargin = newMargin;
        topSingleView.setLayoutParams(toplineParams);

        RelativeLayout.LayoutParams rightImageParams = (RelativeLayout.LayoutParams) rightCursorImageview
                .getLayoutParams();
        rightImageParams.rightMargin = newMargin;
        rightCursorImageview.setLayoutParams(rightImageParams);
        RelativeLayout.LayoutParams rightSlideParams = (RelativeLayout.LayoutParams) rightCursorSlideView
                .getLayoutParams();
        rightSlideParams.rightMargin = (int) (12 * deviceMidu + addtionalWidth / 2);
        rightCursorSlideView.setLayoutParams(rightSlideParams);

        coverImageAdapter = new ImageAdapter(this);
        coverFlow = (CoverFlow) findViewById(R.id.cover_flow);
        coverFlow.setAdapter(coverImageAdapter);
        // Selection callbacks are requested only once a fling settles, so frames are not loaded
        // for every item passed over.
        coverFlow.setCallbackDuringFling(false);
        coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                Log.i(TAG, "select index =" + arg2);
                // Loads the selected frame plus its neighbours. The bounds checks skip position -1
                // and position seconds, which are outside the adapter.
                FrameImageView mView = (FrameImageView) arg1;
                mView.aysnBitmapFromVideo();
                if (arg2 > 0) {
                    // For positions off screen, getViewByPosition returns a freshly built,
                    // unattached view, so loading its frame does not change what is displayed.
                    FrameImageView frontView = (FrameImageView) getViewByPosition(arg2 - 1);
                    frontView.aysnBitmapFromVideo();
                }
                if (arg2 < seconds - 1) {
                    FrameImageView frontView = (FrameImageView) getViewByPosition(arg2 + 1);
                    frontView.aysnBitmapFromVideo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Negative spacing makes neighbouring covers overlap by 25 px.
        coverFlow.setSpacing(-25);
        coverFlow.setSelection(0, true);
        coverFlow.setAnimationDuration(1000);



        // The player view is hidden, but initIjkPlayer still loads and starts fileString in it.
        mVideoView = (IjkVideoView) findViewById(R.id.video_view);
        mVideoView.setVisibility(View.INVISIBLE);
        initIjkPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending frame task is cancelled so its result is not posted to this finished
        // activity, then the retriever is released. Errors from release are caught and only
        // printed.
        if (frameAsyncTask != null) {
            frameAsyncTask.cancel(true);
        }
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the native player libraries once per process, registers listeners, then starts
     * playback. Listeners are set before play() so they are in place when preparation reports
     * back.
     */
    private void initIjkPlayer() {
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
                // Converts the player duration from milliseconds to whole seconds and formats it
                // as mm:ss. Only the log line leaves this callback.
                int currentTime = Math.round(mVideoView.getDuration() / 1000);
                String durationString = String.format("%02d:%02d", currentTime / 60,
                        currentTime % 60);
                Log.i(TAG, "Video play Completion !!!");
            }
        });

        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Stores the decoded frame size that changeSurfaceSize uses for its aspect ratio.
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Tells the user playback failed; returning false leaves further handling to the
                // player.
                Toast.makeText(ClipVideoActivity.this,
                        getResources().getString(R.string.play_file_error),
                        Toast.LENGTH_LONG).show();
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

    /**
     * The null check covers calls made before the view is found; the path is the same local file
     * the retriever opened.
     */
    private void play() {
        if (null != mVideoView) {
            mVideoView.setRealLiving(false);
            mVideoView.setVideoPath(fileString);
            mVideoView.start();
        }
    }


    /**
     * Maps an adapter position to a live child when it is on screen. Example: first visible is 3
     * with five children, so 3..7 are live; pos 5 gives child 2, while pos 9 asks the adapter for
     * a new view.
     */
    public View getViewByPosition(int pos) {
        final int firstListItemPosition = coverFlow.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition
                + coverFlow.getChildCount() - 1;
        View mView;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            mView = (FrameImageView) coverFlow.getAdapter().getView(pos,
                    null, coverFlow);
        } else {
            final int childIndex = pos - firstListItemPosition;
            mView = coverFlow.getChildAt(childIndex);
        }
        return mView;
    }

    /**
     * 动态增加刻度线和时间文字
     */
    private void addSubView() {
        // With the 900 px example: distance is 45 and nums is 20. The first loop draws 21 tall
        // lines at 0, 45, ... 900. Indices 0, 5, 10, 15 and 20 are 2 dp thick when nums is a
        // multiple of four.
        int distance = (int) (EveryJianGe * deviceMidu);
        int width = (int) (Tools.getScreenWidth() - 42 * deviceMidu - addtionalWidth);
        int nums = width / distance;
        int viewWidth = 0;

        for (int i = 0; i < nums + 1; i++) {
            viewWidth = (int) (0.5 * deviceMidu);
            int leftMargin = distance * i;
            if (i == 0 || i == nums / 4 || i == nums / 2 || i == nums * 3 / 4
                    || i == nums) {
                viewWidth = (int) (2 * deviceMidu);
            }

            View view = new View(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, (int) (56 * deviceMidu));
            params.topMargin = 1;
            // The last line is shifted left by its own width so it ends on the ruler's right edge
            // instead of past it.
            if (i == nums) {
                leftMargin = distance * i - params.width;
            }
            params.leftMargin = leftMargin;
            view.setLayoutParams(params);
            view.setBackgroundColor(getResources().getColor(R.color.clip_line_color));
            backgroundView.addView(view);
        }
        // A 2 dp horizontal line under the tall ticks, starting at the 56 dp mark where the short
        // ticks begin.
        View grayView = new View(this);
        RelativeLayout.LayoutParams grayParams = new RelativeLayout.LayoutParams(width - 2, (int) (2 * deviceMidu));
        grayParams.topMargin = (int) (56 * deviceMidu);
        grayParams.leftMargin = 1;
        grayParams.rightMargin = 1;
        grayView.setLayoutParams(grayParams);
        grayView.setBackgroundColor(getResources().getColor(R.color.clip_line_color));
        backgroundView.addView(grayView);
        // Short ticks every half step, using integer division: j=1 gives 22 px and j=2 gives 45
        // px. With nums 20 there are 41 of them, thick at 0, 10, 20, 30 and 40.
        for (int j = 0; j < nums * 2 + 1; j++) {
            viewWidth = (int) (0.5 * deviceMidu);
            int leftMargin = distance * j / 2;
            if (j == 0 || j == nums / 2 || j == nums || j == nums * 3 / 2
                    || j == nums * 2) {
                viewWidth = (int) (2 * deviceMidu);
            }
            View view = new View(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, (int) (40 * deviceMidu));
            params.topMargin = (int) (56 * deviceMidu);
            if (j == nums * 2) {
                leftMargin = distance * j / 2 - params.width;
            }
            params.leftMargin = leftMargin;
            view.setLayoutParams(params);
            view.setBackgroundColor(getResources().getColor(R.color.clip_line_color));
            backgroundView.addView(view);
        }

        // 增加中部的时间
        int textViewWidth = width / 5;
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm:ss");
        for (int i = 0; i < 5; i++) {
            TextView textView = new TextView(this);
            textView.setBackgroundColor(getResources().getColor(R.color.clip_color));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textViewWidth,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = textViewWidth * i;
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.LEFT);
            Date newDate = new Date();
            int addSecond = 0;
            if (i == 1) {
                textView.setGravity(Gravity.LEFT);
                addSecond = seconds / 4;
            } else if (i == 2) {
                textView.setGravity(Gravity.CENTER);
                addSecond = seconds / 2;
            } else if (i == 3) {
                textView.setGravity(Gravity.RIGHT);
                addSecond = seconds * 3 / 4;
            }
            // The last label is right-aligned in the final fifth so its text ends at the ruler's
            // end.
            if (i == 4) {
                textView.setGravity(Gravity.RIGHT);
                addSecond = seconds;
            }
            newDate.setTime(begainDate.getTime() + addSecond * 1000);
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setText(simpleDate.format(newDate));
            textviewbottomView.addView(textView);
        }
    }

    /**
     * location is seconds from begainDate; the text shows the full date and time of that point.
     */
    private void showLocationText(int location) {
        // 显示当前位置文字
        Date clipBegainDate = new Date();
        clipBegainDate.setTime(begainDate.getTime() + location * 1000);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        selectTimeView.setText(getResources().getString(R.string.current_location)
                + ": " + simpleDate.format(clipBegainDate));
    }

    /**
     * 手动拖动触发的操作
     *
     * @param xOffset
     */
    private void changeFrame(float xOffset) {
        // xOffset is the finger's drift inside the button. Adding it to getLeft() gives the wanted
        // left edge, which is applied only inside [addtionalWidth/2, screen - width -
        // addtionalWidth/2]; otherwise the old margin stays.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) dragbuButton.getLayoutParams();
        int leftMargin = dragbuButton.getLeft() + (int) xOffset;
        if (leftMargin >= addtionalWidth / 2
                && leftMargin <= Tools.getScreenWidth() - mlp.width - addtionalWidth
                / 2) {
            mlp.leftMargin = leftMargin;
        }
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) bottomImageview.getLayoutParams();
        // Keeps the indicator line centred under the button.
        imageParams.leftMargin = mlp.leftMargin + mlp.width / 2;
        bottomImageview.setLayoutParams(imageParams);
        dragbuButton.setLayoutParams(mlp);
        // 计算第几秒
        int second = seconds * (mlp.leftMargin - addtionalWidth / 2)
                / (Tools.getScreenWidth() - mlp.width - addtionalWidth);
        showLocationText(second);
        // Each move cancels the previous frame task and requests the new second's frame.
        aysnGethumbnil(second);
    }

    /**
     * Reads the layout of both handles on every call, so each clamp uses the other handle's
     * current position. Both handles use the same track formula as changeFrame, so a cursor under
     * the button's centre maps to the same second.
     */
    private void changeLeftAndRight(ImageView imageView, int offx) {
        ViewGroup.MarginLayoutParams leftLayout = (ViewGroup.MarginLayoutParams) leftCursorSlideView.getLayoutParams();
        RelativeLayout.LayoutParams leftImageParams = (RelativeLayout.LayoutParams) leftCursorImageview
                .getLayoutParams();
        RelativeLayout.LayoutParams rightImageParams = (RelativeLayout.LayoutParams) rightCursorImageview
                .getLayoutParams();
        RelativeLayout.LayoutParams rightLayout = (RelativeLayout.LayoutParams) rightCursorSlideView.getLayoutParams();
        RelativeLayout.LayoutParams begainParams = (RelativeLayout.LayoutParams) begainTextview.getLayoutParams();
        RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endTextView.getLayoutParams();
        int screenWidth = Tools.getScreenWidth();
        int dragWidth = dragbuButton.getWidth();
        if (imageView.equals(leftCursorSlideView)) {
            int leftMargin = leftCursorSlideView.getLeft() + offx;
            // The new left edge is applied only at or right of the leftmost point, where the
            // handle centre lines up with the drag button's centre at second 0.
            if (leftMargin >= dragbuButton.getWidth() / 2 - leftLayout.width / 2
                    + addtionalWidth / 2) {
                leftLayout.leftMargin = leftMargin;
            }
            // Stops the left handle from coming within minSpace plus two cursor widths of the
            // right handle, and raises it above the right handle when they meet.
            if (leftLayout.leftMargin >= Tools.getScreenWidth()
                    - rightLayout.rightMargin - leftLayout.width
                    - leftImageParams.width * 2 - minSpace) {
                leftLayout.leftMargin = Tools.getScreenWidth()
                        - rightLayout.rightMargin - leftLayout.width
                        - leftImageParams.width * 2 - minSpace;
                leftCursorSlideView.bringToFront();
            }
            leftCursorSlideView.setLayoutParams(leftLayout);
            leftImageParams.leftMargin = leftLayout.leftMargin + leftLayout.width / 2;
            leftCursorImageview.setLayoutParams(leftImageParams);
            // The begin label is centred on the cursor, then clamped between addtionalWidth/2 and
            // a point two label widths left of the end label.
            begainParams.leftMargin = leftImageParams.leftMargin - begainParams.width
                    / 2;
            if (begainParams.leftMargin >= screenWidth - endParams.rightMargin
                    - begainParams.width * 2) {
                begainParams.leftMargin = screenWidth - endParams.rightMargin
                        - begainParams.width * 2;
            }
            if (begainParams.leftMargin <= addtionalWidth / 2) {
                begainParams.leftMargin = addtionalWidth / 2;
            }
            begainTextview.setLayoutParams(begainParams);
            // Uses the cursor's right edge less half the button and the centring offset, over the
            // same track length as changeFrame, to get a second count.
            leftSecond = seconds
                    * (leftImageParams.leftMargin + leftImageParams.width - dragWidth
                    / 2 - addtionalWidth / 2)
                    / (screenWidth - dragWidth - addtionalWidth);
        }
        if (imageView.equals(rightCursorSlideView)) {
            // Despite the name, this is the handle's new left edge. Below it is turned into a
            // right margin of screen - left + addtionalWidth/2.
            int rightMargin = rightCursorSlideView.getLeft() + offx;
            if (rightMargin <= Tools.getScreenWidth() - dragbuButton.getWidth() / 2
                    + rightLayout.width / 2 + addtionalWidth / 2) {
                rightLayout.rightMargin = Tools.getScreenWidth() - rightMargin
                        + addtionalWidth / 2;
            }
            // 防止越过中心线
            if (rightLayout.rightMargin >= Tools.getScreenWidth()
                    - leftLayout.leftMargin - leftLayout.width - rightImageParams.width
                    - minSpace) {
                rightLayout.rightMargin = Tools.getScreenWidth() - leftLayout.leftMargin
                        - leftLayout.width - rightImageParams.width - minSpace;
                rightCursorSlideView.bringToFront();
            }

            rightCursorSlideView.setLayoutParams(rightLayout);
            rightImageParams.rightMargin = rightLayout.rightMargin + rightLayout.width
                    / 2;
            rightCursorImageview.setLayoutParams(rightImageParams);
            // The end label is centred on the right cursor, kept at least two label widths right
            // of the begin label, and never given a negative margin.
            endParams.rightMargin = rightImageParams.rightMargin - endParams.width / 2;
            if (endParams.rightMargin >= screenWidth - begainParams.leftMargin
                    - begainParams.width * 2) {
                endParams.rightMargin = screenWidth - begainParams.leftMargin
                        - begainParams.width * 2;
            }
            if (endParams.rightMargin <= 0) {
                endParams.rightMargin = 0;
            }
            endTextView.setLayoutParams(endParams);
            // Converts the right cursor's left edge (screen - rightMargin - width) into seconds
            // over the same track as the left handle.
            rightSecond = seconds
                    * (Tools.getScreenWidth() - rightImageParams.rightMargin
                    - rightImageParams.width - dragWidth / 2 - addtionalWidth / 2)
                    / (screenWidth - dragWidth - addtionalWidth);
        }
        // 改变中部覆盖区域的大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerCursorView.getLayoutParams();
        // The shaded overlay and top line stretch between the two cursor images, marking the
        // selected range.
        params.leftMargin = leftImageParams.leftMargin;
        params.rightMargin = rightImageParams.rightMargin;
        centerCursorView.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) topSingleView.getLayoutParams();
        params2.leftMargin = leftImageParams.leftMargin;
        params2.rightMargin = rightImageParams.rightMargin;
        topSingleView.setLayoutParams(params2);
        formatterText();
    }

    @SuppressLint("NewApi")
    private void formatterText() {
        String durationString = "00:00";

        if (rightSecond - leftSecond > 1) {
            durationString = millisToString((rightSecond - leftSecond) * 1000, true);
            durationTextView.setText(getResources().getString(R.string.clip_duration)
                    + durationString);
            if (rightSecond - leftSecond < seconds) {
                storeClipButton.setBackground(getResources().getDrawable(
                        R.drawable.store_clipvideovalide));
            } else {
                storeClipButton.setBackground(getResources().getDrawable(
                        R.drawable.store_clipvideo));
            }
        } else {
            // 如果时间小于1秒
            durationTextView.setText(getResources().getString(R.string.clip_duration)
                    + "0:01");
            storeClipButton.setBackground(getResources().getDrawable(
                    R.drawable.store_clipvideo));
        }
        // Begin and end labels show wall-clock HH:mm:ss of begainDate plus each bound.
        if (begainDate != null) {
            Date clipBegainDate = new Date();
            clipBegainDate.setTime(begainDate.getTime() + leftSecond * 1000);
            SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm:ss");
            begainTextview.setText(simpleDate.format(clipBegainDate));
            Date clipEndDate = new Date();
            clipEndDate.setTime(begainDate.getTime() + rightSecond * 1000);
            endTextView.setText(simpleDate.format(clipEndDate));

        }
    }

    /**
     * Truncates to whole seconds and splits into hours, minutes and seconds, with the sign added
     * separately. Example: 3,725,000 ms is 3725 s, giving 1 h, 2 min, 5 s. The text form is
     * "1h02min" and the clock form is "1:02:05".
     */
    private String millisToString(long millis, boolean text) {
        boolean negative = millis < 0;
        millis = Math.abs(millis);

        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        // After the last division millis holds the hour count, so the millis > 0 tests below mean
        // at least one hour.
        int hours = (int) millis;

        String time;
        DecimalFormat format = (DecimalFormat) NumberFormat
                .getInstance(Locale.US);
        // A US-locale format with pattern "00" gives two ASCII digits whatever the device
        // language.
        format.applyPattern("00");
        if (text) {
            // The text form drops seconds once there is a minute or more; only under a minute is
            // "Ns" shown.
            if (millis > 0) {
                time = (negative ? "-" : "") + hours + "h"
                        + format.format(min) + "min";
            } else if (min > 0) {
                time = (negative ? "-" : "") + min + "min";
            } else {
                time = (negative ? "-" : "") + sec + "s";
            }
        } else {
            if (millis > 0) {
                time = (negative ? "-" : "") + hours + ":"
                        + format.format(min) + ":" + format.format(sec);
            } else {
                time = (negative ? "-" : "") + min + ":"
                        + format.format(sec);
            }
        }

        return time;
    }

    /**
     * AsyncTask does not call onPostExecute for a cancelled task, so an older request cannot
     * replace the image set by a newer one. The 0 passed to execute is not read.
     */
    private void aysnGethumbnil(int second) {
        if (frameAsyncTask != null && !frameAsyncTask.isCancelled()) {
            frameAsyncTask.cancel(true);
        }
        frameAsyncTask = new FrameAsyncTask(second);
        frameAsyncTask.execute(0);
    }

    private class FrameAsyncTask extends AsyncTask<Integer, Integer, String> {
        private int second;

        public FrameAsyncTask(int second) {
            this.second = second;
        }

        @Override
        protected String doInBackground(Integer... arg0) {
            // getFrameAtTime takes microseconds: 30 s becomes 30,000,000. The 1000L keeps the
            // product a long. CLOSEST_SYNC returns the nearest sync frame, which may not fall
            // exactly on that second.
            bitmap = retriever.getFrameAtTime(second * 1000L * 1000,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return successString;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == successString) {
                // The retriever can return null when no frame is found, and in that case the
                // previous image stays.
                if (bitmap != null) {
                    replaceView.setImageBitmap(bitmap);
                }
            }
        }
    }

    private void clipVideo() {
        // A range where the end is not after the start only shows a toast and starts no job.
        if (rightSecond > leftSecond) {
            String path = fileString;
            Date clipBegainDate = new Date();
            // The output name takes the wall-clock time one second before leftSecond, in the same
            // yyyy_MMdd_HHmmss form the name parser reads. Example: leftSecond 10 stamps
            // begainDate + 9 s.
            clipBegainDate.setTime(begainDate.getTime() + (leftSecond - 1) * 1000);
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy_MMdd_HHmmss");
            String dateTimeString = simpleDate.format(clipBegainDate);
            // Math.random()*100 cast to int adds a suffix from 0 to 99 to the timestamp.
            final String clipVideoNameString = dateTimeString + "_" + ((int) (Math.random() * 100));
            Log.i(TAG, "begainsecond = " + leftSecond + "endSecond = " + rightSecond + "outputPath = " + clipVideoNameString);
            trimmVideo = new TrimmVideo(this, path, leftSecond, rightSecond);
            trimmVideo.setCallBackTrimmVideo(new TrimmVideo.TrimmVideoCallBack() {

                @Override
                public void trimmCallBack(int result) {
                    // Only result 1 counts as success. It flags the local video list for refresh,
                    // builds a file-scheme path from CLIP_PATH, the name and the source file's
                    // suffix, then opens the player.
                    if (result == 1) {
                        String name = clipVideoNameString;
                        String clipStorePath = Const.CLIP_PATH + name;
                        DeviceSingleton.getSingleton().localVideoNeedRefresh = true;
                        String path = ImageDownloader.Scheme.FILE.wrap(clipStorePath + Utils.fileSuffixString(fileString));
                        Intent intent = new Intent(ClipVideoActivity.this,IJkMediaPlayerActivity.class);
                        intent.putExtra("FilePath", path);
                        intent.putExtra("FileName", name);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            // The output name is set before execute so the job and the success callback agree on
            // the file name.
            trimmVideo.setOutPutNameString(clipVideoNameString);
            trimmVideo.execute();
        } else {
            Toast.makeText(this, getResources().getString(R.string.clip_video_short),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tracks only the x position recorded on ACTION_DOWN. The dragged view is moved under the
     * finger, so x - lastX stays the finger's drift from where it grabbed the view.
     */
    class MyTouchListen implements View.OnTouchListener {
        private int lastX;
        private int lastY;

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    if (!arg0.equals(dragbuButton)) {
                        begainTextview.setVisibility(View.VISIBLE);
                        endTextView.setVisibility(View.VISIBLE);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    int offX = x - lastX;
                    if (arg0.equals(dragbuButton)) {
                        changeFrame(offX);
                    } else {
                        changeLeftAndRight((ImageView) arg0, offX);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!arg0.equals(dragbuButton)) {
                        begainTextview.setVisibility(View.INVISIBLE);
                        endTextView.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            // Returning true consumes ACTION_DOWN, which keeps the MOVE and UP events of that
            // gesture coming to this listener.
            return true;
        }

    }

    /**
     * Presents one item per second of video; both the item and its id are just the position.
     */
    public class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;
        private FileInputStream fis;

        private ArrayList<ImageView> imageViews ;
        @SuppressWarnings("unused")
        private class ViewHolder {
            public FrameImageView mImageView;
        }
        /**
         * mImages is sized to seconds, so createReflectedImages needs at least four seconds of
         * video to hold its four images.
         */
        public ImageAdapter(Context c) {

            mContext = c;
            mImages = new ImageView[seconds];
            imageViews = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return seconds;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored; every call builds a new FrameImageView for this file and
            // second, 600x400 px, and records it in imageViews.
            FrameImageView imageView = new FrameImageView(mContext,fileString,position);
            imageView.setLayoutParams(new Gallery.LayoutParams(600, 400));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (!imageViews.contains(imageView)) {
                imageViews.add(imageView);
            }
            return imageView;
        }

        // Returns the size (0.0f to 1.0f) of the views depending on the 'offset' to the center.
        public float getScale(boolean focused, int offset) {
            /* Formula: 1 / (2 ^ offset) */
            return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
        }

        private ImageView[] mImages;

        /**
         * For each drawable id, the lower half is flipped under the original after a 4 px gap. A
         * gradient drawn with DST_IN fades that mirrored half from 0x70 alpha to transparent.
         * Example: a 100x200 image becomes 100x300, faded from y=200 to y=304.
         */
        public boolean createReflectedImages() {
            final int reflectionGap = 4;
            int index = 0;

            for (int imageId : mImageIds) {
                Bitmap originalImage = BitmapFactory.decodeResource(getResources(),
                        imageId);
                int width = originalImage.getWidth();
                int height = originalImage.getHeight();

                Matrix matrix = new Matrix();
                matrix.preScale(1, -1);

                Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 2,
                        width, height / 2, matrix, false);

                Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height
                        + height / 2), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmapWithReflection);
                canvas.drawBitmap(originalImage, 0, 0, null);

                Paint deafaultPaint = new Paint();
                canvas.drawRect(0, height, width, height + reflectionGap, deafaultPaint);

                canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

                Paint paint = new Paint();
                LinearGradient shader = new LinearGradient(0, originalImage.getHeight(),
                        0, bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff,
                        0x00ffffff, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                // Set the Transfer mode to be porter duff and destination in
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // Draw a rectangle using the paint with our linear gradient
                canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
                        + reflectionGap, paint);

                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(bitmapWithReflection);
                imageView.setLayoutParams(new Gallery.LayoutParams(120, 180));
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                // Fills mImages in the order of mImageIds; four ids need four slots.
                mImages[index++] = imageView;
            }

            return true;
        }
        private Integer[] mImageIds = { R.drawable.adw1, R.drawable.adw2,
                R.drawable.adw3, R.drawable.adw1 };
    }

    /**
     * Filled in onCreate from the intent's fileName extra and sent back to the player on exit.
     */
    private String originFileName = "";

    @Override
    public boolean backAction() {
        ImageDownloader.Scheme.FILE.wrap(fileString);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
        Intent intent = new Intent(this,IJkMediaPlayerActivity.class);
        intent.putExtra("FilePath", fileString);
        intent.putExtra("FileName", originFileName);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        ImageDownloader.Scheme.FILE.wrap(fileString);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
        Intent intent = new Intent(this,IJkMediaPlayerActivity.class);
        intent.putExtra("FilePath", fileString);
        intent.putExtra("FileName", originFileName);
        startActivity(intent);
        finish();
        return true; // Consumes the event
    }

    @Override
    public void onClick(View arg0) {
    }

    /**
     * Builds several ffmpeg command lines over fixed files in the external storage root, for
     * splitting out video, audio, mixing and re-encoding. It logs the mux command. Only
     * addtionalAudioCmd, which copies the audio stream without video, is run, on a new thread.
     */
    private void testMixAudio() {
        String testFile = Environment.getExternalStorageDirectory()
                + "/sintel.mp4";
        String outAudio = Environment.getExternalStorageDirectory()
                + "/seprate.wma";

        String addtionAudio = Environment.getExternalStorageDirectory()
                + "/addtion.wma";
        String testMp3 = Environment.getExternalStorageDirectory()
                + "/change.mp3";
        String outVideo = Environment.getExternalStorageDirectory()
                + "/seprate.mp4";

        String audioPath = Environment.getExternalStorageDirectory()
                + "/test.mp3";
        String outputPath = Environment.getExternalStorageDirectory()
                + "/newmix.mp4";
        String mixAudeoPath = Environment.getExternalStorageDirectory()
                + "/mixaudio.mp4";
        String s = Environment.getExternalStorageDirectory() + "/mixaudio.wmv";
        String accAudioPath = Environment.getExternalStorageDirectory()
                + "/accaudio.wma";
        String cmdString = "ffmpeg" + " -i " + testFile + " " + "-vcodec copy -an "
                + outVideo;
        String outAudioCmd = "ffmpeg -i " + testFile + " -acodec copy -vn " + outAudio;
        String addtionalAudioCmd = "ffmpeg -i " + testFile + " -acodec copy -vn "
                + addtionAudio;
        String sameqAudioCmd = "ffmpeg -i " + testFile + " -sameq -vn -acodec copy " + outAudio;

        String mixVideo = "ffmpeg" + " -i " + accAudioPath + " -i " + outVideo
                + " -vcodec copy -acodec copy " + outputPath;

        String mixAudioCmd = "ffmpeg" + " -i " + outAudio + " -i " + audioPath
                + " -filter_complex amix=inputs=2:duration=first:dropout_transition=2 "
                + mixAudeoPath;

        // This reassignment replaces the amix filter command above with a plain stream copy of
        // both inputs.
        mixAudioCmd = "ffmpeg -i " + outAudio + " -i " + audioPath + " -acodec copy "+ mixAudeoPath;

        String changeAudioCmd = "ffmpeg -i " + outAudio+ " " + testMp3;
        String accMixAudioCmd = "ffmpeg -i " + mixAudeoPath+ " -acodec acc " + accAudioPath;
        String clipAudioCmd = "ffmpeg -i " + mixAudeoPath+ " -acodec copy -vn " + accAudioPath;

        Log.i(TAG, "mix audio =" + mixVideo);

        new Thread(new Runnable() {

            @Override
            public void run() {
                MainActivity ffmpegTool = new MainActivity();
                ffmpegTool.excuteCmd(addtionalAudioCmd);
            }
        }).start();
    }

    /**
     * Re-encodes the current file into trans.mp4 in the external storage root with ffmpeg's
     * ultrafast preset, on a background thread so the UI thread is not blocked.
     */
    private void testTranfMp4() {
        String filePathString = Environment.getExternalStorageDirectory()
                + "/trans.mp4";
        final String cmd = "ffmpeg" + " -i " + fileString + " -preset ultrafast " +filePathString;

        new Thread(new Runnable() {

            @Override
            public void run() {
                MainActivity ffmpegTool = new MainActivity();
                ffmpegTool.excuteCmd(cmd);
            }
        }).start();
    }

    /**
     * Builds two logo overlay commands. Only the movie-filter one runs: it places logo.png at
     * 10,10 on the sample video and writes watermark.mp4, on a background thread.
     */
    private void addwaterMark() {
        String testFile = Environment.getExternalStorageDirectory()
                + "/sintel.mp4";
        String picture = Environment.getExternalStorageDirectory() + "/logo.png";
        String watermarkPath = Environment.getExternalStorageDirectory()
                + "/watermark.mp4";
        String s = "ffmpeg -i " + testFile + " -i " + picture
                + " -filter_complex \"overlay=5:5\" " + watermarkPath;
        final String newCmdString = "ffmpeg -i " + testFile + " -vf \"movie=" + picture +
                " [watermark]; [in][watermark] overlay=10:10 [out]\" " +watermarkPath;
        new Thread(new Runnable() {

            @Override
            public void run() {
                MainActivity ffmpegTool = new MainActivity();
                ffmpegTool.excuteCmd(newCmdString);
            }
        }).start();
    }

    /**
     * Needs mVideoWidth and mVideoHeight from onPrepared for a finite aspect ratio. Example in
     * best-fit mode: a 1080x1920 screen and a 1920x1080 video give ar 1.78 and dar 0.56. Since dar
     * < ar, the height becomes 1080 / 1.78, about 607, and the width stays 1080.
     */
    private void changeSurfaceSize() {
        // get screen size
        int dw = getWindowManager().getDefaultDisplay().getWidth();
        int dh = getWindowManager().getDefaultDisplay().getHeight();

        // calculate aspect ratio
        double ar = (double) mVideoWidth / (double) mVideoHeight;
        // calculate display aspect ratio
        double dar = (double) dw / (double) dh;

        switch (mCurrentSize) {
            case SURFACE_BEST_FIT:
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            case SURFACE_FIT_HORIZONTAL:
                dh = (int) (dw / ar);
                break;
            case SURFACE_FIT_VERTICAL:
                dw = (int) (dh * ar);
                break;
            // Fill keeps the full screen size, ignoring the video's aspect ratio.
            case SURFACE_FILL:
                break;
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            // Uses the video's own pixel size, which may be larger or smaller than the screen.
            case SURFACE_ORIGINAL:
                dh = mVideoHeight;
                dw = mVideoWidth;
                break;
        }
        // The buffer keeps the decoded frame size, while the layout params below scale the view to
        // dw by dh.
        mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
        Log.d(TAG, "mVideoWidth = " + mVideoWidth + "mVideoHeight = "
                + mVideoHeight);
        RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        lp.width = dw;
        lp.height = dh;
        Log.d(TAG, "width = " + dw + "height = " + dh);
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
    }

}
