/*
 * Returns the storage root for the app's files: from Android 10 (Q) on, the app-specific external
 * files directory, before that the shared external storage root.
 */
package com.teltelix.cardv.utils;

import android.os.Build;
import android.os.Environment;

import com.teltelix.cardv.application.CarDvApplication;

public class FileSDCardUtil {

    public static String getRootDirPath() {
        String rootDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootDir = CarDvApplication.instance.getExternalFilesDir(null).getAbsolutePath();
        }else {
            rootDir = Environment.getExternalStorageDirectory().getPath();
        }
        return rootDir;
    }
}
