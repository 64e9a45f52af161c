/*
 * Shows a standard ProgressDialog and schedules a check after the timeout; if the dialog is still
 * open then, it is closed and the listener is told.
 */
package com.teltelix.cardv.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * A progress dialog that closes itself after a timeout and then tells its listener.
 */
public class DisappearProgressDialog {
	public interface OnTimeOutListener {
		void onTimeOut(ProgressDialog dialog);
	}

	public static ProgressDialog show(Context context, long timeout, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, final OnTimeOutListener listener) {
		final ProgressDialog dialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
		// new Handler() binds to the calling thread's Looper, so show must be called on a thread
		// that has one, such as the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A dialog closed before the timeout is left alone and the listener is not called.
				if (dialog.isShowing()) {
					dialog.dismiss();
					if (listener != null) {
						// The listener gets the dialog that has just been dismissed.
						listener.onTimeOut(dialog);
					}
				}
			}
		}, timeout);
		return dialog;
	}
}
