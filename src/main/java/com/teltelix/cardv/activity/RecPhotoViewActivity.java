/*
 * Shows one image from the URL passed as imgPath and lets the user save it to the local album or
 * delete it. init loads the image twice through ImageLoader. loadImage keeps the decoded bitmap
 * and its disk-cache file path for saving and sharing, while displayImage shows the image in the
 * touch view. Saving runs on a background thread and reports through dealHandler. Deleting goes
 * through a confirmation dialog, then a device command, then a URL-based fallback. Results return
 * to the caller as code 1 with the image position after a delete, or code 2 after a save.
 */
package com.teltelix.cardv.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltelix.cardv.R;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.XmlParserModel;
import com.teltelix.cardv.view.CustomerDialog;
import com.teltelix.cardv.view.touchImageView.TouchImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * @Description: 网络图片查看、下载、分享
 *
 */
public class RecPhotoViewActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RecPhotoViewActivity";
	private ImageView ivDetail;
	private ImageView ivDown;
	private ImageView ivShare;
	private ImageView ivDel;

	private View mainView;
	/**
	 * Null until loadImage completes; saveFile returns false while it is still null.
	 */
	private Bitmap mBitmap;
	private String sImgPath;
	private String fImgPath;
	private String sImgName;
	private ProgressDialog mSaveDialog;
	/**
	 * Disk-cache file of the loaded image, set in onLoadingComplete and used as the share image
	 * path.
	 */
	private String imgCachePathString;
	/**
	 * Grid position from imgPos, sent back unchanged after a delete so the list can remove the
	 * same entry.
	 */
	private int position;
	private boolean bCollect;
	private ProgressDialog mProgressDialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView = LayoutInflater.from(this).inflate(R.layout.activity_onlinepicview, null);
		setContentView(mainView);

		init();

		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.tupian));
	}

	public void init() {
		Bundle bundle = getIntent().getExtras();
		sImgPath = bundle.getString("imgPath");
		position = bundle.getInt("imgPos");
		fImgPath = bundle.getString("fPath");
		// Takes the text after the last '/', so a path ending in /DCIM/a.jpg gives a.jpg, and this
		// name is reused when saving to the album. With no '/' the index is 0 and the whole path
		// is kept.
		int startIndex = sImgPath.lastIndexOf('/') + 1;
		sImgName = sImgPath.substring(startIndex);
		
		ivDetail = (TouchImageView) mainView.findViewById(R.id.chakantu);
		ivDown = mainView.findViewById(R.id.iv_imgdown);
		ivDel = mainView.findViewById(R.id.iv_imgdel);
		ivDown.setOnClickListener(this);
		ivDel.setOnClickListener(this);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_photo)
				.showImageOnFail(R.drawable.default_photo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片Bitmap属性
		
		// This listener only records the result; the image on screen comes from the displayImage
		// call below, which uses the same URL.
		ImageLoader.getInstance().loadImage(sImgPath, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
			
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					 mBitmap = bitmap;
					 imgCachePathString = ImageLoader.getInstance().getDiskCache().get(sImgPath).getPath();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
			
					}
		});
		ImageLoader.getInstance().displayImage(sImgPath, ivDetail, options);
		
		Log.i(TAG, " FImagePath : " + fImgPath);
	}

	private void showShare() {

		ShareSDK.initSDK(this);

		OnekeyShare oks = new OnekeyShare();

		oks.disableSSOWhenAuthorize();
		oks.setSilent(true);
		
		oks.setImagePath(imgCachePathString);
				
		// Only WeChat Moments is given the bitmap itself; other platforms get the cached file path
		// set above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if(WechatMoments.NAME.equals(platform.getName())) {
					paramsToShare.setImageData(mBitmap);
				}
			}
		});

		oks.show(this);
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
	 * streams.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Opens a GET with a 5-second connect timeout and returns the body stream only for HTTP 200;
	 * any other status gives null.
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	private boolean saveFile(Bitmap bm, String fileName) throws IOException {
		// The album directory is created before the null check, so it can exist even when nothing
		// is saved.
		File dirFile = new File(Const.ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		if (bm == null) {
			return false;
		}
		// The file is named from sImgName; an existing file of that name is overwritten.
		File myCaptureFile = new File(Const.ALBUM_PATH + sImgName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			// JPEG at quality 80. The result is compress's own success flag, and the stream is
			// closed in finally even if compress or flush throws.
			boolean result = bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			return result;
		} finally {
			bos.close();
		}
	}

	@Override
	public void onClick(View v) {
		int iClick = v.getId();
		switch (iClick) {
		case R.id.ibtn_return:
			finish();
			break;
		case R.id.iv_imgdown:
			// The dialog is indeterminate and is dismissed in the finally block of
			// saveFileRunnable.
			mSaveDialog = ProgressDialog.show(RecPhotoViewActivity.this,
					getResources().getString(R.string.store_pic), getResources()
							.getString(R.string.store_pic_ing), true);
			new Thread(saveFileRunnable).start();
			break;
		case R.id.iv_imgdel:
			new CustomerDialog(RecPhotoViewActivity.this).builder().setTitle(getResources().getString(R.string.delete_pic_title))
			.setMsg(getResources().getString(R.string.delete_pic_content))
			.setCancelable(false)
			.setPositiveButton(getResources().getString(R.string.conform), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteFileByCmd();
				}
			}).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			break;
		default:
		}
	}


	private void deleteFileByCmd(){
		// The dialog is dismissed on each completion path, either in the callback below or in
		// deletePicWeb.
		mProgressDialog = ProgressDialog.show(RecPhotoViewActivity.this,
				null, getResources().getString(R.string.photo_deleteing));
		if(null != fImgPath) {
			// The device command is tried first. An empty response or a Status other than "0"
			// falls back to deletePicWeb.
			String deleteUrl = Const.deleteFileCmd + fImgPath;
			Log.i(TAG, "Delete url : " + deleteUrl);
			NetworkGet.netword(context, deleteUrl, new Success() {
				
				@Override
				public void run(String response) {
					if(TextUtils.isEmpty(response) || !new XmlParserModel(response).isResult()){
						deletePicWeb();
					}else{
						mProgressDialog.dismiss();
						Toast.makeText(RecPhotoViewActivity.this, R.string.delete_sucess,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
	        			Bundle bundle = new Bundle();
	        			bundle.putInt("position", position);
						bundle.putBoolean("collect", bCollect);
	        			intent.putExtras(bundle);
						// Result code 1 tells RecPhotoThumbNailActivity to remove the photo at
						// position from its list.
						setResult(1, intent);
						RecPhotoViewActivity.this.finish();
					}
				}
			});
		}else {
			deletePicWeb();
		}
	}
	
	private void deletePicWeb() {
		String seprateString[] = sImgPath.split("\\:");
		String lastsString = seprateString[seprateString.length - 1].replaceAll("\\//", "/");
		String sDelUrl = "http:/" + lastsString + "?del=1";		
		NetworkGet.netword(context, sDelUrl, new Success() {

			@Override
			public void run(String response) {
				// An empty response counts as a failed delete.
				if(TextUtils.isEmpty(response)) {
					mProgressDialog.dismiss();
					Toast.makeText(RecPhotoViewActivity.this, R.string.delete_failed,
							Toast.LENGTH_SHORT).show();
				}else{
					InputStream tInputStringStream;
					tInputStringStream= new ByteArrayInputStream(response.getBytes());
					String status = "";
					XmlPullParser parser = Xml.newPullParser();
					try {
						parser.setInput(tInputStringStream, "UTF-8");
						int type = parser.getEventType();
						// Walks every event and keeps the text of the last Status element; if
						// parsing throws, status keeps what was read so far, or stays empty.
						while(type != XmlPullParser.END_DOCUMENT) { 
							switch(type) { 
							case XmlPullParser.START_TAG: 
								final String startName = parser.getName(); 
								if("Status".equals(startName)){
									status = parser.nextText(); 
								}
								break; 
							default:
								break;
							} 
							type = parser.next(); 
						}
					} catch (Exception e) {
						e.printStackTrace();
					}		
					
					mProgressDialog.dismiss();
					// Only a Status of "0" is taken as success.
					if("0".equals(status)) {
						Toast.makeText(RecPhotoViewActivity.this, R.string.delete_sucess,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putBoolean("collect", bCollect);
						intent.putExtras(bundle);
						setResult(1, intent);
						RecPhotoViewActivity.this.finish();
					}else{
						Toast.makeText(RecPhotoViewActivity.this, R.string.delete_failed,
								Toast.LENGTH_SHORT).show();
					}
				}
				Log.i(TAG, " Delete pic response : " + response);
				
			}
		});
	}
	
	private Runnable saveFileRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				
				// Runs off the main thread, so the toast is sent through dealHandler instead of
				// shown here.
				boolean result = saveFile(mBitmap, sImgName);
				if(result){
					
					// The pictureChange broadcast is sent only when the JPEG was written.
					Intent sendBroad = new Intent("pictureChange");
					sendBroad.putExtra("pictureChange",true);
					sendBroadcast(sendBroad);
				}
				Message msg = dealHandler.obtainMessage();
				Bundle alertBundle = new Bundle();
				alertBundle.putBoolean("storePicSuccess", result);
				msg.setData(alertBundle);
				dealHandler.sendMessage(msg);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("collect", bCollect);
				intent.putExtras(bundle);
				// Result code 2 is set whether or not the save succeeded, as long as no exception
				// was thrown.
				setResult(2, intent);
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mSaveDialog.dismiss();
			}
		}
	};

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity. It shows a toast only for a successful save and stays silent on failure.
	 */
	private Handler dealHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle alertBundle = msg.getData();
			boolean result = alertBundle.getBoolean("storePicSuccess");
			if(result){
				Toast.makeText(RecPhotoViewActivity.this,
						getResources().getString(R.string.store_success),
						Toast.LENGTH_SHORT).show();
			}
		}

	};
}
