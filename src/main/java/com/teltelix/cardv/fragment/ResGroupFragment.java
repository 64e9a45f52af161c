/*
 * Fragment that shows a dashcam's files on two swipeable pages: a date-grouped video grid fetched
 * from the device, and a photo page that summarises device photos and the local album. A pull-down
 * refresh sends a recorder command, fetches an XML file listing, and parses it into Video items.
 * The items are then split into normal, locked and little videos and photos, and the grid adapter
 * is rebuilt. A bound download service reports progress through a callback that posts Messages to
 * DownloadHandler, which maps each video back to its grid cell. On completion it registers the
 * file in MediaStore, then starts the next queued download or resumes recording.
 */
package com.teltelix.cardv.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.lorletro.rtspplayer.RtspPlayerActivity;
import com.teltelix.cardv.R;
import com.teltelix.cardv.activity.LocalPhotoThumbNailActivity;
import com.teltelix.cardv.activity.LocalVideoThumbNailActivity;
import com.teltelix.cardv.activity.LockVideoActivity;
import com.teltelix.cardv.activity.MainSlidingActivity;
import com.teltelix.cardv.activity.RecPhotoThumbNailActivity;
import com.teltelix.cardv.adapter.CommonPagerAdapter;
import com.teltelix.cardv.adapter.RecVideoGridAdapter;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.Item;
import com.teltelix.cardv.entity.Photo;
import com.teltelix.cardv.entity.Video;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.service.DownloadFileService;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.utils.VersionInfo;
import com.teltelix.cardv.utils.XmlParserModel;
import com.teltelix.cardv.utils.YMComparator;
import com.teltelix.cardv.view.CustomerDialog;
import com.teltelix.cardv.widget.stickygridheaders.PullToRefreshGridHeadersView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as its own click and page-change listener, so the tabs, menu, preview and download buttons
 * all route through onClick, and the ViewPager through onPageSelected.
 */
public class ResGroupFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Intent extra key under which imgList is handed to RecPhotoThumbNailActivity.
	 */
	public final static String PHOTO_LIST = "phont_list";
	static final String TAG = "ResGroupFragment";

	private View mMainView;
	private ImageView mImg_right;
	private TextView mTxt_right;
	private GridView mGridView;
	private TextView mTxt_cancel;
	private TextView mTxt_delete;
	/**
	 * True while the video grid shows selection marks; initEditView, move, itemCallBack and the
	 * end of a list load all check it.
	 */
	private boolean isEditMode = false;
	private PullToRefreshGridHeadersView mPullRefreshGridView;
	private TextView mTabItemVideo;
	private TextView mTabItemImage;
	private ImageView ivMenu;
	private ImageView mPreviewButton;
	private ViewPager vpContent;
	private ImageView ivVideoUnder;
	private ImageView ivImageUnder;
	private View mVideoThumbNailView;
	private ImageView rlLocalVideo;
	private Button downloadButton;
	private ImageView lockVideoView;
	private Button lockButton;
	private View vPhotoListView;
	private ImageView ivCollect;
	private LinearLayout lCollect;
	private TextView tvCollectSize;
	private LinearLayout lEmpty;

	private float screenWidth;
	/**
	 * The two pager pages: index 0 is the video grid and index 1 the photo page, matching
	 * curPosition and the tab tags.
	 */
	private List<View> views;
	/**
	 * Every entry from the last parsed listing before it is split by type; onResume auto-refreshes
	 * only while this is null or empty.
	 */
	private List<Video> list;
	/**
	 * Normal, unlocked videos backing the grid adapter; download messages locate their cell by an
	 * index into this list.
	 */
	private List<Video> videoList;
	private List<Video> littleVideolist;
	private List<Photo> imgList;
	/**
	 * Videos whose ATTR is "33", handed to LockVideoActivity.
	 */
	private List<Video> lockVideoList;
	/**
	 * Current pager page, 0 for videos and 1 for photos; move uses it as the start point of the
	 * underline animation.
	 */
	private int curPosition;
	private LinearLayout mBottom_bar;
	private RecVideoGridAdapter mVideoAdapter;
	/**
	 * The Video being filled while the XML parser walks the child tags of one File element.
	 */
	private Video video;
	/* 日期和位置对应map */
	private static int section = 1;
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();

	private ContentValues values;
	/**
	 * Created for each completed download only to read the file's duration, and released in
	 * onPrepared.
	 */
	private MediaPlayer player;
	/**
	 * fileName and duration carry values from updateProgress and onPrepared to the background
	 * MediaStore insert.
	 */
	private String fileName;
	private long duration;
	private MainSlidingActivity slideActivity;
	private BroadcastReceiver picChangeReceiver;
	/**
	 * Handler() binds to the Looper of the thread that constructs the fragment, so service
	 * callbacks posted here are handled on that thread.
	 */
	private DownloadHandler downloadHandler = new DownloadHandler();
	private DownloadFileService mDownloadFileService;
	/**
	 * Time of the last fully parsed listing; a pull within one minute of it skips the network. It
	 * starts at 0, so the first pull always loads.
	 */
	private long mPullTime = 0;
	/**
	 * Set between onPause and onResume or onCreateView; updateProgress drops download messages
	 * while it is true.
	 */
	private boolean bPause = false;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_select:
			// backPressInValide is true, and shows a toast, while the grid is refreshing, so the
			// menu cannot open mid-refresh.
			if (!backPressInValide()) {
				MainSlidingActivity activity = (MainSlidingActivity) getActivity();
				if (activity != null) {
					activity.showLeftRightSlidingMenu();
				}
			}
			break;

		case R.id.tabItemVideo:
		case R.id.tabItemImage:
			// Each tab carries its page index as a String tag. move runs before curPosition is
			// updated because it animates from the old position.
			String str = (String) view.getTag();
			int newPosition = Integer.parseInt(str);
			move(newPosition);
			vpContent.setCurrentItem(newPosition);
			curPosition = newPosition;
			break;
		case R.id.preview:
			if (!backPressInValide()) {
				// The preview button is disabled for 3000 ms so repeated taps cannot open the
				// player several times.
				mPreviewButton.setEnabled(false);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mPreviewButton.setEnabled(true);
					}
				}, 3000);

				// When playback is supported, the device is switched first and the player opens
				// only inside the success callback of that request.
				if (Utils.supportPlayBack) {
					// 需要先改变视频模式
					NetworkGet.netword(getActivity(), Const.videoModeChange,
							new Success() {
								@Override
								public void run(String response) {

									// 改变成功立即跳转
									RtspPlayerActivity.openRtspActivity(
											getActivity(), null);
								}
							});

				} else {
					RtspPlayerActivity.openRtspActivity(getActivity(), null);
				}
			}
			break;
		case R.id.download_icon:
		case R.id.down_button:
			/* 点击进入下载视频界面 */
			startActivity(new Intent(getActivity(),
					LocalVideoThumbNailActivity.class));
			break;
		case R.id.download_icon1:
		case R.id.lock_button:
			/* 点击进入锁定视频界面 */
			Intent intent = new Intent(getActivity(), LockVideoActivity.class);
			// The "lockedVideo" extra is added only when there are locked videos; otherwise
			// LockVideoActivity starts without it.
			if (lockVideoList.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("lockedVideo", (Serializable) lockVideoList);
				intent.putExtras(bundle);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adds the pager to the sliding menu's ignored views when add is true and removes it
	 * otherwise; nothing happens when the fragment has no activity.
	 */
	private void addIgnoredView(View view, boolean add) {
		MainSlidingActivity activity = (MainSlidingActivity) getActivity();
		if (add) {
			if (activity != null) {
				activity.getLeftRightSlidingMenu().addIgnoredView(view);
			}
		} else {
			if (activity != null) {
				activity.getLeftRightSlidingMenu().removeIgnoredView(view);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		
		// Animates only when the selected page differs from curPosition, then records it as the
		// new position.
		if(curPosition != position){
			move(position);
			curPosition = position;
		}
		if (position == 0) {
			ivVideoUnder.setVisibility(View.VISIBLE);
			ivImageUnder.setVisibility(View.GONE);
			// On the video page the pager is removed from the menu's ignored views; on the photo
			// page it is added, so the menu ignores touches there.
			addIgnoredView(vpContent, false);
		} else {
			ivVideoUnder.setVisibility(View.GONE);
			ivImageUnder.setVisibility(View.VISIBLE);
			addIgnoredView(vpContent, true);
			// Both photo summaries are recomputed each time the photo page is shown.
			updateRecPhotoViewState();
			// 相册加载文件列表
			updateCollectViewState();
		}

	}
	

	/**
	 * Shows the newest device photo, its time and the photo count. Photos queued in
	 * DeviceSingleton.pictureNamesList are first appended to imgList, and the queue is cleared so
	 * each is added only once. With no photos, the thumbnail falls back to the folder path, the
	 * count shows 0 and the time label stays bare.
	 */
	private void updateRecPhotoViewState() {
		String sLastTime = getResources().getString(R.string.recent_photo_time);
		Photo folder = new Photo();
		folder.setFpath("A:\\CARDV\\PHOTO\\");
		String path = folder.serverFilePath(); // 设置默认的缩略图
		int iSize = 0;
		ArrayList<Photo> addtional = DeviceSingleton.getSingleton().pictureNamesList;
		if (addtional.size() > 0) {
			for (Photo model : addtional) {
				if (imgList == null) {
					imgList = new ArrayList<Photo>();
				}
				
				imgList.add(model);
			}

			addtional.clear();
		}

		if (null != imgList && imgList.size() > 0) {
			iSize = imgList.size();
			// The last element is taken as the newest; it is whatever was appended last, either
			// from the listing or from the queue above.
			sLastTime += imgList.get(iSize - 1).getTime();
			// 从内存上获取最新文件的文件名称
			Photo myPhoto = imgList.get(iSize - 1);
			path = myPhoto.serverFilePath();
		}

		ImageView ivVideoTitle = (ImageView) vPhotoListView
				.findViewById(R.id.video_titleimg);
		DisplayImageOptions options = Utils.getDisplatOption();
		ImageLoader.getInstance().displayImage(path, ivVideoTitle, options);
		// 加载拍摄时间和拍摄文件数量
		TextView tvPhotoTime = (TextView) vPhotoListView
				.findViewById(R.id.photo_time);
		tvPhotoTime.setText(sLastTime);
		TextView tvPhotoSize = (TextView) vPhotoListView
				.findViewById(R.id.photo_count);
		// For example, three photos give "3" followed by the photo_unit string.
		String sSize = Integer.toString(iSize)
				+ getResources().getString(R.string.photo_unit);
		tvPhotoSize.setText(sSize);
	}

	// 拍摄完成之后，更新相册
	public void updateCollectViewState() {

		// File.list returns null when the album directory is missing or unreadable; that counts as
		// 0 photos and shows the default image.
		int len = 0;
		File f = new File(Const.ALBUM_PATH);
		String[] names = f.list();
		if (names != null) {
			len = names.length;
		}

		if (len > 0) {
			String sPath = Const.ALBUM_PATH + names[len - 1];
			// The local path is wrapped with the file scheme so ImageLoader loads it from disk
			// rather than over the network.
			String imageUrl = ImageDownloader.Scheme.FILE.wrap(sPath);
			ImageLoader.getInstance().displayImage(imageUrl, ivCollect,
					Utils.getDisplatOption());
		} else {
			ivCollect.setImageResource(R.drawable.default_photo);
		}

		String sLen = Integer.toString(len);
		tvCollectSize.setText(sLen + getResources().getString(R.string.photo_unit));

	}

	/**
	 * Removes only entries whose name contains ".JPG" (case-sensitive), matched through Photo's
	 * equality. The summary is refreshed even when imgList is null.
	 */
	public void removeDeletePhotos(List<Photo> list) {
		if (imgList != null) {
			for (Photo ss : list) {
				if (ss.getName().contains(".JPG")) {
					imgList.remove(ss);
				}
			}
		}
		updateRecPhotoViewState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across view recreations: a cached view is detached from its
		// old parent so it can be returned again, and initViews, which also binds the download
		// service, runs only on first inflation.
		bPause  = false;
		CarDvApplication.instance.setDefaultLanguage();
		if (mMainView != null) {
			ViewGroup parent = (ViewGroup) mMainView.getParent();
			if (parent != null) {
				parent.removeView(mMainView);
			}
		} else {
			mMainView = inflater.inflate(R.layout.fragment_res_group, container,
					false);
			initViews(mMainView, inflater);
		}

		/* 视频列表初始化 */
		if (imgList == null) {
			imgList = new ArrayList<Photo>();
		}
		if (videoList == null) {
			videoList = new ArrayList<Video>();
		}
		if (lockVideoList == null) {
			lockVideoList = new ArrayList<Video>();
		}

		slideActivity = (MainSlidingActivity) getActivity();
		if (picChangeReceiver == null) {
			registerPictureReceiver();
		}
		initEditView();
		return mMainView;
	}

	@Override
	public void onPause() {
		
		// Marks the fragment paused, detaches the service callback, and stores 200 (the value
		// updateProgress treats as cancelled) on the video currently downloading, while its cell
		// is redrawn with 100.
		bPause = true;
		if(mDownloadFileService != null){
			mDownloadFileService.removeDownloadCallBack();
			Video downVideo= mDownloadFileService.getDownVideoInfo();
			if(mVideoAdapter != null && downVideo != null){
				int pos = getVideoListPosition(downVideo);
				if (pos >= 0) {
					videoList.get(pos).setProgress(200);
					mVideoAdapter.updateDownLoadView(pos, 100);
				}
			}
		}

		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// The service is unbound only when mMainView exists, because the binding happens in
		// initViews, which runs only when the view is inflated.
		unBindPictureReceiver();
		if (mMainView != null) {
			getActivity().unbindService(connection);
		}
	}
	
	@Override
	public void onResume() {
		CarDvApplication.instance.setDefaultLanguage();
		bPause = false;
		MainSlidingActivity Main = (MainSlidingActivity) getActivity();
		Fragment mCurrentFragment = Main.getCurrentFragment();
		
		super.onResume();
		// Auto-refresh runs only with no loaded listing, and only when this fragment is the
		// activity's current one or none is set; it is skipped while
		// DeviceSingleton.canStartRecord is false.
		if ((list == null || list.size() == 0) && (this == mCurrentFragment || mCurrentFragment == null)) {
			
			boolean autoRefresh = true;
			try {
				if(!DeviceSingleton.getSingleton().canStartRecord){
					autoRefresh = false;
				}
				
				if (autoRefresh) {
					mPullRefreshGridView.onRefreshComplete();
					mPullRefreshGridView.autoRefresh();
				}
				
			} catch (Exception e) {
				Log.e(TAG, "autoRefresh" + e.getMessage());
			}
			
		}

		// 后台期间有新拍的照片时，更新照片状态
		if (curPosition == 1) {
			if (DeviceSingleton.getSingleton().pictureNamesList.size() > 0) {
				updateRecPhotoViewState();// 更新拍照照片的状态
			}

		}

		// 如果设置界面中进行了格式化
		if (DeviceSingleton.getSingleton().isAfterFormat) {
			DeviceSingleton.getSingleton().isAfterFormat = false;
			hideEditView();
			if (list != null && list.size() > 0) {

				if (videoList != null && videoList.size() > 0) {
					videoList.clear();
					mVideoAdapter = new RecVideoGridAdapter(getActivity(),
							videoList, mGridView, itemCallBack);
					if (littleVideolist != null) {
						mVideoAdapter.littleVideos = littleVideolist;
					}
					mGridView.setAdapter(mVideoAdapter);
				}
				if (imgList != null && imgList.size() > 0) {
					imgList.clear();
					updateRecPhotoViewState();
				}
				if (lockVideoList != null && lockVideoList.size() > 0) {
					lockVideoList.clear();
				}
			}
		}
		
		// Re-attaches the progress callback that onPause removed.
		if(mDownloadFileService != null){
			registerMessage();
		}
	}

	private void initEditView() {
		// Skipped while already editing or while on the photo page; otherwise it binds the edit
		// icon, select-all toggle, cancel and delete on the cached view. The edit icon stays
		// hidden until a load with videos shows it.
		if (isEditMode || curPosition == 1) {
			return;
		}
		mImg_right = (ImageView) mMainView.findViewById(R.id.right_menu);
		mImg_right.setVisibility(View.GONE);
		mImg_right.setImageResource(R.drawable.edit_menu);
		mImg_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering edit mode is ignored when there are no videos.
				if (videoList.size() == 0) {
					return;
				}
				isEditMode = true;
				mVideoAdapter.setMode(1); // 编辑模式
				mImg_right.setVisibility(View.GONE);
				mTxt_right.setVisibility(View.VISIBLE);
				mBottom_bar.setVisibility(View.VISIBLE);
				mTxt_right.setText(R.string.select_all);
				mVideoAdapter.initDeleteMode();
				mVideoAdapter.notifyDataSetChanged();
				changeLayoutWhenEdit(true);
			}
		});

		// 全选
		mTxt_right = (TextView) mMainView.findViewById(R.id.right_txt);
		mTxt_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A single label toggles between selecting all and selecting none, following the
				// adapter's current state.
				if (mVideoAdapter.isSelectAll()) {
					mVideoAdapter.selectDeleteAll(false);
					mTxt_right.setText(R.string.select_all);
				} else {
					mVideoAdapter.selectDeleteAll(true);
					mTxt_right.setText(R.string.select_none);
				}
			}
		});
		mBottom_bar = (LinearLayout) mMainView.findViewById(R.id.bottom_bar);
		// 取消
		mTxt_cancel = (TextView) mMainView.findViewById(R.id.txt_cancel);
		mTxt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isEditMode = false;
				mVideoAdapter.setMode(0); // 普通模式
				mImg_right.setVisibility(View.VISIBLE);
				mTxt_right.setVisibility(View.GONE);
				mTxt_right.setText(R.string.select_all);
				mVideoAdapter.selectDeleteAll(false);
				mBottom_bar.setVisibility(View.GONE);
				changeLayoutWhenEdit(false);
			}
		});
		// 删除
		mTxt_delete = (TextView) mMainView.findViewById(R.id.txt_delete);
		mTxt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each selected video gets its own delete request, and each is removed from the
				// grid only when its own response arrives.
				final LinkedList<Video> selectFiles = mVideoAdapter
						.getDeleteFileList();
				if (selectFiles != null && selectFiles.size() > 0) {
					CustomerDialog customerDialog = new CustomerDialog(
							getActivity());
					customerDialog
							.builder()
							.setTitle(
									getResources().getString(
											R.string.delete_video_title))
							.setMsg(
									getResources().getString(
											R.string.delete_video_content))
							.setCancelable(false)
							.setPositiveButton(
									getResources().getString(
											R.string.conform),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											for (Video ss : selectFiles) {
												deleteFile(ss);
											}
										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.cancel),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											return;
										}
									}).show();
				}
			}
		});
	}
	
	/**
	 * The delete request is the video's device path plus "?del=1"; any non-empty response removes
	 * the video locally.
	 */
	private void deleteFile(final Video video) {
		String lastsString = video.pathOnSever();
		String sDelUrl = lastsString + "?del=1";
		Log.i(TAG, " ResGroupFragment delete file : " + sDelUrl);

		NetworkGet.netword(getActivity(), sDelUrl, new Success() {
			@Override
			public void run(String response) {
				XmlParserModel xmlPaserModel;
				if (!TextUtils.isEmpty(response)) {
					xmlPaserModel = new XmlParserModel(response);
					deleteModel(video);
				}
			}
		});
	}
	
	/**
	 * The contains check makes a repeated response for the same video do nothing. Removing the
	 * last video also leaves edit mode and hides the edit controls.
	 */
	private void deleteModel(Video video) {
		if (videoList.contains(video)) {
			videoList.remove(video);
			if (videoList.size() == 0) {
				isEditMode = false;
				mVideoAdapter.setMode(0); // 普通模式
				mImg_right.setVisibility(View.GONE);
				mTxt_right.setVisibility(View.GONE);
				mBottom_bar.setVisibility(View.GONE);
				changeLayoutWhenEdit(false);
			}
			mVideoAdapter.notifyDataSetChanged();
		}
	}
	
	private void hideEditView() {
		isEditMode = false;
		mImg_right.setVisibility(View.GONE);
		mTxt_right.setVisibility(View.GONE);
		mBottom_bar.setVisibility(View.GONE);
		if (mVideoAdapter != null) {
			mVideoAdapter.setMode(0); // 普通模式
		}
		changeLayoutWhenEdit(false);
	}
	
	/**
	 * LayoutParams margins are in pixels; in edit mode the grid and preview button are raised
	 * above the bottom bar, and they return to small margins afterwards.
	 */
	private void changeLayoutWhenEdit(boolean isEdit) {
		RelativeLayout.LayoutParams pullParams = (RelativeLayout.LayoutParams) mPullRefreshGridView
			.getLayoutParams();
		RelativeLayout.LayoutParams prevParams = (RelativeLayout.LayoutParams) mPreviewButton
			.getLayoutParams();
		if(isEdit) {
			pullParams.bottomMargin = 85;	
			prevParams.bottomMargin = 90;
		} else {
			prevParams.bottomMargin = 10;
			pullParams.bottomMargin = 5;
		}
		mPullRefreshGridView.setLayoutParams(pullParams);
		mPreviewButton.setLayoutParams(prevParams);
	}
	@SuppressLint("InflateParams")
	private View initViews(View mMainView, LayoutInflater inflater) {
		// 选择获取视频文件列表或获取图片列表
		mTabItemVideo = (TextView) mMainView.findViewById(R.id.tabItemVideo);
		mTabItemVideo.setOnClickListener(this);
		mTabItemImage = (TextView) mMainView.findViewById(R.id.tabItemImage);
		mTabItemImage.setOnClickListener(this);

		// 下划线，点击选择获取视频文件列表或者获取图片列表的时候，使用动画进行跳转
		ivVideoUnder = (ImageView) mMainView.findViewById(R.id.underline);
		ivImageUnder = (ImageView) mMainView.findViewById(R.id.underline1);

		vpContent = (ViewPager) mMainView.findViewById(R.id.newContent);

		ivMenu = (ImageView) mMainView.findViewById(R.id.menu_select);
		ivMenu.setOnClickListener(this);

		mPreviewButton = (ImageView) mMainView.findViewById(R.id.preview);
		mPreviewButton.setOnClickListener(this);

		// 获取视频列表的，

		mVideoThumbNailView = inflater.inflate(R.layout.video_list, null);
		mPullRefreshGridView = (PullToRefreshGridHeadersView) mVideoThumbNailView
				.findViewById(R.id.pull_refresh_grid);

		if (mPullRefreshGridView != null) {
			mGridView = mPullRefreshGridView.getRefreshableView();

			mGridView.requestFocus();
			mGridView.setFocusable(true);
			mGridView.setFocusableInTouchMode(true);
		}

		// Only pull-down triggers a load; pull-up does nothing.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				startLoadResourcePage(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			}
		});

		// 获取本地视频
		rlLocalVideo = (ImageView) mVideoThumbNailView
				.findViewById(R.id.download_icon);
		rlLocalVideo.setOnClickListener(this);
		downloadButton = (Button) mVideoThumbNailView
				.findViewById(R.id.down_button);
		downloadButton.setOnClickListener(this);

		/* 锁定视频 */
		lockVideoView = (ImageView) mVideoThumbNailView
				.findViewById(R.id.download_icon1);
		lockVideoView.setOnClickListener(this);
		lockButton = (Button) mVideoThumbNailView.findViewById(R.id.lock_button);
		lockButton.setOnClickListener(this);

		/* 相册 */
		vPhotoListView = inflater.inflate(R.layout.photo_list, null);
		views = new ArrayList<View>();
		views.add(mVideoThumbNailView);
		views.add(vPhotoListView);

		lCollect = (LinearLayout) vPhotoListView.findViewById(R.id.collect);
		lCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LocalPhotoThumbNailActivity.class);
				startActivityForResult(intent, 2);
			}
		});
		ivCollect = (ImageView) vPhotoListView.findViewById(R.id.video_collect);
		tvCollectSize = (TextView) vPhotoListView.findViewById(R.id.collect_size);

		vpContent.setAdapter(new CommonPagerAdapter(views));
		vpContent.setOnPageChangeListener(this);

		LinearLayout layout = (LinearLayout) vPhotoListView.findViewById(R.id.ll_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), RecPhotoThumbNailActivity.class);
				// imgList is an ArrayList here, so the Serializable cast holds for the extra.
				intent.putExtra(PHOTO_LIST, (Serializable) imgList);
				startActivityForResult(intent, 2);
			}
		});
		
		Intent intent = new Intent();
		intent.setAction(VersionInfo.downloadServiceIntentName());
		// setPackage restricts the action-based intent to a service in this app's own package;
		// BIND_AUTO_CREATE starts the service if needed.
		intent.setPackage(getActivity().getPackageName());
		getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		return mMainView;
	}
	
	private void registerPictureReceiver() {
		// "pictureChange" broadcasts carry a boolean extra: true refreshes the local album, while
		// false or absent refreshes the device photo summary.
		picChangeReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				boolean local = intent.getBooleanExtra("pictureChange", false);
				if (local) {
					updateCollectViewState();
				} else {
					// 更新录制照片的照片和文字
					updateRecPhotoViewState();
				}
			}
		};
		IntentFilter iFilter = new IntentFilter("pictureChange");
		getActivity().registerReceiver(picChangeReceiver, iFilter);
	}
	
	private void unBindPictureReceiver() {
		if(picChangeReceiver != null){
			getActivity().unregisterReceiver(picChangeReceiver);
		}
	}

	/**
	 * 当改变tab的时候，使用动画进行跳转
	 * 
	 * @param newPosition
	 */
	public void move(int newPosition) {
		// The underline moves by a quarter of the screen width per page: on a 1080 px screen the
		// distance is 270, so going from 0 to 1 translates from 0 to 270 px over 500 ms.
		// setFillAfter keeps it at the end point.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		float distance = screenWidth / 4;
		TranslateAnimation animation = new TranslateAnimation(curPosition
				* distance, newPosition * distance, 0f, 0f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		ivVideoUnder.setAnimation(animation);
		ivImageUnder.startAnimation(animation);
		// Returning to the video page shows the edit icon only when videos exist and no edit is in
		// progress; going to the photo page leaves edit mode.
		if (newPosition == 0) {
			if (videoList != null && videoList.size() > 0 && !isEditMode) {
				mImg_right.setVisibility(View.VISIBLE);
			}
		} else {
			hideEditView();
		}
	}

	private void startLoadResourcePage(boolean tryAgain) {
		
		// 刷新期间禁止滑动菜单
		slideActivity.getLeftRightSlidingMenu().setTouchModeAbove(2);
		// 如果已经刷新过，则不必要再刷新
		if (System.currentTimeMillis() - mPullTime < 1 * 60 * 1000) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					refreshEnd();
				}
			}, 1500);
			return;
		}
		
		// The listing is fetched only if the device accepts this command with a result or "goon"
		// response; otherwise a toast is shown and the refresh ends.
		NetworkGet.netword(getActivity(), Const.recorder_command+"0", new Success() {

			@Override
			public void run(String response) {
				XmlParserModel xmlModel = new XmlParserModel(response);
				if (xmlModel.isResult() || xmlModel.isRespGoon()) {
					loadResourcePage();
				} else {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.operation_sep),
							Toast.LENGTH_SHORT).show();
					refreshEnd();
					return;
				}
			}
		});	
			

	}

	private void loadResourcePage() {

		if (Utils.supportPlayBack) {
			// The playback switch is sent through the application context and its response is
			// ignored; the listing request below is issued without waiting for it.
			NetworkGet.netword(CarDvApplication.instance,
					Const.playBackChange, new Success() {
						@Override
						public void run(String response) {
						}
					});
		}

		// 初始化视频列表
		NetworkGet.netword(getActivity(), Const.chakanSD_file_url,
				new Success() {
					@Override
					public void run(String response) {
						
						// list is reset on every response, so a failed or empty response leaves it
						// empty and makes onResume auto-refresh again.
						if (list == null) {
							list = new ArrayList<Video>();
						} else {
							list.clear();
						}
						// An empty response only ends the refresh; the split lists and the adapter
						// keep their previous contents.
						if (response != null && !response.trim().equals(""))
						{
							ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(response.getBytes());
							XmlPullParser parser = Xml.newPullParser();
							try {
								parser.setInput(tInputStringStream, "UTF-8");
								int evtType = parser.getEventType();
								StringBuffer stringBuffer = null;
								while (evtType != XmlPullParser.END_DOCUMENT) {
									switch (evtType) {
									case XmlPullParser.START_TAG:
										String tag = parser.getName();
										// Each File element starts a fresh Video. Its child tags
										// fill that video in, and the video joins list only when
										// its ATTR tag is read.
										if ("File".equals(tag)) {
											stringBuffer = new StringBuffer();
											video = new Video();
										} else if ("NAME".equals(tag)) {
											String NAME = parser.nextText();
											video.setName(NAME);
											stringBuffer.append(" "
													+ NAME + " ");
											
											// The last character before the first dot selects the
											// type: for "CLIP_001A.MOV" the base is "CLIP_001A"
											// and the suffix "A" gives doubleVideoType 1. "B"
											// gives 2, and "V" marks a little video.
											String nameString = NAME.split("\\.")[0];
											String lastString = nameString.substring(nameString.length()-1);

											Log.i(TAG, nameString + "last" + lastString);

											if (!lastString.equals("V")) {
												video.setLittleVideo(false);
											} else {
												video.setLittleVideo(true);
											}
											
											if(lastString.equals("A")){
												video.doubleVideoType  = 1;
											}else if(lastString.equals("B")){
												video.doubleVideoType = 2;
											}
											
											
										} else if ("FPATH".equals(tag)) {
											String FPATH = parser.nextText(); // 文件路径
											video.setFpath(FPATH);
											stringBuffer
													.append(" " + FPATH + " ");
										} else if ("SIZE".equals(tag)) {
											String SIZE = parser.nextText();
											video.setSize(SIZE);
											stringBuffer.append(" " + SIZE
													+ " ");
										} else if ("TIMECODE".equals(tag)) {
											String TIMECODE = parser.nextText();
											video.setTimecode(TIMECODE);
											stringBuffer.append(" "
													+ TIMECODE + " ");
										} else if ("TIME".equals(tag)) {
											String TIME = parser.nextText();
											video.setTime(TIME);
											// The TIME text is also turned into a year-month-day
											// label, which is later used to group the grid into
											// sections.
											String DATE = paserTimeToYM(TIME);
											video.setDate(DATE);
											stringBuffer
													.append(" " + TIME + " ");

										} else if ("ATTR".equals(tag)) {
											String ATTR = parser.nextText();
											video.setAttr(ATTR);
											stringBuffer
													.append(" " + ATTR + " ");

											list.add(video);
										}

										// A Status value other than Const.Success ends the refresh
										// and leaves the callback; the split lists keep their old
										// contents and mPullTime is not updated.
										if ("Status".equals(tag)) {
											String status = parser.nextText();
											if (!Const.Success.equals(status)) {
												refreshEnd();
												return;
											}
										}

										break;

									case XmlPullParser.END_TAG:
										String endName = parser.getName();
										if ("File".equals(endName)) {

											Iterator<? extends Item> iterator = list
													.iterator();
											while (iterator.hasNext()) {
												Item ss = iterator.next();
												if (ss.getName().contains(
														".JPG")) {

												}
											}
										}
									}
									evtType = parser.next();

								}
								// 刷新结束后改变布局属性
								refreshEnd();

								if (videoList == null) {
									videoList = new ArrayList<Video>();
								} else {
									videoList.clear();
								}
								
								if (lockVideoList == null) {
									lockVideoList = new ArrayList<Video>();
								} else {
									lockVideoList.clear();
								}

								if (littleVideolist == null) {
									littleVideolist = new ArrayList<Video>();
								} else {
									littleVideolist.clear();
								}

								if (imgList == null) {
									imgList = new ArrayList<Photo>();
								} else {
									imgList.clear();
								}

								// The device photo queue is cleared because imgList is rebuilt
								// from the full listing here.
								DeviceSingleton.getSingleton().pictureNamesList.clear();

								Iterator<? extends Item> iterator = list.iterator();
								while (iterator.hasNext()) {
									Item ss = iterator.next();
									// Names containing .mov, .mp4 or .ts in any case are videos;
									// everything else becomes a Photo.
									if (ss.getName().toLowerCase().contains(".mov")
											|| ss.getName().toLowerCase()
													.contains(".mp4")
											|| ss.getName().toLowerCase()
													.contains(".ts")) {
										Video video =(Video) ss;
										// Little videos go only to littleVideolist and are kept
										// out of both the grid list and the locked list.
										if (video.isLittleVideo()) {
											littleVideolist.add((Video) ss);
										} else {
											ss.getFpath().split("\\\\");
											
											if (video.getAttr().equals("33")) {
												lockVideoList.add((Video) ss);
											} else {
												videoList.add((Video) ss);
											}
										}
									} else {
										imgList.add( new Photo((Item)ss));
									}
								}
								// Sorting with YMComparator and then reversing leaves videoList in
								// the reverse of the comparator's order.
								Collections.sort(videoList, new YMComparator());
								Collections.reverse(videoList);
								
								// Each distinct date label gets a section id. On a first-ever load
								// with dates D1, D1, D2, the ids are 1, 1, 2 and the counter moves
								// to 3.
								ListIterator<Video> it = videoList.listIterator();
								while (it.hasNext()) {
									Video videoItem = it.next();
									String ym = videoItem.getDate();
									if (sectionMap.containsKey(ym) == false) {
										videoItem.setSection(section);
										sectionMap.put(ym, section);// 以<时间，位置信息id>状态保存
										section++;
									} else {
										videoItem.setSection(sectionMap.get(
												ym));
									}
								}
								// 以下是录像视频
								if (videoList.size() > 0) {
									// Pending messages of the old adapter are cleared before it is
									// replaced.
									if(mVideoAdapter != null){
										mVideoAdapter.removeAllMessage();
									}
									mVideoAdapter = new RecVideoGridAdapter(getActivity(), 
											videoList, mGridView, itemCallBack);
									if (littleVideolist != null) {
										mVideoAdapter.littleVideos = littleVideolist;
									}
									mGridView.setAdapter(mVideoAdapter);

								} else {
									Toast.makeText(
											getActivity(),
											getResources().getString(
													R.string.not_data), Toast.LENGTH_SHORT)
											.show();
								}

								if (videoList.size() > 0 && 
									curPosition == 0 && !isEditMode) {
									mImg_right.setVisibility(View.VISIBLE);
								}

								// A freshly built adapter has no service yet, so the bound service
								// is handed over here.
								if(mDownloadFileService != null && mVideoAdapter != null){
									mVideoAdapter.setDownLoadService(mDownloadFileService);
								}
								
								mPullTime = System.currentTimeMillis();
								
							} catch (Exception e) {
								
								e.printStackTrace();
								refreshEnd();
							}
						} else {
							refreshEnd();
						}
					}
				});

	}
	
	/**
	 * 刷新结束后改变布局属性
	 */
	private void refreshEnd() {
		mPullRefreshGridView.onRefreshComplete();
		// 恢复滑动菜单的全屏触摸
		slideActivity.getLeftRightSlidingMenu().setTouchModeAbove(1);
	}
	
	/**
	 * Returns -1 before the list exists, which keeps that case apart from an empty list;
	 * getVideoSize works the same way.
	 */
	public int getPhotoSize() {
		if (null != imgList) {
			return imgList.size();
		}
		return -1;
	}

	public int getVideoSize() {
		if (null != videoList) {
			return videoList.size();
		}
		return -1;
	}

	/* 视频模块解析时间(日期) */
	private String paserTimeToYM(String str) {
		String sYear;
		String sMon;
		String sDay;
		if (TextUtils.isEmpty(str)) {
			sYear = "1970";
			sMon = "1";
			sDay = "1";
		} else {
			try {
				sYear = str.substring(0, 4);
				sMon = str.substring(5, 7);
				sDay = str.substring(8, 10);
			} catch (Exception e) {
				sYear = "1970";
				sMon = "1";
				sDay = "1";
			}
		}

		return sYear + getResources().getString(R.string.year) + sMon + getResources().getString(R.string.month)
				+ sDay + getResources().getString(R.string.day);
	}

	/**
	 * Taps outside edit mode do nothing here. In edit mode a tap toggles the item and keeps the
	 * select-all label in step with the selection.
	 */
	private RecVideoGridAdapter.ClickItemCallBack itemCallBack = new RecVideoGridAdapter.ClickItemCallBack() {
		@Override
		public void itemClick(int position) {
			if (isEditMode) {
				mVideoAdapter.setItemSelected(position);
				if (mVideoAdapter.isSelectAll()) {
					mTxt_right.setText(R.string.select_none);
				} else {
					mTxt_right.setText(R.string.select_all);
				}
			}
		}
	};
	
	/**
	 * Progress messages update a cell only when the video is found in the grid. Success, failure
	 * and cancel messages call updateProgress even with -1, so the next-download or resume step
	 * still runs. The service-ready message attaches the callback.
	 */
	public class DownloadHandler extends Handler { 

		@Override
		public void handleMessage(Message msg) {			
			int nProcess;
			switch (msg.what) {
				case DOWNLOAD_UPDATE_PREGRESS:
					nProcess = msg.arg1;
					int curPos = getVideoListPosition((Video)msg.obj);
					if(curPos >= 0){
						updateProgress(curPos, nProcess);
					}
					
					break;
				case DOWNLOAD_SUCESS:
				case DOWNLOAD_FAILED:
				case DOWNLOAD_SERVICE_CANCEL:
					curPos = getVideoListPosition((Video)msg.obj);
					Log.d(TAG, "handleMessage curpos:"+curPos+",pross="+msg.arg1);
					updateProgress(curPos, msg.arg1);
					break;
				case DOWNLOAD_SERVICE_SUCESS:
					ResGroupFragment.this.registerMessage();
					break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Drops all updates while paused. With no adapter it clears the service callback. For a valid
	 * index it stores the progress and redraws the cell. At 150 it reads the file's duration and
	 * inserts it into MediaStore on a worker thread. At 150 or 200 it continues the download
	 * queue.
	 */
	private void updateProgress(int videoPos, int progress) {
		
		Log.d(TAG, "updateProgress position：["+videoPos+"], progress:"+progress);
		if(bPause){//如果当前处于后台暂停状态,此时更新进度没有意义，反而可能会导致上台出现错误,因此屏蔽
			return ;
		}
		if(mVideoAdapter == null){
			mDownloadFileService.addDownloadCallBack(null);
			return;
		}
		if(videoList != null && videoList.size()>videoPos && videoPos > -1){
			Video videoItem = videoList.get(videoPos);
			videoItem.setProgress(progress);
			if(mVideoAdapter != null){
				mVideoAdapter.updateDownLoadView(videoPos, progress);					
			}
			// 150 表示下载完成
			if(progress == 150){
				fileName = videoItem.getName();
				try {
					player = new MediaPlayer();
					String path = Const.VIDEO_PATH + fileName;
					player.setDataSource(path);
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							duration = mediaPlayer.getDuration();
							mediaPlayer.release();
							new Thread(new Runnable() {
								@Override
								public void run() {
									doInBackground(fileName, duration);
								}
							}).start();
						}
					});
					player.prepareAsync();
				} catch (Exception e) {

					e.printStackTrace();
					player.release();
				}	
				
			}
		}
		// 150 下载完成，200 下载取消
		if(progress == 150 || progress == 200){
			Video downVideo =mVideoAdapter.getWaitDownLoad();
			if(downVideo != null){
				//如果有需要下载的文件
				if(mDownloadFileService != null){
					String path= downVideo.pathOnSever();
					// The waiting download is started with its path, name, thumbnail, grid
					// position and time, and the adapter's waiting slot is then reset.
					mDownloadFileService.addAndStart(path, downVideo.getName(), downVideo.getBitmap(),
						downVideo.getPosition(), downVideo.getTime());
				}
				mVideoAdapter.resetWaitDownLoad();					
				
			}else {
				//没有等待下载的文件,恢复录像
				DeviceSingleton.getSingleton().stopByDownload = false;
				NetworkGet.begainRecording(new Success() {
					
					@Override
					public void run(String response) {
						
					}
				});
			}
		}
					
	}

	/* 防止videolist在刷新时位置发生改变，按名称重新查找位置 */
	private int getVideoListPosition(Video selectVideo) {
		// Positions stored in a Video can go stale when a refresh rebuilds videoList. The stored
		// index is tried first, then the list is scanned by name, with originName preferred when
		// it is non-null. A stored position at or beyond the current size goes straight to the
		// name scan.
		int position = selectVideo.getPosition();
		String sName = selectVideo.getName();
		if(selectVideo.originName() != null){
			sName = selectVideo.originName();
		}
		Log.i(TAG, "video name = " + sName +  "old position" + position);
		if (videoList == null) {
			return -1;
		}
		if (sName == null) {
			return -1;
		}
		if (videoList.size() > position && sName.equals(videoList.get(position).getName())) {
			return position;
		} else {
			int iLen = videoList.size(); 
			for (int i = 0; i < iLen;  i++) {
				if (sName.equals(videoList.get(i).getName())) {
					position = i;
					return position;
				}
			}
			// Returns -1 when no entry matches by name, and callers skip the cell update in that
			// case.
			return -1;
		}
	}

	/**
	 * Message codes for DownloadHandler. registerMessage maps progress 0–100 to 1, 150 to 2, 200
	 * to 5, and any other value, for example 120, to 3.
	 */
	private static final int DOWNLOAD_UPDATE_PREGRESS = 1;
	private static final int DOWNLOAD_SUCESS = 2;
	private static final int DOWNLOAD_FAILED = 3;
	private static final int DOWNLOAD_SERVICE_SUCESS = 4;
	private static final int DOWNLOAD_SERVICE_CANCEL = 5;

	private ServiceConnection connection = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if(service != null){
				 mDownloadFileService =((DownloadFileService.MyBinder)service).getService();
				CarDvApplication.instance.fileService = mDownloadFileService;
				if(mDownloadFileService != null){
					if(mVideoAdapter != null){
						mVideoAdapter.setDownLoadService(mDownloadFileService);
						
					}
					Message msg = downloadHandler.obtainMessage();
					msg.what = DOWNLOAD_SERVICE_SUCESS;
					msg.sendToTarget();
				}else{
					Log.e(TAG,"create donwload service faild" );
				}
			}
		}

		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears the service reference and passes null on to the adapter.
			mDownloadFileService= null;
			if(mVideoAdapter != null){
				mVideoAdapter.setDownLoadService(mDownloadFileService);
			}
		}
	};

	/**
	 * Callback the download service uses to report a video and its progress value to this
	 * fragment.
	 */
	public interface DownloadCallBack{
		public void execute(Video videoItem, int progress);
	};
	
	/**
	 * Asks the service to cancel only while DownloadFileService.bDownComplete is false.
	 */
	public void cancleDownloadByServicer(){
		if(!DownloadFileService.bDownComplete){
			mDownloadFileService.cancelDownLoad();
		}
	}
	
	/**
	 * Returns true and shows a toast while the grid is refreshing; the menu and preview clicks
	 * skip their action when it is true.
	 */
	public boolean backPressInValide(){
		boolean result = mPullRefreshGridView.isRefreshing();
		if(result){
			Toast.makeText(getActivity(), getResources().getString(R.string.filelist_isrefresh), Toast.LENGTH_SHORT).show();
		}

		return result;
	}

	
	public void registerMessage(){
		// Each progress report is wrapped in a Message for downloadHandler, so all handling
		// happens on the handler's thread rather than the caller's.
		mDownloadFileService.addDownloadCallBack(new DownloadCallBack() {
			@Override
			public void execute(Video videoItem, int progress){
				Log.d(TAG, "execute progress:"+progress);
				Message msg = downloadHandler.obtainMessage();
				msg.arg1 = progress; 
				msg.obj = videoItem;
				if(progress <= 100){
					msg.what = DOWNLOAD_UPDATE_PREGRESS;
				}else if(progress == 150){
					msg.what = DOWNLOAD_SUCESS;
				}else if(progress == 200){
					msg.what = DOWNLOAD_SERVICE_CANCEL;
				}else {
					msg.what = DOWNLOAD_FAILED;
				}
				msg.sendToTarget();
			}

		});
	}
	
	/**
	 * Runs on the worker thread started in onPrepared. It inserts a row with the file's size,
	 * duration and path into the external video table, then updates that row with the same values.
	 * It returns the new uri, or null when either step throws.
	 */
	protected Uri doInBackground(String fileName, long duration) {
		String insertTagString = "InsertVideoTable";
		Uri videoTable;
		Uri uri = null;
		ContentResolver resolver = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.SIZE, new File(Const.VIDEO_PATH + 
				fileName).length());
		values.put(MediaStore.Video.Media.DURATION, duration);
		values.put(MediaStore.Video.Media.DATA, Const.VIDEO_PATH + fileName);
		try {
			videoTable = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			uri = resolver.insert(videoTable, values);
			Log.i(insertTagString, "开始插入数据");
			int result = resolver.update(uri, values, null, null);
			Log.i(insertTagString, "插入数据 result" + result);
		} catch (Exception e) {
			Log.e(TAG, "failed to add video to media store", e);
			uri = null;
		} finally {
			Log.v(TAG, "Current video URI: " + uri);
		}
		return uri;
	}
}
