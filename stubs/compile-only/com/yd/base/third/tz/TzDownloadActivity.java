package com.yd.base.third.tz;

import android.app.Activity;

/**
 * Compile-time stand-in for the Tz SDK's download wall (not in this code base): javac sees it, the
 * build does not hold it; Navigator opens it only when the Tz SDK is present, and it is not.
 */
public class TzDownloadActivity extends Activity {
}
