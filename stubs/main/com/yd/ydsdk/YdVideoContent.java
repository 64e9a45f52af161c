/*
 * The Builder ignores its activity, channel, vuid and content type and keeps only the listener;
 * requestRewardVideo then posts to the main looper one fragment load and a play status of 0.
 */
package com.yd.ydsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.base.interfaces.VideoContentListener;

/**
 * Stand-in for the ad SDK's short-video feed (an ad service no registry serves): its fragment is a
 * plain text in place of the videos, and the video plays as soon as the fragment is handed over.
 */
public class YdVideoContent {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private VideoContentListener listener;

    public void requestRewardVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFragmentLoad(new ContentFragment());
                    listener.onVideoStatus(0);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public static class ContentFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(inflater.getContext());
            textView.setText("Short videos");
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
    }

    public static class Builder {

        private final YdVideoContent content = new YdVideoContent();

        public Builder(Activity activity) {
        }

        public Builder setChannelId(String channelId) {
            return this;
        }

        public Builder setVuid(String vuid) {
            return this;
        }

        public Builder setContentType(int contentType) {
            return this;
        }

        public Builder setListener(VideoContentListener listener) {
            content.listener = listener;
            return this;
        }

        public YdVideoContent build() {
            return content;
        }
    }
}
