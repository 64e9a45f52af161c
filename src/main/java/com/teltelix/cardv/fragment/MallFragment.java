/*
 * Shows the mall web page inside MainSlidingActivity: onCreateView inflates the layout, wires the
 * menu button to the activity's sliding menu, picks the address and loads it into a WebView set up
 * by CarDvMallActivity.initWebView. The pause, resume and destroy callbacks pass the fragment's
 * lifecycle on to that WebView. The activity has to call onKeyDown itself, because it is not a
 * Fragment callback.
 */
package com.teltelix.cardv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.teltelix.cardv.R;
import com.teltelix.cardv.activity.CarDvMallActivity;
import com.teltelix.cardv.activity.MainSlidingActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.utils.Const;

/**
 * The mall page inside the sliding activity: the advertised home page, else the default link.
 */
public class MallFragment extends Fragment {
	private WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_mall, container, false);
		// The cast ties this fragment to MainSlidingActivity; in any other activity a click throws
		// ClassCastException.
		mainView.findViewById(R.id.mall_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSlidingActivity) getActivity()).showLeftRightSlidingMenu();
			}
		});
		String url = CarDvApplication.getInstance().getHomePageUrl();
		if (url.length() <= Const.showShoppingMallLimit) {
			url = Const.defaultLink();
		}
		mWebView = (WebView) mainView.findViewById(R.id.mall_webview);
		// Setup runs before loadUrl so that the settings already apply to the first page.
		CarDvMallActivity.initWebView(mWebView);
		mWebView.loadUrl(url);
		return mainView;
	}

	/**
	 * BACK goes back in the page history; false when there is none, so the activity handles it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	public void onDestroyView() {
		// The WebView is destroyed before the view hierarchy goes, so it is not used again after
		// this.
		mWebView.destroy();
		super.onDestroyView();
	}
}
