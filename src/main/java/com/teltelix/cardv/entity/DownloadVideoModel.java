/*
 * Keeps a record of downloaded videos as pairs of file name and time, stored as one serialized
 * list in the file named by Const.DownloadVideoDat. Each static method reads the whole list, works
 * on it in memory and, where it changes it, writes the whole list back. A missing or unreadable
 * list (null from readObjectFromFile) counts as empty.
 */
package com.teltelix.cardv.entity;

import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloadVideoModel implements Serializable {

	private String fileNameString;
	private String fileTimeString;
	private static final long serialVersionUID = 1L;

	public String getFileNameString() {
		return fileNameString;
	}

	public void setFileNameString(String fileNameString) {
		this.fileNameString = fileNameString;
	}

	public String getFileTimeString() {
		return fileTimeString;
	}

	public void setFileTimeString(String fileTimeString) {
		this.fileTimeString = fileTimeString;
	}

	public DownloadVideoModel(String file, String time) {
		this.fileNameString = file;
		this.fileTimeString = time;
	}

	/**
	 * Appends without checking for an existing entry with the same file name. For example, storing
	 * ("a","t1") and then ("a","t2") leaves two entries for "a".
	 */
	public static void storeVideoModel(String fileStr, String timeStr) {
		DownloadVideoModel moelDownloadVideoModel = new DownloadVideoModel(fileStr, timeStr);
		@SuppressWarnings("unchecked")
		ArrayList<DownloadVideoModel> thumbnailerModels = (ArrayList<DownloadVideoModel>) Utils.readObjectFromFile(Const.DownloadVideoDat);
		if (thumbnailerModels == null) {
			thumbnailerModels = new ArrayList<DownloadVideoModel>();
		}
		thumbnailerModels.add(moelDownloadVideoModel);
		Utils.writeObjectToFile(thumbnailerModels, Const.DownloadVideoDat);
	}

	/**
	 * Matches on the exact file name and returns the first match in stored order, or null. In the
	 * example above, it returns the "t1" entry.
	 */
	public static DownloadVideoModel modelByPath(String path) {
		DownloadVideoModel model = null;
		@SuppressWarnings("unchecked")
		ArrayList<DownloadVideoModel> thumbnailerModels = (ArrayList<DownloadVideoModel>) Utils.readObjectFromFile(Const.DownloadVideoDat);
		if (thumbnailerModels == null) {
			return model;
		}
		for (DownloadVideoModel downloadVideoModel : thumbnailerModels) {
			if (downloadVideoModel.fileNameString.equals(path)) {
				model = downloadVideoModel;
				break;
			}
		}
		return model;
	}

	/**
	 * Removes only the first entry whose name matches, so after two stores for "a" the "t2" entry
	 * remains. The file is rewritten only when a match was found.
	 */
	public static void deleteThumbnailByVideo(String path) {
		DownloadVideoModel model = null;
		@SuppressWarnings("unchecked")
		ArrayList<DownloadVideoModel> thumbnailerModels = (ArrayList<DownloadVideoModel>) Utils.readObjectFromFile(Const.DownloadVideoDat);
		if (thumbnailerModels != null) {
			for (DownloadVideoModel downloadVideoModel : thumbnailerModels) {
				if (downloadVideoModel.fileNameString.equals(path)) {

					model = downloadVideoModel;
					break;
				}
			}
		}
		if (model != null) {
			thumbnailerModels.remove(model);
			Utils.writeObjectToFile(thumbnailerModels, Const.DownloadVideoDat);
		}
	}

}
