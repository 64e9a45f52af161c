package com.teltelix.cardv.entity;

import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.utils.Const;

import java.io.Serializable;

/**
 * A file on the dashcam, as its file list (3015) describes it.
 */
public class Item implements Serializable {
	private static final long serialVersionUID = -2361549513627066523L;

	private String name;
	private String fpath;
	private String size;
	/** "yyyy/MM/dd HH:mm:ss" */
	private String time;
	/** the day, the key of the grid's section */
	private String date;
	private String attr;
	private String timecode;
	private int section;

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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public String getTimecode() {
		return timecode;
	}

	public void setTimecode(String timecode) {
		this.timecode = timecode;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	/** The file's URL on the dashcam (at the debug address when one is set): FPATH without its drive, with forward slashes. */
	public String serverFilePath() {
		String path = fpath == null ? "" : fpath;
		int drive = path.indexOf(':');
		if (drive >= 0) {
			path = path.substring(drive + 1);
		}
		path = path.replace('\\', '/');
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		String host = Const.hostString;
		if (CarDvApplication.instance.debugIPAddress.length() > 0) {
			host = "http://" + CarDvApplication.instance.debugIPAddress;
		}
		return host + path;
	}
}
