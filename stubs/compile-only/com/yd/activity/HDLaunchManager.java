package com.yd.activity;

import android.app.Activity;

/**
 * Compile-time stand-in for src/main/java/com/yd/activity/HDLaunchManager.java until its task
 * list screens join the build: javac sees it, the build does not hold it, so TaskLaunchManager's
 * Class.forName check finds the task list absent.
 */
public class HDLaunchManager {

    public void launch(Activity activity, String channel, String vuid) {
    }

    public static class Builder {

        public Builder setMarker(String marker) {
            return this;
        }

        public Builder setMasterColor(String masterColor) {
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            return this;
        }

        public HDLaunchManager build() {
            return new HDLaunchManager();
        }
    }
}
