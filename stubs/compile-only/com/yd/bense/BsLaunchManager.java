package com.yd.bense;

import android.app.Activity;

/**
 * Compile-time stand-in for the hang-up task module (not in this code base): javac sees
 * it, the build does not hold it, so TaskLaunchManager's Class.forName check finds it absent.
 */
public class BsLaunchManager {

    public void launch(Activity activity, String channel, String vuid) {
    }

    public static class Builder {

        public Builder setMarker(String marker) {
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            return this;
        }

        public BsLaunchManager build() {
            return new BsLaunchManager();
        }
    }
}
