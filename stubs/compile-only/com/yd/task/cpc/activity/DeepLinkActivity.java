package com.yd.task.cpc.activity;

import android.app.Activity;

/**
 * Compile-time stand-in for src/main/java/com/yd/task/cpc/activity/DeepLinkActivity.java until the
 * cpc module joins the build: javac sees it, the build does not hold it.
 */
public class DeepLinkActivity extends Activity {
}
