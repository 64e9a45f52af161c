/*
 * Each tick takes a second off and moves progress linearly from the starting percent to 100 by
 * elapsed over total seconds, e.g. start 40 with 3 seconds gives 60, 80, 100; a duration under one
 * second finishes at once on start.
 */
package com.yd.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's countdown ring: a ring that fills from the given progress (percent)
 * to full while the given duration runs down, one tick a second, with the seconds left inside.
 */
public class CountDownView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCountDownListener listener;
    private int seconds;
    private int total;
    private int startProgress;
    private int progress;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            progress = startProgress + (100 - startProgress) * (total - seconds) / total;
            invalidate();
            if (listener != null) listener.progress(progress, seconds);
            if (seconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                started = false;
                if (listener != null) listener.finish();
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int millis) {
        seconds = millis / 1000;
        total = Math.max(seconds, 1);
    }

    public void setRoundProgress(int progress) {
        startProgress = progress;
        this.progress = progress;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public boolean isStart() {
        return started;
    }

    public void startCountdown() {
        if (started) return;
        started = true;
        if (listener != null) listener.start();
        if (seconds > 0) {
            handler.postDelayed(tick, 1000);
        } else {
            started = false;
            if (listener != null) listener.finish();
        }
    }

    public void stopCountdown() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void destroy() {
        stopCountdown();
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 10f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xE5, 0x53, 0x3A));
        canvas.drawArc(ring, -90, 360 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(seconds), getWidth() / 2f, getHeight() * 0.6f, paint);
    }

    public interface OnCountDownListener {
        void start();

        void progress(int percent, int second);

        void finish();
    }
}
