/*
 * A process-wide holder for one OnDrawVideoListener. The task side registers with
 * setOnDrawVideoListener, and the video side calls sendResult, which forwards both numbers
 * unchanged. Only the latest listener is kept.
 */
package com.yd.task.manager.module.draw_video.callback;

/**
 * Singleton relay that carries the short-video feed's result to the task dispatch that opened it.
 */
public class DrawVideoListener {

    private static DrawVideoListener instance;

    public static DrawVideoListener getInstance() {
        if (instance == null) {
            synchronized (DrawVideoListener.class) {
                if (instance == null) {
                    instance = new DrawVideoListener();
                }
            }
        }
        return instance;
    }

    private OnDrawVideoListener onDrawVideoListener;

    public void setOnDrawVideoListener(OnDrawVideoListener onDrawVideoListener) {
        this.onDrawVideoListener = onDrawVideoListener;
    }

    public void sendResult(int timerSecond, int progress) {
        // With no listener registered, the result is dropped silently.
        if (onDrawVideoListener != null) {
            onDrawVideoListener.result(timerSecond, progress);
        }
    }
}
