package com.yd.task.cpa;

import android.content.Context;

/**
 * Compile-time stand-in for the CPA (app download) module (not in this code base): javac sees it,
 * the build does not hold it, so the task dispatch's Class.forName check finds it absent.
 */
public class CpaLaunchManager {

    public void launch(Context context, String channel, String vuid) {
    }

    public static class Builder {

        public Builder setTaskId(String taskId) {
            return this;
        }

        public Builder setTaskType(int taskType) {
            return this;
        }

        public CpaLaunchManager build() {
            return new CpaLaunchManager();
        }
    }
}
