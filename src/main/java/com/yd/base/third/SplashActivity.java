/*
 * The host starts this screen with the Intent from getCallingIntent, which carries the position
 * id. onCreate requests a native template ad at the screen's width with a 0.5625 ratio. The
 * listener either shows the ad and starts the countdown or closes the screen. onDestroy drops any
 * pending tick and destroys the ad manager, so nothing runs after the screen is gone.
 */
package com.yd.base.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.base.base.R;
import com.yd.config.exception.YdError;

import java.util.List;

/**
 * The splash ad: the ad of the host's position fills the screen for three seconds, or until it is
 * skipped; a position without an ad closes at once.
 */
public class SplashActivity extends Activity {

    private static final String MEDIA_ID = "media_id";

    /**
     * Bound to the main looper, so each tick runs on the UI thread, where the label may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final YdAdManager adManager = new YdAdManager();
    private TextView skipTextView;
    /**
     * Seconds still shown on the skip label; only tick lowers it.
     */
    private int seconds = 3;

    public static Intent getCallingIntent(Context context, String mediaId) {
        return new Intent(context, SplashActivity.class).putExtra(MEDIA_ID, mediaId);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds == 0) {
                finish();
                return;
            }
            // The post-decrement shows the value before subtracting. Starting from 3, the label
            // reads 3s, 2s and 1s at 0, 1 and 2 seconds after display, and the run at 3 s finds 0
            // and finishes.
            skipTextView.setText(seconds-- + "s 跳过");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_base_activity_splash);
        final ViewGroup container = (ViewGroup) findViewById(R.id.yd_base_splash_container);
        skipTextView = (TextView) findViewById(R.id.yd_base_splash_skip_tv);
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adManager.setOnNativeTemplateListener(new YdAdManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> views) {
                // Only the first view is added. The countdown starts only once the ad is on
                // screen, so a slow load does not shorten the time it is shown.
                container.addView(views.get(0));
                tick.run();
            }

            @Override
            public void onAdFailed(YdError ydError) {
                finish();
            }
        });
        adManager.requestNativeTemplate(container, getIntent().getStringExtra(MEDIA_ID),
                getResources().getDisplayMetrics().widthPixels, 0.5625f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops it from calling finish or touching the label after
        // destroy.
        handler.removeCallbacks(tick);
        adManager.destroy();
    }
}
