/*
 * loadPhotos fills photoList from the album folder, keeping image files sorted by modification
 * time, and shows the empty text when there are none. PhotoAdapter draws the grid from that same
 * list, so every change to photoList is followed by notifyDataSetChanged. A grid tap loads the
 * full image into mBigImage over the grid; a tap on that image or back hides it. A long press asks
 * for confirmation, and only a file that was actually deleted is dropped from the list and
 * reported in the activity result.
 */
package com.teltelix.cardv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.teltelix.cardv.R;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.view.CustomerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The photos saved on the phone (Const.ALBUM_PATH), newest first. A tap shows one large, a long
 * press deletes it; after a deletion the result is 2 with "collect_change".
 */
public class LocalPhotoThumbNailActivity extends BaseActivity {
	/**
	 * Shared by the adapter and the click handlers, so a grid position is always an index into
	 * this list.
	 */
	private List<File> photoList = new ArrayList<File>();
	private PhotoAdapter mAdapter;
	private ImageView mBigImage;
	private TextView mEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_photo);
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.local_album));

		mEmptyView = (TextView) findViewById(R.id.local_photo_empty);
		mBigImage = (ImageView) findViewById(R.id.local_photo_big);
		mBigImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBigImage.setVisibility(View.GONE);
			}
		});
		// mEmptyView must be found before this call because loadPhotos sets its visibility, and
		// the list is filled before the adapter is attached.
		loadPhotos();

		GridView gridView = (GridView) findViewById(R.id.local_photo_grid);
		mAdapter = new PhotoAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mBigImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(fileUri(photoList.get(position)), mBigImage,
						Utils.getDisplatOption());
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				confirmDelete(photoList.get(position));
				return true;
			}
		});
	}

	private void loadPhotos() {
		photoList.clear();
		// listFiles returns null when the folder is missing or not a directory, which leaves the
		// list empty.
		File[] files = new File(Const.ALBUM_PATH).listFiles();
		if (files != null) {
			for (File file : files) {
				// Lower-cased so that names such as .JPG also match.
				String name = file.getName().toLowerCase();
				if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
					photoList.add(file);
				}
			}
		}
		Collections.sort(photoList, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// b is compared to a so the order is descending: with a at 1000 and b at 2000, the
				// result is positive and b, the newer file, comes first.
				return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
			}
		});
		mEmptyView.setVisibility(photoList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void confirmDelete(final File file) {
		new CustomerDialog(this).builder()
				.setTitle(getResources().getString(R.string.delete_pic_title))
				.setMsg(getResources().getString(R.string.delete_pic_content))
				.setCancelable(true)
				.setPositiveButton(getResources().getString(R.string.conform), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When delete returns false, nothing changes and no message is shown.
						if (file.delete()) {
							photoList.remove(file);
							mEmptyView.setVisibility(photoList.isEmpty() ? View.VISIBLE : View.GONE);
							mAdapter.notifyDataSetChanged();
							Intent intent = new Intent();
							intent.putExtra(MainSlidingActivity.COLLECT_CHANGE, true);
							// The result is 2 with COLLECT_CHANGE set to true, and it is set again
							// after each successful deletion.
							setResult(2, intent);
						}
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the large image and only then leaves the activity.
		if (mBigImage.getVisibility() == View.VISIBLE) {
			mBigImage.setVisibility(View.GONE);
			return;
		}
		super.onBackPressed();
	}

	private static String fileUri(File file) {
		return ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
	}

	private class PhotoAdapter extends BaseAdapter {
		/**
		 * Formats each thumbnail's modification time as year/month/day hour:minute.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, and both of its fields are overwritten below.
			if (convertView == null) {
				convertView = LayoutInflater.from(LocalPhotoThumbNailActivity.this)
						.inflate(R.layout.item_rec_photo_grid, parent, false);
			}
			File file = photoList.get(position);
			((TextView) convertView.findViewById(R.id.rec_photo_time))
					.setText(format.format(new Date(file.lastModified())));
			ImageLoader.getInstance().displayImage(fileUri(file),
					(ImageView) convertView.findViewById(R.id.rec_photo_image), Utils.getDisplatOption());
			return convertView;
		}
	}
}
