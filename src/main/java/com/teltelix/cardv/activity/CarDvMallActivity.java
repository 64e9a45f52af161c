/*
 * Reads the extras to choose the title, the page URL and whether leaving starts
 * FeatureSelectActivity, then loads the page into a WebView set up by the static initWebView.
 * backAction is the shared back path: onBackPressed lets the activity close only when it returns
 * false, which happens once the page has no history left. The lifecycle overrides pause, resume
 * and destroy the WebView together with the activity.
 */
package com.teltelix.cardv.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltelix.cardv.R;
import com.teltelix.cardv.utils.Const;

/**
 * Web page of the mall, an advert or the traffic-fine query (extra "weizhangFlag"). Back goes
 * through the page history first; with "jump_feature" (opened from the splash) leaving opens the
 * home screen.
 */
public class CarDvMallActivity extends BaseActivity {
	private static final String TAG = "CarDvMallActivity";
	private WebView mWebView;
	private boolean jumpFeature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardv_mall);
		Intent intent = getIntent();
		jumpFeature = intent.getBooleanExtra("jump_feature", false);
		boolean weizhang = intent.getBooleanExtra("weizhangFlag", false);
		String url = intent.getStringExtra("adWebUrl");
		// isEmpty covers both a missing extra (null) and an empty string.
		if (TextUtils.isEmpty(url)) {
			url = Const.defaultLink();
		}
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(weizhang ? R.string.weizhang_title : R.string.mall_title));

		mWebView = (WebView) findViewById(R.id.mall_webview);
		initWebView(mWebView);
		mWebView.loadUrl(url);
	}

	/**
	 * Web pages open inside the view; other schemes (shop apps) go to the app that handles them.
	 */
	public static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http:") || url.startsWith("https:")) {
					// Returning false lets the WebView load http and https pages itself.
					return false;
				}
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.i(TAG, "no app for " + url);
				}
				// Returns true even when no app was found, so the WebView never tries to load a
				// non-web scheme.
				return true;
			}
		});
	}

	@Override
	public boolean backAction() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		if (jumpFeature) {
			// Still returns false, so this activity finishes after starting the next one.
			startActivity(new Intent(this, FeatureSelectActivity.class));
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (!backAction()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown.
		mWebView.destroy();
		super.onDestroy();
	}
}
