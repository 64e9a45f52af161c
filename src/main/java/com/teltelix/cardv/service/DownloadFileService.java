/*
 * Runs one file download at a time on a background DownloadFile thread and keeps the current
 * Video, the busy flag and the callbacks in static fields, so every service instance and every
 * caller shares them. addAndStart starts a download only when idle and saves an optional thumbnail
 * first. Progress from the thread comes back through mThreadCallBack to setUIProgress. That method
 * forwards it to the fragment callback when one is registered, marks the video complete at 100 and
 * clears all state above 100. Bound clients reach the instance through MyBinder to register or
 * remove that callback and to cancel.
 */
package com.teltelix.cardv.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.Video;
import com.teltelix.cardv.fragment.ResGroupFragment;
import com.teltelix.cardv.utils.Const;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadFileService extends Service {

	private static final String TAG = "DownloadFileService";
		
	private final IBinder binder = new MyBinder();
	
	/**
	 * Handed to each DownloadFile thread; created lazily in addAndStart and nulled by cleanup, so
	 * the next addAndStart builds a fresh one.
	 */
	static CallBack mThreadCallBack = null;
	
	static ResGroupFragment.DownloadCallBack downloadCallBack = null;
	static boolean downloadCallBackSwich = false;
	
	/**
	 * True while idle; startDownLoad and updateDownLoad set it false and only cleanup sets it
	 * back, which allows one download at a time.
	 */
	public static boolean bDownComplete = true;
	private static DownloadFile downloadThread = null;
	public boolean isDownloading = false;
	
	static Video downVideo = null;

	public Video getDownVideoInfo(){
		return downVideo;
	}

    
    /**
     * When busy, the request is not queued; it only shows a toast if the name matches the running
     * download. Example: a call with "clip.mp4" while idle saves "clip.png" and starts the thread.
     */
    public static void addAndStart(String sPath, String sName, Bitmap mBitmap, int videoPos, final String fileTime){
    	if(mThreadCallBack == null){
    		
    		mThreadCallBack = new CallBack() {
				@Override
				public void execute(int param) {
				    setUIProgress(param);
				}
			};
    	}
    	
    	if(bDownComplete){		
    		
    		Video video = new Video();
    		video.setFpath(sPath);
    		video.setName(sName);
            video.setPosition(videoPos);
    		video.setTime(fileTime);

    		// 保存缩略图 -> 将缩略图保存到thumbnail目录下, png格式
    		if(mBitmap!=null){
	    		// Splits on a literal dot and keeps the part before the first one, so "a.b.mp4"
	    		// gives "a.png"; a name without a dot is used whole.
	    		String[] seprateStrs = sName.split("\\.");
	    		if(seprateStrs.length>0){
	    			saveBitmap(mBitmap, seprateStrs[0]+".png");
	    		}
    		}

    		downVideo = video;

    	    Toast.makeText(CarDvApplication.instance, CarDvApplication.instance.getResources().getString(R.string.video_begain_download), Toast.LENGTH_SHORT).show();
    		startDownLoad(downVideo);
    		
    	}else{
    		boolean result = videoIsDownload(sName);
    		if(result){
        	    Toast.makeText(CarDvApplication.instance, CarDvApplication.instance.getResources().getString(R.string.video_is_download), Toast.LENGTH_SHORT).show();
    		}
    	}
    }
    
    public static void addAndStart(String sPath, String sName, int videoPos, final String fileTime){
    	addAndStart(sPath, sName, null, videoPos, fileTime);
    }
    
    /**
     * Write errors are only printed, so a failed thumbnail never stops the download; PNG is
     * lossless, so Android ignores the quality of 90.
     */
    private static void saveBitmap(Bitmap bitmap, String bitName){
    	
		try {

			File dirFile = new File(Const.Thumbnail_Dir);
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
			// The path is built by plain concatenation, so the directory constant has to end with
			// a separator.
			File file = new File(Const.Thumbnail_Dir+bitName);
			if (file.exists()) {
				file.delete();
			}

			FileOutputStream out = new FileOutputStream(file);
			try {
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
					out.flush();
				}
			} finally {
				// Closes the stream whether or not compress succeeded; flush runs only on success.
				out.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

    }
    
    /**
     * Starts the thread and marks the service busy without checking the flag itself, leaving that
     * check to callers such as addAndStart; returns false in every case.
     */
    public static boolean startDownLoad(Video video){
			String path = video.getFpath();
			downloadThread = new DownloadFile(path, video.getName(), mThreadCallBack,video.getTime());
        	downloadThread.start();
        	bDownComplete = false;
        	return false;
    }

	/**
	 * Only asks the thread to stop; the shared fields are reset only by cleanup, when a progress
	 * value above 100 arrives.
	 */
	public void cancelDownLoad(){
		if(downloadThread!=null)
		{
			downloadThread.cancelRun();
		}
	}

	private static void updateDownLoad(Video video){
		if(downloadThread!=null)
		{
			downloadThread.cancelRun();
		}
		downVideo = video;
		String path = video.getFpath();
		downloadThread = new DownloadFile(path, video.getName(), mThreadCallBack, video.getTime());
		downloadThread.start();
		bDownComplete = false;
	}

	
    public interface CallBack{
        void execute(int postion);
    }
    
    /**
     * Forwarding happens before the completion checks, so listeners see the 100 or above-100 value
     * while downVideo is still set.
     */
    private static void setUIProgress(int pro){
    	
    	Log.d(TAG, "setUIProgress ");
    	
    	if(downloadCallBackSwich){
        	int postiotion = downVideo.getPosition();
        	Log.d(TAG, "setUIProgress videoPosition:"+postiotion);
        	if(downloadCallBack!=null)
        		downloadCallBack.execute(downVideo, pro);
        }
    	
    	if(pro==100){
    		downVideo.setComplete(true);
    	}else if(pro>100){
			cleanup();
    	}
    	
    }
    
    /**
     * Resetting the callback and flag makes the next addAndStart behave as the first one.
     */
    private static void cleanup(){
    	mThreadCallBack = null;
    	bDownComplete = true;
    	downloadThread = null;
    	downVideo = null;
    }

    
    /**
     * Stored statically, so the listener outlives this service instance until
     * removeDownloadCallBack.
     */
    public void addDownloadCallBack(ResGroupFragment.DownloadCallBack downCallBack){
    	downloadCallBack = downCallBack;
    	downloadCallBackSwich = true;
    }
    
    public void removeDownloadCallBack(){
    	downloadCallBackSwich = false;
    	downloadCallBack = null;
    	Log.i(TAG, "removeDownloadCallBack");
    }
	
    public class MyBinder extends Binder {

    	public DownloadFileService getService(){
    		return DownloadFileService.this;
    	}
    }

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * Compares the parts before the first dot, and the shorter must prefix the longer. Example:
	 * downloading "REC01.mp4" and asked for "REC01_x.mov" gives "REC01" and "REC01_x", so true.
	 * Returns false when nothing is downloading.
	 */
	public static boolean videoIsDownload(final String fileName){
		String downString;
		String needString;
		boolean result = false;
		if(downVideo==null){
			result = false;
		}else{
			downString = downVideo.getName().split("\\.")[0];
			needString = fileName.split("\\.")[0];
			if(downString.length()>needString.length())
				result = downString.startsWith(needString);
			else
				result = needString.startsWith(downString);
		}
		return result;
	}
    
}
