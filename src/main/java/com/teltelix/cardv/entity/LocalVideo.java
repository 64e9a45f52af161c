/*
 * Holds what a row of the phone's video list shows for one stored video: its name, path,
 * thumbnail, date, section and selection state, with isClipVideo marking a clipped one.
 */
package com.teltelix.cardv.entity;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * A video stored on the phone: downloaded from the dashcam or clipped.
 */
public class LocalVideo {
	private String name;
	private String fpath;
	/**
	 * The thumbnail is held in memory as long as this object is.
	 */
	private Bitmap bitmap;
	private String date;
	/**
	 * The start time as a Date, kept beside the date string.
	 */
	private Date begainDate;
	/**
	 * The grouping number of the list section the video falls under.
	 */
	private int section;
	private String size = "";
	/**
	 * The row's selected state, toggled while choosing videos.
	 */
	private boolean bSelect;
	public boolean isClipVideo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFpath() {
		return fpath;
	}

	public void setFpath(String fpath) {
		this.fpath = fpath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Date getBegainDate() {
		return begainDate;
	}

	public void setBegainDate(Date begainDate) {
		this.begainDate = begainDate;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public String getSize() {
		return size;
	}

	public boolean isbSelect() {
		return bSelect;
	}

	public void setbSelect(boolean bSelect) {
		this.bSelect = bSelect;
	}
}
