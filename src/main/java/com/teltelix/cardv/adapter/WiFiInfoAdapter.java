/*
 * Lists Wi-Fi entries, one row each, showing the SSID and one of four signal icons. The icon is
 * chosen from the absolute value of the entry's level.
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
import com.teltelix.cardv.entity.WifiItemInfo;

import java.util.List;

public class WiFiInfoAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<WifiItemInfo> list;

	public WiFiInfoAdapter(Context context, List<WifiItemInfo> list) {
		super();
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the WifiItemInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView.
		convertView = inflater.inflate(R.layout.item_wifi_list,null);
		WifiItemInfo scanResult = list.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.textView_wifiname);
		String msg = scanResult.getSSID();
		textView.setText(msg);
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView_wifi);
		// The bands are: above 100 is weakest (wifi1), above 70 is wifi2, above 50 is wifi3, and
		// anything else is wifi4. For example, level -65 gives 65, which shows wifi3.
		if(Math.abs(scanResult.getLevel())>100){
			imageView.setBackgroundResource(R.drawable.iconfont_wifi1);//信号最弱
		}else if(Math.abs(scanResult.getLevel())>70){
			imageView.setBackgroundResource(R.drawable.iconfont_wifi2);
		}else if(Math.abs(scanResult.getLevel())>50){
			imageView.setBackgroundResource(R.drawable.iconfont_wifi3);
		}else{
			imageView.setBackgroundResource(R.drawable.iconfont_wifi4);//信号最强
		}
		
		return convertView;
	}

}
