/*
 * Binds a list of photos to a grid whose cells are grouped under sticky headers. Each cell shows
 * the time part of the photo's time string, or the photo's name when there is none, with a
 * thumbnail loaded through the shared ImageLoader. Each header shows the date part, and
 * getHeaderId decides which positions share a header.
 */
package com.teltelix.cardv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltelix.cardv.R;
import com.teltelix.cardv.entity.Photo;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * Grid of the photos on the camera, with one sticky header per day (the photo's section).
 */
public class RecPhotoGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private LayoutInflater mInflater;
	private List<Photo> list;

	public RecPhotoGridAdapter(Context context, List<Photo> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is kept in the cell's tag so a recycled cell reuses its looked-up views
		// instead of searching them again.
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_rec_photo_grid, parent, false);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.rec_photo_image);
			holder.mTimeView = (TextView) convertView.findViewById(R.id.rec_photo_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Photo photo = list.get(position);
		// A time of "D T" splits into [D, T] and the cell shows T. A null time, or one with no
		// space, leaves fewer than two parts, and the photo's name is shown instead.
		String[] dateTime = photo.getTime() == null ? new String[0] : photo.getTime().split(" ");
		holder.mTimeView.setText(dateTime.length > 1 ? dateTime[1] : photo.getName());
		// The query string is appended to the photo's address on the dashcam. The image is loaded
		// into the cell's view asynchronously by the ImageLoader, which the application sets up in
		// onCreate.
		ImageLoader.getInstance().displayImage(photo.serverFilePath() + "?custom=1&cmd=4001",
				holder.mImageView, Utils.getDisplatOption());
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView headerView;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_header, parent, false);
			headerView = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(headerView);
		} else {
			headerView = (TextView) convertView.getTag();
		}
		String time = list.get(position).getTime();
		// Takes the text before the first space, or the whole string when there is none. A null
		// time gives an empty header.
		headerView.setText(time == null ? "" : time.split(" ")[0]);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Positions that return the same section number are grouped under one header, so the
		// section is the grouping key, not the header text.
		return list.get(position).getSection();
	}

	private static class ViewHolder {
		ImageView mImageView;
		TextView mTimeView;
	}
}
