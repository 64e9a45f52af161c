/*
 * Runs one HTTP download of a dashcam file on its own thread, writing into Const.VIDEO_PATH and
 * reporting to the DownloadFileService callback. Another thread may call cancelRun at any time;
 * the shared volatile flag and connection let the copy loop stop. Each run ends with exactly one
 * final report, after the streams are closed and any failed file is deleted.
 */
package com.teltelix.cardv.service;

import android.util.Log;

import com.teltelix.cardv.entity.DownloadVideoModel;
import com.teltelix.cardv.utils.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one camera file into Const.VIDEO_PATH. Reports 0-100 while it runs, then 150 on
 * success, 200 when cancelled and FAILED on any error; an unfinished file is removed.
 */
public class DownloadFile extends Thread {
	private static final String TAG = "DownloadFile";
	private static final int SUCCESS = 150;
	private static final int CANCELLED = 200;
	private static final int FAILED = 300;

	private String url;
	private String name;
	private String fileTime;
	private DownloadFileService.CallBack callBack;
	/**
	 * Volatile because cancelRun writes it from another thread while the loop reads it.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Volatile so that cancelRun sees the connection opened by run.
	 */
	private volatile HttpURLConnection connection;

	public DownloadFile(String url, String name, DownloadFileService.CallBack callBack, String fileTime) {
		this.url = url;
		this.name = name;
		this.callBack = callBack;
		this.fileTime = fileTime;
	}

	public void cancelRun() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			// Disconnecting makes a blocked read throw; the catch then turns the error into
			// CANCELLED.
			conn.disconnect();
		}
	}

	@Override
	public void run() {
		File file = new File(Const.VIDEO_PATH + name);
		int result = FAILED;
		InputStream in = null;
		OutputStream out = null;
		try {
			new File(Const.VIDEO_PATH).mkdirs();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			// This is -1 when the server sends no length, which turns off progress reports.
			long total = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[64 * 1024];
			long done = 0;
			int lastProgress = -1;
			int len;
			report(0);
			while (!cancelled && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					// At 3 MB of 10 MB this gives 30; 100 is held back until the model is stored,
					// and each percent is reported once.
					int progress = (int) (done * 100 / total);
					if (progress != lastProgress && progress < 100) {
						lastProgress = progress;
						report(progress);
					}
				}
			}
			out.close();
			out = null;
			if (cancelled) {
				result = CANCELLED;
			} else if (total <= 0 || done == total) {
				DownloadVideoModel.storeVideoModel(name, fileTime);
				report(100);
				result = SUCCESS;
			}
		} catch (Exception e) {
			Log.e(TAG, "download " + url + " failed", e);
			if (cancelled) {
				result = CANCELLED;
			}
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				Log.e(TAG, "close", e);
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Any result but success removes the partial file, cancels included.
		if (result != SUCCESS) {
			file.delete();
		}
		report(result);
	}

	private void report(int progress) {
		if (callBack != null) {
			callBack.execute(progress);
		}
	}
}
