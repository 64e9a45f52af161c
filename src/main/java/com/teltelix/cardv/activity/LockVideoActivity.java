/*
 * Reads the video list from the serializable extra "lockedVideo", using an empty list if it is
 * missing, shows it in a RecVideoGridAdapter and binds to the download service. Once bound, the
 * adapter gets the service, and a callback is registered that posts each progress update through
 * downloadHandler, so updateProgress runs on the main thread. While the service is bound, the
 * callback is removed in onPause and registered again in onResume. onDestroy clears the adapter's
 * messages and unbinds.
 */
package com.teltelix.cardv.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.teltelix.cardv.R;
import com.teltelix.cardv.adapter.RecVideoGridAdapter;
import com.teltelix.cardv.entity.Video;
import com.teltelix.cardv.fragment.ResGroupFragment;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.service.DownloadFileService;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.VersionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The locked (protected) camera videos handed over by the resources page, in the same grid;
 * a tap plays or downloads one through the download service.
 */
public class LockVideoActivity extends BaseActivity {
	private List<Video> videoList;
	private RecVideoGridAdapter mVideoAdapter;
	private DownloadFileService mDownloadFileService;

	/**
	 * Created on the main thread, so handleMessage runs there; msg.obj is the Video and arg1 its
	 * progress.
	 */
	private Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateProgress((Video) msg.obj, msg.arg1);
		}
	};

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A null binder leaves the service unset, and no callback is registered.
			if (service == null) {
				return;
			}
			mDownloadFileService = ((DownloadFileService.MyBinder) service).getService();
			mVideoAdapter.setDownLoadService(mDownloadFileService);
			// This is the first registration, because onResume ran before the bind completed and
			// found no service.
			registerMessage();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mDownloadFileService = null;
			mVideoAdapter.setDownLoadService(null);
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_video);
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.lock_video_title));

		videoList = (List<Video>) getIntent().getSerializableExtra("lockedVideo");
		if (videoList == null) {
			videoList = new ArrayList<Video>();
		}
		// The empty view reflects only the list handed over at start.
		findViewById(R.id.lock_video_empty).setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
		GridView gridView = (GridView) findViewById(R.id.lock_video_grid);
		mVideoAdapter = new RecVideoGridAdapter(this, videoList, gridView, new RecVideoGridAdapter.ClickItemCallBack() {
			@Override
			public void itemClick(int position) {
			}
		});
		gridView.setAdapter(mVideoAdapter);

		Intent intent = new Intent();
		intent.setAction(VersionInfo.downloadServiceIntentName());
		// setPackage limits the bind to a service inside this app's own package.
		intent.setPackage(getPackageName());
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private void registerMessage() {
		mDownloadFileService.addDownloadCallBack(new ResGroupFragment.DownloadCallBack() {
			@Override
			public void execute(Video videoItem, int progress) {
				// Message fields: what 0, arg1 the progress, arg2 unused, obj the video.
				downloadHandler.obtainMessage(0, progress, 0, videoItem).sendToTarget();
			}
		});
	}

	/**
	 * 0-100 running, 150 done, 200 cancelled, other values failed. After 150 or 200 a waiting
	 * download starts, else recording resumes.
	 */
	private void updateProgress(Video downVideo, int progress) {
		for (int i = 0; i < videoList.size(); i++) {
			// Videos are matched by name, and only the first match is updated.
			if (videoList.get(i).getName().equals(downVideo.getName())) {
				videoList.get(i).setProgress(progress);
				mVideoAdapter.updateDownLoadView(i, progress);
				break;
			}
		}
		// Only done (150) and cancelled (200) move the queue on; failure values leave the waiting
		// download and recording alone.
		if (progress == 150 || progress == 200) {
			Video waitVideo = mVideoAdapter.getWaitDownLoad();
			if (waitVideo != null) {
				DownloadFileService.addAndStart(waitVideo.pathOnSever(), waitVideo.getName(), waitVideo.getBitmap(),
						waitVideo.getPosition(), waitVideo.getTime());
				mVideoAdapter.resetWaitDownLoad();
			} else {
				// The download stop flag is cleared before recording is asked to begin again.
				DeviceSingleton.getSingleton().stopByDownload = false;
				NetworkGet.begainRecording(new Success() {
					@Override
					public void run(String response) {
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDownloadFileService != null) {
			registerMessage();
		}
	}

	@Override
	protected void onPause() {
		if (mDownloadFileService != null) {
			// Removed so that no progress messages are posted while the screen is paused.
			mDownloadFileService.removeDownloadCallBack();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The adapter's messages are cleared before the service is unbound.
		mVideoAdapter.removeAllMessage();
		unbindService(connection);
		super.onDestroy();
	}
}
