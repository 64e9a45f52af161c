package com.teltelix.cardv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.teltelix.cardv.R;

/**
 * Side menu of the older resources page: its first child is the menu, its second the main
 * screen, which slides right to uncover the menu and back to cover it.
 */
public class SlideMenu extends FrameLayout {
	private boolean menuShowing;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// the menu under the main screen takes no touches while it is covered
		getChildAt(1).setClickable(true);
	}

	public boolean isMainScreenShowing() {
		return !menuShowing;
	}

	public void openMenu() {
		menuShowing = true;
		slideMainScreen(getWidth() - getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset));
	}

	public void closeMenu() {
		menuShowing = false;
		slideMainScreen(0);
	}

	private void slideMainScreen(float x) {
		getChildAt(1).animate().translationX(x).setDuration(300);
	}
}
