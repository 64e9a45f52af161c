package com.yd.base.interfaces;

import android.support.v4.app.Fragment;

import com.yd.config.exception.YdError;

/**
 * Stand-in for the ad SDK's short-video content callbacks (see com.yd.ydsdk.YdVideoContent).
 */
public interface VideoContentListener {

    void onFragmentLoad(Fragment fragment);

    void onAdFailed(YdError error);

    /** 0 play, 1 pause, 2 resume. */
    void onVideoStatus(int status);
}
