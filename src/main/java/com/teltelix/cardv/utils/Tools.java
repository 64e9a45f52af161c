/*
 * Helpers for the UI: a loading dialog built in code, screen sizes read from the application's
 * display metrics, and an MD5 signature over API parameters.
 */
package com.teltelix.cardv.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class Tools {
	/** A spinner with "Loading…", not cancelable by a touch outside. */
	public static Dialog createLoadingDialog(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Converts 16 dp to pixels; at density 2.0 the padding is 32 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(R.string.loading);
		layout.addView(text);
		Dialog dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		return dialog;
	}

	public static DisplayMetrics getOutMetrice() {
		// This needs CarDvApplication.instance to be set, so it only works once the application
		// has started.
		return CarDvApplication.instance.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return getOutMetrice().widthPixels;
	}

	/** Height of a thumbnail cell of the three-column grids on the head unit. */
	public static int getGirdItemHeigh() {
		// Integer steps: a width of 1080 gives 360, then 1080 / 4 = 270; a width of 1000 gives
		// 333, then 999 / 4 = 249.
		return getScreenWidth() / 3 * 3 / 4;
	}

	/** MD5 of the key, the parameters sorted by name as name=value, and the code. */
	public static String makeApiSign(String key, Map<String, String> params, String code) {
		StringBuilder builder = new StringBuilder(key);
		// The TreeMap sorts the keys, so key "k", params {b=2, a=1} and code "c" hash "ka=1b=2c",
		// whatever the order of the map passed in.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			builder.append(entry.getKey()).append('=').append(entry.getValue());
		}
		builder.append(code);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two lowercase hex digits, giving 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// On failure the caller gets "" as the signature.
			return "";
		}
	}
}
