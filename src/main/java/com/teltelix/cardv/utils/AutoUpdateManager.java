/*
 * Copies an HTTP download into "update.apk" under Const.STORE_DIRECTORY, moving the dialog's
 * progress bar in bytes, and returns that file; any error reaches the caller as an exception.
 */
package com.teltelix.cardv.utils;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK, showing the progress in the given dialog.
 */
public class AutoUpdateManager {
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		// The maximum is the byte count, so setProgress(total) fills the bar exactly at the end.
		pd.setMax(conn.getContentLength());
		File dir = new File(Const.STORE_DIRECTORY);
		dir.mkdirs();
		// A fixed name, so each download overwrites the one before.
		File file = new File(dir, "update.apk");
		InputStream is = conn.getInputStream();
		FileOutputStream fos;
		// If the file cannot be opened, the stream and connection are closed before the error is
		// thrown on.
		try {
			fos = new FileOutputStream(file);
		} catch (Exception e) {
			is.close();
			conn.disconnect();
			throw e;
		}
		try {
			byte[] buffer = new byte[4096];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
		} finally {
			fos.close();
			is.close();
		}
		return file;
	}
}
