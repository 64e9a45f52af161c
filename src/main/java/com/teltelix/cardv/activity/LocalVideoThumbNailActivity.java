/*
 * Builds a grid of local video files from two directories, Const.VIDEO_PATH and Const.CLIP_PATH,
 * and lets the user play them or delete them in bulk. loadData scans both folders through
 * addFileFromDire, which turns each .mp4, .mov or .ts file into a LocalVideo with an optional PNG
 * thumbnail and a date. It then shares the list through DeviceSingleton and hands it to a
 * sticky-header adapter split into two sections. A grid tap either plays the video or, in edit
 * mode, toggles its selection. Deletion runs on a DeleteThread, which posts DISMISS_DIALOG to
 * VideoListHandler so the list and toolbar are reset on the UI thread.
 */
package com.teltelix.cardv.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltelix.cardv.R;
import com.teltelix.cardv.adapter.LocalVideoGridAdapter;
import com.teltelix.cardv.entity.DownloadVideoModel;
import com.teltelix.cardv.entity.LocalVideo;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.view.CustomerDialog;
import com.teltelix.cardv.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class LocalVideoThumbNailActivity extends BaseActivity {
	private StickyGridHeadersGridView mGridView;
	private List<LocalVideo> localVideoList;
	private static int section = 1;
	/**
	 * Maps a section title to its number, 1 for local videos and 2 for clips. Entries are only
	 * added when missing, so they survive reloads.
	 */
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	private ImageView mImg_right;
	private TextView mTxt_right;
	private LocalVideoGridAdapter mVideoAdapter;
	private TextView mTxt_cancel;
	private TextView mTxt_delete;
	private LinearLayout mBottom_bar;
	/**
	 * True while the bottom delete bar is shown. It decides whether a grid tap toggles selection
	 * or opens the player.
	 */
	private boolean isEditMode = false;
	private LinearLayout lEmpty;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localvideo);
		lEmpty = (LinearLayout) findViewById(R.id.empty_view);
		lEmpty.setVisibility(View.GONE);
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.download_video));
		init();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared flag lets other screens request a rescan. loadData clears it, so one request
		// triggers one reload.
		if (DeviceSingleton.getSingleton().localVideoNeedRefresh) {
			loadData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Slices a "yyyy_MMdd…" style string by position: chars 0–3 are the year, 5–6 the month and
	 * 7–8 the day, so the separator at index 4 is skipped. The parts are joined with the localized
	 * year, month and day suffixes.
	 */
	private String getVideoDate(String dateText) {
		String year = "1970";
		String month = "1";
		String day = "1";
		if (TextUtils.isEmpty(dateText)) {
			return year + getResources().getString(R.string.year) + month + getResources().getString(R.string.month)
					+ day + getResources().getString(R.string.day);
		}
		try {
			year = dateText.substring(0, 4);
			month = dateText.substring(5, 7);
			day = dateText.substring(7, 9);
		} catch (Exception e) {
			year = "1970";
			month = "1";
		}
		return year + getResources().getString(R.string.year) + month + getResources().getString(R.string.month) + day
				+ getResources().getString(R.string.day);
	}

	private void init() {
		mGridView = (StickyGridHeadersGridView) findViewById(R.id.downvideo_cnt);
		mImg_right = (ImageView) findViewById(R.id.img_right);
		mImg_right.setVisibility(View.VISIBLE);
		mImg_right.setImageResource(R.drawable.edit_menu);
		// Enters selection mode: adapter mode 1, the edit icon swapped for a select-all label, and
		// the delete bar shown.
		mImg_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isEditMode = true;
				mVideoAdapter.setMode(1);
				mImg_right.setVisibility(View.GONE);
				mTxt_right.setVisibility(View.VISIBLE);
				mBottom_bar.setVisibility(View.VISIBLE);
				mTxt_right.setText(R.string.select_all);
				mVideoAdapter.initDeleteMode();
				mVideoAdapter.notifyDataSetChanged();
			}
		});
		mTxt_right = (TextView) findViewById(R.id.txt_right);
		mTxt_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label shows the next action. When everything is already selected, the tap
				// clears all and the label reads "select all" again.
				if (mVideoAdapter.isSelectAll()) {
					mVideoAdapter.selectDeleteAll(false);
					mTxt_right.setText(R.string.select_all);
				} else {
					mVideoAdapter.selectDeleteAll(true);
					mTxt_right.setText(R.string.select_none);
				}

			}
		});
		mBottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
		mTxt_cancel = (TextView) findViewById(R.id.txt_cancel);
		// Leaves selection mode and clears every selection, so the next edit session starts empty.
		mTxt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isEditMode = false;
				mVideoAdapter.setMode(0);
				mImg_right.setVisibility(View.VISIBLE);
				mTxt_right.setVisibility(View.GONE);
				mTxt_right.setText(R.string.select_all);
				mVideoAdapter.selectDeleteAll(false);
				mBottom_bar.setVisibility(View.GONE);
			}
		});
		mTxt_delete = (TextView) findViewById(R.id.txt_delete);
		mTxt_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens when no video is selected. Otherwise the user confirms before
				// the delete thread starts.
				final LinkedList<LocalVideo> selectFiles = mVideoAdapter.getDeleteFileList();
				if (selectFiles != null && selectFiles.size() > 0) {
					new CustomerDialog(LocalVideoThumbNailActivity.this).builder()
							.setTitle(getResources().getString(R.string.delete_video_title))
							.setMsg(getResources().getString(R.string.delete_video_content)).setCancelable(false)
							.setPositiveButton(getResources().getString(R.string.conform), new OnClickListener() {

								@Override
								public void onClick(View v) {
									// delete selected video
									new DeleteThread(selectFiles).start();
									// The dialog is dismissed by the DISMISS_DIALOG branch of
									// VideoListHandler once the thread finishes.
									mProgressDialog = ProgressDialog.show(LocalVideoThumbNailActivity.this, null,
											getResources().getString(R.string.photo_deleteing));
								}
							}).setNegativeButton(getResources().getString(R.string.cancel), new OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			}
		});
	}

	/**
	 * Rebuilds the list from scratch on each call. Videos come first, then clips, in File.list
	 * order for each folder, and a new adapter is created over the result.
	 */
	private void loadData() {
		DeviceSingleton.getSingleton().localVideoNeedRefresh = false;
		localVideoList = new ArrayList<LocalVideo>();
		addFileFromDire(Const.VIDEO_PATH);
		addFileFromDire(Const.CLIP_PATH);
		if (localVideoList.size() > 0) {
			// Publishes this same list instance to DeviceSingleton. The raw ArrayList cast holds
			// because the list is created as an ArrayList just above.
			DeviceSingleton.getSingleton().localVideos = (ArrayList) localVideoList;
			ListIterator<LocalVideo> fileIterator = localVideoList.listIterator();
			while (fileIterator.hasNext()) {
				LocalVideo videoItem = (LocalVideo) fileIterator.next();
				String localVideo = getResources().getString(R.string.local_video);
				String clip = getResources().getString(R.string.clip_title);
				// Section numbers must match the values stored in sectionMap below: clips go to 2,
				// regular videos to 1.
				if (videoItem.isClipVideo) {
					videoItem.setSection(2);
				} else {
					videoItem.setSection(1);
				}
				if (!sectionMap.containsKey(localVideo)) {
					sectionMap.put(localVideo, 1);
				}
				if (!sectionMap.containsKey(clip)) {
					sectionMap.put(clip, 2);
				}
			}

			lEmpty.setVisibility(View.GONE);
			mImg_right.setVisibility(View.VISIBLE);
			mVideoAdapter = new LocalVideoGridAdapter(this, localVideoList, mGridView);
			mGridView.setAdapter(mVideoAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
					LocalVideo videoItem = (LocalVideo) mVideoAdapter.getItem(position);
					if (isEditMode) {
						mVideoAdapter.setItemSelected(position);
						if (mVideoAdapter.isSelectAll()) {
							mTxt_right.setText(R.string.select_none);
						} else {
							mTxt_right.setText(R.string.select_all);
						}
					} else {
						Intent intent = new Intent(LocalVideoThumbNailActivity.this, IJkMediaPlayerActivity.class);
						intent.putExtra("FilePath", videoItem.getFpath());
						intent.putExtra("FileName", videoItem.getName());
						startActivity(intent);
					}
				}
			});
		} else {
			mImg_right.setVisibility(View.GONE);
			mTxt_right.setVisibility(View.GONE);
			lEmpty.setVisibility(View.VISIBLE);
		}
		if (localVideoList.size() == 0) {
			mImg_right.setVisibility(View.GONE);
			mTxt_right.setVisibility(View.GONE);
			lEmpty.setVisibility(View.VISIBLE);
		}
	}

	private final static String TAG = "LocalVideoThumbNail";

	/**
	 * Appends one LocalVideo per matching file in the folder. The extension check is
	 * case-insensitive. File.list returns null for a missing or unreadable folder, which adds
	 * nothing. path is joined directly to the name, so it must end with a separator.
	 */
	private void addFileFromDire(String path) {
		File f = new File(path);
		String[] names = f.list();
		if (names != null && names.length > 0) {
			for (String cur : names) {
				if (cur != null && (cur.toLowerCase().endsWith(".mp4") || cur.toLowerCase().endsWith(".mov")
						|| cur.toLowerCase().endsWith(".ts"))) {
					LocalVideo video = new LocalVideo();
					String fname = cur;
					video.setName(fname);
					video.setFpath(path + cur);
					// The thumbnail key is the text before the first dot, so "a.b.mp4" looks for
					// "a.png" in Const.Thumbnail_Dir.
					String[] seprateStrs = cur.split("\\.");
					if (seprateStrs.length > 0) {
						String pictureName = seprateStrs[0];
						String localDir = Const.Thumbnail_Dir;
						String picturePath = localDir + pictureName + ".png";
						File file = new File(picturePath);
						Bitmap bitmap = null;
						// With no PNG, the video keeps no bitmap. decodeStream can also yield null
						// for an unreadable image.
						if (file.exists()) {
							try {
								FileInputStream fis = null;
								fis = new FileInputStream(picturePath);
								bitmap = BitmapFactory.decodeStream(fis);
								fis.close();
								video.setBitmap(bitmap);
							} catch (IOException e) {
							}
						}
					}
					// A stored download record wins over the file name. Its "yyyy/MM/dd HH:mm:ss"
					// time is reformatted to "yyyy_MMdd_HHmmss" so getVideoDate can slice it by
					// position.
					String storeDateString = videoDateFromStore(cur);
					if (storeDateString != null) {
						SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						try {
							Date tempStoreDate = oldDateFormat.parse(storeDateString);
							SimpleDateFormat newFormat = new SimpleDateFormat("yyyy_MMdd_HHmmss");
							String newDateString = newFormat.format(tempStoreDate);
							String curDate = getVideoDate(newDateString);
							video.setDate(curDate);
							video.setBegainDate(tempStoreDate);
							Log.i(TAG, "store Date string: " + storeDateString + "curDate :" + curDate
									+ "begainDate: " + tempStoreDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						// Without a record, the display date is sliced straight from the file
						// name.
						String curDate = getVideoDate(cur);
						video.setDate(curDate);
						// the file name starts with a "yyyy_MMdd_HHmmss" timestamp
						if (cur.length() >= 17) {
							try {
								String timeString = cur.substring(0, 16);
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMdd_HHmmss");
								Date begainDate = sdf.parse(timeString);
								if (begainDate != null) {
									video.setBegainDate(begainDate);
								} else {
									video.setBegainDate(new Date(System.currentTimeMillis()));
								}
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Only the exact VIDEO_PATH string marks a normal video. Any other folder
					// passed in is treated as clips.
					if (path.equals(Const.VIDEO_PATH)) {
						video.isClipVideo = false;
					} else {
						video.isClipVideo = true;
					}
					localVideoList.add(video);
				}
			}
		}
	}

	/**
	 * Looks up the download record by bare file name and returns its time string, or null when
	 * there is no record.
	 */
	private String videoDateFromStore(String fileName) {
		String dateString = null;
		DownloadVideoModel model = DownloadVideoModel.modelByPath(fileName);
		if (model != null) {
			dateString = model.getFileTimeString();
		}
		return dateString;
	}

	protected static final int UPDATE_ITEM = 0;
	protected static final int DISMISS_DIALOG = 1;
	private VideoListHandler mHandler = new VideoListHandler(this);

	/**
	 * Created during field initialisation, which happens on the thread that builds the activity,
	 * so its messages are handled on the UI thread. That lets them touch views.
	 */
	private class VideoListHandler extends Handler {
		private LocalVideoThumbNailActivity owner;

		public LocalVideoThumbNailActivity getOwner() {
			return owner;
		}

		public void setOwner(LocalVideoThumbNailActivity owner) {
			this.owner = owner;
		}

		public VideoListHandler(LocalVideoThumbNailActivity owner) {
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			LocalVideoThumbNailActivity fragment = getOwner();
			if (fragment == null)
				return;
			switch (msg.what) {
			case UPDATE_ITEM:
				fragment.updateItem();
				break;
			case DISMISS_DIALOG:
				// Drops the deleted entries from the list, shows the empty view if nothing is
				// left, then resets the same edit-mode state as the cancel button.
				LinkedList<LocalVideo> selectFiles = mVideoAdapter.getDeleteFileList();
				for (LocalVideo f : selectFiles) {
					localVideoList.remove(f);
				}
				if (localVideoList.size() == 0) {
					lEmpty.setVisibility(View.VISIBLE);
					mImg_right.setVisibility(View.GONE);
					mTxt_right.setVisibility(View.GONE);
				}
				// mProgressDialog is set in the click handler right after the thread starts. That
				// handler runs on the UI thread, so this message cannot be handled before the
				// assignment.
				mProgressDialog.dismiss();
				isEditMode = false;
				mVideoAdapter.setMode(0);
				mImg_right.setVisibility(localVideoList.size() == 0 ? View.GONE : View.VISIBLE);
				mTxt_right.setVisibility(View.GONE);
				mTxt_right.setText(R.string.select_all);
				mVideoAdapter.selectDeleteAll(false);
				mBottom_bar.setVisibility(View.GONE);
				mVideoAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	protected LocalVideo mItemToUpdate;

	public StickyGridHeadersGridView getBucketListView() {
		return mGridView;
	}

	/**
	 * Any thread may call this. The item is stored, and the adapter update is posted to the UI
	 * thread. There is one slot, so a second call before the message is handled replaces the first
	 * item.
	 */
	public void setItemToUpdate(LocalVideo item) {
		mItemToUpdate = item;
		mHandler.sendEmptyMessage(UPDATE_ITEM);
	}

	private void updateItem() {
		mVideoAdapter.update(mItemToUpdate);
	}

	private class DeleteThread extends Thread {

		protected LinkedList<LocalVideo> mSelectedFiles;

		public DeleteThread(LinkedList<LocalVideo> files) {
			mSelectedFiles = files;
		}

		/**
		 * The result of File.delete is not checked by run.
		 */
		protected boolean processFile(File file) {
			return file.delete();
		}

		@Override
		public void run() {
			// Only the empty-list check runs under the activity's lock. The click handler starts
			// this thread only for a non-empty selection, so DISMISS_DIALOG is then always sent.
			synchronized (LocalVideoThumbNailActivity.this) {
				if (mSelectedFiles == null || mSelectedFiles.size() == 0) {
					return;
				}
			}
			// For each video, in order: remove its thumbnail, its MediaStore row, ask the media
			// scanner to rescan the video folder, then delete the file itself.
			for (LocalVideo f : mSelectedFiles) {
				File file = new File(f.getFpath());
				DownloadVideoModel.deleteThumbnailByVideo(f.getName());
				deleteVideoRecord(f.getFpath()); // 删除数据库记录
				LocalVideoThumbNailActivity.this
						.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Const.VIDEO_PATH))));
				processFile(new File(f.getFpath()));
			}
			mHandler.sendEmptyMessage(DISMISS_DIALOG);
		}
	}

	/**
	 * Removes external MediaStore video rows whose DATA column equals the full file path. When no
	 * row matches, nothing is deleted.
	 */
	private void deleteVideoRecord(String filepath) {
		ContentResolver contentResolver = getContentResolver();
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String where = MediaStore.Video.Media.DATA + " =?";
		// Perform deletion for the URI
		String[] selectionArgs = new String[] { filepath };
		contentResolver.delete(uri, where, selectionArgs);
	}
}
