/*
 * Shows three fixed rows. Row i takes the same slot from the parallel arrays: label, count, time
 * text and image resource.
 */
package com.teltelix.cardv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltelix.cardv.R;

public class ListViewAdapter extends BaseAdapter{
	private Context contexts;
	/**
	 * Its length sets getCount, so num, jilu and img need at least as many entries.
	 */
	private String[] msg = {"拍照","收藏","停车记录"
	};
	/**
	 * An empty string leaves the time label of the second row blank.
	 */
	private String[] jilu={"2015-11-3 15:30", "", "2015-11-3 15:30"};
	private int[] img={ R.dimen.banner, R.dimen
			.banner,R.dimen.banner};
	private String[] num = { "3", "2", "34"};
	
	public ListViewAdapter(Context context) { // 定义一个构造函数,把Context上下文对象，传入到这个构造函数里
		System.out.println("fffffffffffffffffffffffffffff");
		contexts = context;
		mInflater = LayoutInflater.from(contexts); // 那么在这就可以直接通过LayoutInflater来初始化you一个用户界面
	}

	private LayoutInflater mInflater;

	@Override
	public int getCount() {
		return msg.length;
	}

	@Override
	public Object getItem(int i) {
		return msg[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	private ImageView imgs;
	private TextView size;
	private TextView des;
	private TextView shijian;
	

	@Override
	public View getView(int i, View v, ViewGroup p) {
		ViewHolder vh = null;
		if (v == null) {
			System.out.println("$$$$$$$");
			// Inflated without a parent. The holder stored in the tag lets recycled rows skip the
			// findViewById calls.
			v = mInflater.inflate(R.layout.zhaopian_item, null); // 获取自定义那个类
			vh = new ViewHolder();
			vh.size = (TextView) v.findViewById(R.id.size);
			vh.des = (TextView) v.findViewById(R.id.des);
			vh.shijian = (TextView) v.findViewById(R.id.shijian);
			vh.imgs = (ImageView) v.findViewById(R.id.imgs);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		System.out.println(msg.length+"$$$$$$$");
		vh.des.setText(msg[i]);
		vh.size.setText(num[i]);
		vh.shijian.setText(jilu[i]);
		vh.imgs.setImageResource(img[i]);
		return v;
	}
	private class ViewHolder {
		public TextView des;
		public ImageView imgs;
		public TextView shijian;
		public TextView size;
	}
}
