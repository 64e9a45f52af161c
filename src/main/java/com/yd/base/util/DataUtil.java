package com.yd.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Countdowns by key: sendMessage starts one, and every listener of the shared handler hears each
 * second's tick and the end, with the key, so that each filters its own.
 */
public class DataUtil {

    private static TimeManagerHandler timeManagerHandler;

    public static TimeManagerHandler getTimeManagerHandler() {
        if (timeManagerHandler == null) {
            timeManagerHandler = new TimeManagerHandler();
        }
        return timeManagerHandler;
    }

    /**
     * Counts millis down for key; a key that is counting already keeps its countdown.
     */
    public static void sendMessage(long millis, String key) {
        TimeManagerHandler handler = getTimeManagerHandler();
        if (millis <= 0 || handler.hasMessages(TimeManagerHandler.WHAT_NEXT, key)) {
            return;
        }
        handler.sendMessageDelayed(handler.obtainMessage(TimeManagerHandler.WHAT_NEXT, (int) (millis / 1000), 0, key), TimeManagerHandler.TIME_SECOND);
    }

    /**
     * Seconds as HH:MM:SS.
     */
    public static String formatTime(long second) {
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    public static class TimeManagerHandler extends Handler {
        static final int WHAT_NEXT = 367812;
        static final long TIME_SECOND = 1000;

        private List<OnTimeListener> onTimeListeners = new ArrayList<>();

        TimeManagerHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            long second = msg.arg1 - 1;
            if (second > 0) {
                sendMessageDelayed(obtainMessage(WHAT_NEXT, (int) second, 0, key), TIME_SECOND);
                for (OnTimeListener listener : new ArrayList<>(onTimeListeners)) {
                    listener.next(key, formatTime(second), second * TIME_SECOND);
                }
            } else {
                for (OnTimeListener listener : new ArrayList<>(onTimeListeners)) {
                    listener.end(key);
                }
            }
        }

        /**
         * Adds a listener; earlier ones keep listening.
         */
        public void setOnTimeListener(OnTimeListener onTimeListener) {
            if (onTimeListener != null) {
                onTimeListeners.add(onTimeListener);
            }
        }

        public interface OnTimeListener {
            void next(String key, String formatTime, long time);

            void end(String key);
        }
    }
}
