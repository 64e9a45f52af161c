/*
 * Offers two entries, both using this activity as their click listener, and starts either the
 * local video list or the photo album depending on the clicked view's id. Nothing is finished, so
 * back returns to this screen.
 */
package com.teltelix.cardv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teltelix.cardv.R;

/**
 * Offline entry to the files on the phone: downloaded and clipped videos, or the saved album.
 */
public class LocalResourceSelectActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_resource_select);
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.select_local_files));
		findViewById(R.id.local_video_entry).setOnClickListener(this);
		findViewById(R.id.local_album_entry).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.local_video_entry:
			startActivity(new Intent(this, LocalVideoThumbNailActivity.class));
			break;
		case R.id.local_album_entry:
			startActivity(new Intent(this, LocalPhotoThumbNailActivity.class));
			break;
		default:
			break;
		}
	}
}
