package com.yd.base.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Countdowns by key: sendMessage starts one, and every listener of the shared handler hears each
 * second's tick and the end, with the key, so that each filters its own.
 */
public class DataUtil {

    private static TimeManagerHandler timeManagerHandler;
    /** Keys counting now: a second start of the same key is ignored. */
    private static final Set<String> counting = new HashSet<>();

    public static TimeManagerHandler getTimeManagerHandler() {
        if (timeManagerHandler == null) {
            timeManagerHandler = new TimeManagerHandler();
        }
        return timeManagerHandler;
    }

    public static void sendMessage(long millis, String key) {
        if (millis <= 0 || !counting.add(key)) {
            return;
        }
        getTimeManagerHandler().sendMessage(TimeManagerHandler.message(TimeManagerHandler.WHAT_MESSAGE, millis, key));
    }

    /**
     * Seconds as HH:MM:SS.
     */
    public static String formatTime(long second) {
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    // Counts down once per second per key and notifies listeners on each tick and at the end.
    public static class TimeManagerHandler extends Handler {
        public static final String BUNDLE_TIME = "79Qk)[VchpEJnC";
        public static final String BUNDLE_ID = "79Qk)[7382194";
        public static final int WHAT_MESSAGE = 98231;
        public static final int WHAT_NEXT = 367812;
        public static final long TIME_SECOND = 1000;

        private List<OnTimeListener> onTimeListeners = new ArrayList<>();

        /**
         * The message that counts key down from time ms.
         */
        public static Message message(int what, long time, String key) {
            Message message = new Message();
            message.what = what;
            Bundle bundle = new Bundle();
            bundle.putLong(BUNDLE_TIME, time);
            bundle.putString(BUNDLE_ID, key);
            message.setData(bundle);
            return message;
        }

        public TimeManagerHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            String packageName = bundle.getString(BUNDLE_ID);

            // The first message only schedules the first tick one second later with the full time.
            // No listener is told yet.
            if (msg.what == WHAT_MESSAGE) {
                long time = bundle.getLong(BUNDLE_TIME);
                sendMessageDelayed(message(WHAT_NEXT, time, packageName), TIME_SECOND);
            } else if (msg.what == WHAT_NEXT) {

                long time = bundle.getLong(BUNDLE_TIME);
                // Each tick takes off one second and schedules the next. For 3000 ms, ticks at 1 s
                // and 2 s report 2000 and 1000, and the countdown ends at 3 s.
                if (time > TIME_SECOND) {
                    time = time - TIME_SECOND;
                    sendMessageDelayed(message(WHAT_NEXT, time, packageName), TIME_SECOND);
                    sendNext(packageName, time);
                } else {
                    sendEnd(packageName);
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

        /**
         * Removes a listener added with setOnTimeListener, so that a closed screen hears no more.
         */
        public void removeOnTimeListener(OnTimeListener onTimeListener) {
            onTimeListeners.remove(onTimeListener);
        }

        protected void sendNext(String key, long time) {
            for (OnTimeListener listener : new ArrayList<>(onTimeListeners)) {
                listener.next(key, formatTime(time / TIME_SECOND), time);
            }
        }

        protected void sendEnd(String key) {
            counting.remove(key);
            for (OnTimeListener listener : new ArrayList<>(onTimeListeners)) {
                listener.end(key);
            }
        }

        public interface OnTimeListener {
            void next(String key, String formatTime, long time);

            void end(String key);
        }
    }
}
