package com.yd.task.simple.luck;

import android.app.Activity;

/**
 * Compile-time stand-in for the luck module's launcher until that module joins the build: javac sees
 * it, the build does not hold it, so TaskLaunchManager's Class.forName check finds it absent.
 */
public class LuckLaunchManager {

    public void launch(Activity activity, String channel, String vuid) {
    }

    public static class Builder {

        public Builder setMarker(String marker) {
            return this;
        }

        public Builder setMasterColor(String masterColor) {
            return this;
        }

        public Builder setNickName(String nickName) {
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            return this;
        }

        public LuckLaunchManager build() {
            return new LuckLaunchManager();
        }
    }
}
