/*
 * Shows a splash image and counts down from three before opening FeatureSelectActivity. A Runnable
 * on a background thread sleeps one second and posts a tick to a main-thread Handler, which
 * updates the label and then either starts the Runnable again or navigates. The two threads share
 * the volatile mStopCountDown flag, which onDestroy and the interest button set to stop further
 * ticks. Tapping the interest button opens CarDvMallActivity instead, but only when the home page
 * URL is long enough.
 */
package com.teltelix.cardv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.VersionInfo;

public class SplashActivity extends BaseActivity {
    private ImageView fullscreen_content;

    private TextView mTimeView;
    /**
     * Seconds left. Each tick decrements it, so starting from 3 the label goes 2, 1, 0 and
     * navigation happens on the third tick, about three seconds after init.
     */
    private int recLen = 3; // 设置倒计时的变量
    private static final int COUNTDOWN_MESSAGE = 1;
    /**
     * Written on the main thread and read in MyThread.run on a worker thread, so it is volatile to
     * make the stop visible there.
     */
    private volatile boolean mStopCountDown = false;
    private MyThread mCountDownThread;

    private Button mInterest;

    private String mUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();
        CarDvApplication.getInstance().updateAdvertise();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick, and the flag stops a worker that is still sleeping from posting a
        // new one after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        mStopCountDown = true;
        Drawable drawable = fullscreen_content.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the user cannot leave the splash that way. Other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("ResourceAsColor")
    public void init() {

        mTimeView = (TextView) findViewById(R.id.time_splash);
        fullscreen_content = (ImageView) findViewById(R.id.fullscreen_content);

        mTimeView.setText(recLen + "s" + getResources().getString(R.string.splash_jump));
        mUri = CarDvApplication.getInstance().getHomePageUrl();
        Bitmap pageBitmap = CarDvApplication.getInstance().getHomePageBitmap();
        // A bitmap held by the application is preferred. Otherwise a bundled drawable is used,
        // switched to R.drawable.splash for one specific version constant.
        if (pageBitmap != null) {
            fullscreen_content.setImageBitmap(pageBitmap);
        } else {
            int ResourceId = R.drawable.homepage;
            if(VersionInfo.singleVersion().getCurrentVersion() == VersionInfo.LenovoVerion){
                ResourceId = R.drawable.splash;
            }
            if(CarDvApplication.instance.isMachine){

            }
            fullscreen_content.setImageResource(ResourceId);
        }

        mInterest = (Button) findViewById(R.id.bt_interest);
        mInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mUri.length() > Const.showShoppingMallLimit) {
                    Intent intent = new Intent(context, CarDvMallActivity.class);
                    intent.putExtra("adWebUrl", mUri);
                    intent.putExtra("jump_feature", true);
                    // Stops the countdown on both sides: the queued tick is removed, the flag
                    // keeps a sleeping worker from posting, and the button is disabled so a second
                    // tap cannot open the mall twice. When the URL is not longer than the limit,
                    // the tap does nothing and the countdown goes on.
                    handler.removeMessages(COUNTDOWN_MESSAGE);
                    mStopCountDown = true;
                    mInterest.setClickable(false);
                    startActivity(intent);
                    finish();
                }
            }
        });

        mCountDownThread = new MyThread();
        // Starts the first tick. Each later tick is restarted from handleMessage, so only one tick
        // is pending at a time.
        new Thread(mCountDownThread).start();

    }

    // Handler:倒计时结束后跳转至功能选择页面
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case COUNTDOWN_MESSAGE:
                    recLen--;
                    mTimeView.setText(recLen + "S" + getResources().getString(R.string.splash_jump));
                    if (recLen == 0) {
                        // The notification_data bundle from the launching intent is passed on only
                        // when it is present.
                        Intent intent = new Intent(SplashActivity.this,FeatureSelectActivity.class);
                        if(getIntent().getBundleExtra("notification_data") != null)
                            intent.putExtra("notification_data", getIntent().getBundleExtra("notification_data"));
                        startActivity(intent);
                        finish();
                    } else {
                        new Thread(mCountDownThread).start();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runnable run on a background thread. Each run waits one second and then sends one
     * COUNTDOWN_MESSAGE, unless the countdown has been stopped.
     */
    public class MyThread implements Runnable {// thread

        @Override
        public void run() {
            try {
                Thread.sleep(1 * 1000);// 线程暂停1秒，单位毫秒

                // If the sleep is interrupted, the exception is swallowed and no message is sent,
                // which ends the countdown.
                Message message = new Message();
                message.what = COUNTDOWN_MESSAGE;

                if(!mStopCountDown) {
                    handler.sendMessage(message);// 发送消息
                }
            } catch (Exception e) {
            }
        }

    }


}
