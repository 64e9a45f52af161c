package com.yd.em;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the news SDK's feed (no registry serves that SDK): a plain text in place of the
 * feed; while resumed, the reading time of the task runs down, then the task is complete (told to
 * EmTaskManager's and EmCallbackManager's listeners).
 */
public class FullNewsDelegate {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Activity activity;

    private int seconds;

    private int elapsed;

    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed++;
            EmConfig.progress = seconds <= 0 ? 360 : Math.min(360, elapsed * 360 / seconds);
            if (elapsed >= seconds) {
                EmConfig.isComplete = true;
                EmTaskManager.getInstance().complete(activity);
                EmCallbackManager.getInstance().eventPass(true);
            } else if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void setEmTabStyle(EmTabStyle style) {
    }

    public void initTask(Activity activity, int type, boolean finished, String taskId, int time, ViewGroup container,
                         String vuid, String locationId, String channelId, Object listener) {
        this.activity = activity;
        this.seconds = finished ? 0 : time;
        EmConfig.progress = finished ? 360 : 0;
        EmConfig.isComplete = finished;
        TextView textView = new TextView(activity);
        textView.setText("News");
        container.addView(textView);
    }

    public void resume() {
        if (!running && !EmConfig.isComplete) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void destroy() {
        pause();
        activity = null;
    }
}
