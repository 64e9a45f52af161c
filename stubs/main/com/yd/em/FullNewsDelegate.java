package com.yd.em;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.TaskPoJo;

/**
 * Stand-in for the news SDK's feed (no registry serves that SDK): a plain text in place of the
 * feed; while resumed, the reading time of the task runs down, then the task is complete: given a
 * task id, its completion is reported to the task server under the sdk type's path, as the SDK's
 * other completions are, and EmTaskManager's and EmCallbackManager's listeners are told.
 */
public class FullNewsDelegate {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Activity activity;

    private int seconds;

    private int type;

    private String taskId;

    private int elapsed;

    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed++;
            EmConfig.progress = seconds <= 0 ? 360 : Math.min(360, elapsed * 360 / seconds);
            if (elapsed >= seconds) {
                EmConfig.isComplete = true;
                if (taskId != null) {
                    TaskPoJo task = new TaskPoJo();
                    task.taskId = taskId;
                    BaseHttpDataStorage.getInstance().requestCompleteReport(0, null, type, null, task, null);
                }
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
        this.type = type;
        this.taskId = taskId;
        this.seconds = finished ? 0 : time;
        EmConfig.progress = finished ? 360 : 0;
        EmConfig.isComplete = finished;
        TextView textView = new TextView(activity);
        textView.setText("News");
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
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
