package com.teltelix.cardv.entity;

import android.graphics.Bitmap;

/**
 * A video on the dashcam, with the state of its cell (thumbnail, selection, download progress).
 */
public class Video extends Item {
	private static final long serialVersionUID = 4658217014338617406L;

	private int position;
	/** -1 none, 0-100 downloading, 150 done, 200 cancelled */
	private int progress = -1;
	private transient Bitmap bitmap;
	private boolean bSelect;
	private boolean complete;
	private boolean littleVideo;
	/** 1 front camera, 2 rear camera */
	public int doubleVideoType;
	private String originName;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isbSelect() {
		return bSelect;
	}

	public void setbSelect(boolean bSelect) {
		this.bSelect = bSelect;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public boolean isLittleVideo() {
		return littleVideo;
	}

	public void setLittleVideo(boolean littleVideo) {
		this.littleVideo = littleVideo;
	}

	public String pathOnSever() {
		return serverFilePath();
	}

	/** The name on the dashcam when the file was renamed, else null. */
	public String originName() {
		return originName;
	}
}
