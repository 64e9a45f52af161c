package com.yd.task.manager.module.draw_video.callback;

/**
 * The short-video feed's result: the seconds left and the progress reached.
 */
public interface OnDrawVideoListener {
    void result(int errno, int currExchps);
}
