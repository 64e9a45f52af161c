/*
 * Shows the side menu of MainSlidingActivity and swaps its content on a click: the camera-files
 * entry reuses the fragment the activity holds, while the mall and settings entries build a new
 * fragment each time. The host activity must be a MainSlidingActivity, since selectFragment casts
 * to it.
 */
package com.teltelix.cardv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltelix.cardv.R;
import com.teltelix.cardv.activity.MainSlidingActivity;

/**
 * Menu behind the sliding activity: camera files (1), mall (2), settings (3).
 */
public class LeftSlidingMenuFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_left_menu, container, false);
		mainView.findViewById(R.id.menu_resources).setOnClickListener(this);
		mainView.findViewById(R.id.menu_mall).setOnClickListener(this);
		mainView.findViewById(R.id.menu_settings).setOnClickListener(this);
		return mainView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_resources:
			selectFragment(1);
			break;
		case R.id.menu_mall:
			selectFragment(2);
			break;
		case R.id.menu_settings:
			selectFragment(3);
			break;
		default:
			// Clicks on any other view do nothing.
			break;
		}
	}

	public void selectFragment(int index) {
		MainSlidingActivity activity = (MainSlidingActivity) getActivity();
		Fragment fragment;
		switch (index) {
		// A new MallFragment is made on every selection, so its state does not carry over.
		case 2:
			fragment = new MallFragment();
			break;
		case 3:
			fragment = new SettingsFragment();
			break;
		// Index 1, and any index other than 2 or 3, falls back to the activity's own resources
		// fragment, which is reused rather than recreated.
		default:
			fragment = activity.getResGroupFragment();
			break;
		}
		// The swap itself is done by the activity.
		activity.switchContent(fragment);
	}
}
