/*
 * Host screen with a left sliding menu and one content fragment, starting with ResGroupFragment.
 * switchContent swaps the content fragment and closes the menu. A page index from the launching or
 * new intent is applied to the menu fragment in onResume. A "finishAllActivity" broadcast closes
 * the screen; mReceiverRegistered keeps the receiver and onDestroy from unregistering twice.
 * Activity results with code 2 pass collection changes and deleted photos back to
 * ResGroupFragment.
 */
package com.teltelix.cardv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.Photo;
import com.teltelix.cardv.fragment.LeftSlidingMenuFragment;
import com.teltelix.cardv.fragment.MallFragment;
import com.teltelix.cardv.fragment.ResGroupFragment;
import com.teltelix.cardv.utils.LangContextWrapper;

import java.util.List;
import java.util.Locale;

public class MainSlidingActivity extends SlidingFragmentActivity {
	private Fragment mContent;
	private LeftSlidingMenuFragment mLeftSlidingMenuFragment;
	protected SlidingMenu leftRightSlidingMenu;
	public static final String COLLECT_CHANGE = "collect_change";
	private ResGroupFragment mResGroupFragment;
	/**
	 * Page index requested by an intent, where 0 means none. onCreate defaults to 0 but
	 * onNewIntent defaults to 1, so a new intent without the extra selects page 1.
	 */
	private int mCurrentFragment = 0;
	private boolean mReceiverRegistered = false;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregisters before finishing and clears the flag, so onDestroy skips a second
			// unregister, which would throw IllegalArgumentException.
			MainSlidingActivity.this.unregisterReceiver(this); // 这行代码是关键
			mReceiverRegistered = false;
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before any content view is set, since window features cannot be changed after
		// that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initLeftRightSlidingMenu();

		setContentView(R.layout.activity_main_sliding);
		mCurrentFragment = getIntent().getIntExtra("fragment", 0);

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// On API 24 and above, wraps the base context in the app's chosen locale so that resources
		// load in that language.
		if (Build.VERSION.SDK_INT >= 24) {
			Locale mLocale = CarDvApplication.getInstance().setDefaultLanguage();
			Context context = LangContextWrapper.wrap(newBase, mLocale);
			super.attachBaseContext(context);
		} else {
			super.attachBaseContext(newBase);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 carries a Bundle. COLLECT_CHANGE refreshes the collect state, and
		// "phont_list" lists Photo objects to remove. data is read without a null check.
		if (resultCode == 2) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				boolean collect_change = bundle.getBoolean(COLLECT_CHANGE);
				if (collect_change && mResGroupFragment != null) {
					mResGroupFragment.updateCollectViewState();
				}

				List<Photo> imgList = (List<Photo>) bundle.getSerializable("phont_list");
				if (imgList != null && imgList.size() > 0 && mResGroupFragment != null) {
					mResGroupFragment.removeDeletePhotos(imgList);
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mCurrentFragment = getIntent().getIntExtra("fragment", 1);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Applies a pending page once, then resets it to 0 so later resumes do not select it
		// again.
		if (mCurrentFragment != 0) {
			mLeftSlidingMenuFragment.selectFragment(mCurrentFragment);
			mCurrentFragment = 0;
		}

		// The flag stops a second registration on repeated resumes.
		if (!mReceiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("finishAllActivity"); // 只有持有相同的action的接受者才能接收此广播
			this.registerReceiver(broadcastReceiver, intentFilter); // 参数1
																	// 是广播接受者，参数2是广播接收的action
			mReceiverRegistered = true;
		}
	}

	@Override
	protected void onDestroy() {
		if (mReceiverRegistered) {
			unregisterReceiver(broadcastReceiver);
			mReceiverRegistered = false;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// While ResGroupFragment is showing it can consume back.
		if (mResGroupFragment != null && mResGroupFragment.equals(mContent) && mResGroupFragment.backPressInValide()) {
			return;
		}

		super.onBackPressed();
	}

	/**
	 * The menu is left-only. TOUCHMODE_NONE disables swiping it open from the content, so it opens
	 * through showLeftRightSlidingMenu.
	 */
	private void initLeftRightSlidingMenu() {
		mResGroupFragment = new ResGroupFragment();

		mContent = mResGroupFragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();

		// 设置左视图布局
		setBehindContentView(R.layout.main_left_layout);
		FragmentTransaction leftFragementTransaction = getSupportFragmentManager().beginTransaction();
		mLeftSlidingMenuFragment = new LeftSlidingMenuFragment();
		leftFragementTransaction.replace(R.id.main_left_fragment, mLeftSlidingMenuFragment);
		leftFragementTransaction.commit();

		// 实例化滑动菜单对象
		leftRightSlidingMenu = getSlidingMenu();
		leftRightSlidingMenu.setMode(SlidingMenu.LEFT);
		leftRightSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		leftRightSlidingMenu.setFadeDegree(0.35f);
		leftRightSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		leftRightSlidingMenu.setShadowDrawable(R.drawable.shadow);
		leftRightSlidingMenu.setFadeEnabled(true);
		leftRightSlidingMenu.setBehindScrollScale(0.333f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bIntercept = false;
		// MallFragment gets back first; if it returns false, default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && mContent instanceof MallFragment) {
			bIntercept = ((MallFragment) mContent).onKeyDown(keyCode, event);
		}

		if (bIntercept == false) {
			bIntercept = super.onKeyDown(keyCode, event);
		}

		return bIntercept;
	}

	public ResGroupFragment getResGroupFragment() {
		return mResGroupFragment;
	}

	public Fragment getCurrentFragment() {
		return mContent;
	}

	public void showLeftRightSlidingMenu() {
		leftRightSlidingMenu.showMenu();
	}

	public SlidingMenu getLeftRightSlidingMenu() {
		return leftRightSlidingMenu;
	}

	/** 切换界面fagment 动态处理 */
	public void switchContent(Fragment fragment) {
		// Skips the replace only when the resource page is showing and is requested again. Any
		// other request, including re-selecting another current page, replaces the content. A
		// non-Mall page shown while disconnected brings up the disconnect dialog.
		if (mResGroupFragment != mContent || fragment != mContent) {
			mContent = fragment;
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

			if (!(mContent instanceof MallFragment) && CarDvApplication.instance.isConnect() == false) {
				CarDvApplication.instance.showDialogDisconnect();
			}
		}
		getSlidingMenu().showContent();
	}

	/** 取消下载 */
	public void cancleDownload() {
		// Does nothing if the resource fragment was never created.
		if (mResGroupFragment != null) {
			mResGroupFragment.cancleDownloadByServicer();
		}
	}
}
