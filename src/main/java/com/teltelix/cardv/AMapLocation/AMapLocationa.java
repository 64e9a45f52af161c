/*
 * Requests AMap location fixes for the given activity as soon as it is constructed, every 60
 * seconds with a distance argument of 15, using itself as listener. Only the AMapLocation callback
 * does any work. The first fix without an error code has its address, city, latitude and longitude
 * written as strings to the private "map" preferences. The location proxy is then destroyed, so no
 * further fixes arrive.
 */
package com.teltelix.cardv.AMapLocation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class AMapLocationa implements AMapLocationListener{
	private Activity activity;
	private LocationManagerProxy mLocationManagerProxy;
	private SharedPreferences spp;
	public AMapLocationa(Activity activity){
		this.activity=activity;
		spp=activity.getSharedPreferences("map", Context.MODE_PRIVATE);
		init();
	}
	private void init() {
		Log.e("定位信息:","开始定位");
		mLocationManagerProxy = LocationManagerProxy.getInstance(activity);
		//每隔固定时间发起一次定位请求
		//在定位结束后调用destroy()方法
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
	}
	
	
	/**
	 * 方法必须重写
	 */
	@Override
	public void onLocationChanged(Location location) {}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onProviderEnabled(String provider) {}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onProviderDisabled(String provider) {}

	
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A null fix or a non-zero error code is ignored and the proxy keeps running, so a later
		// periodic request can still succeed.
		if (aMapLocation == null || aMapLocation.getAMapException().getErrorCode() != 0) {
			return;
		}
		Log.e("定位信息:","定位成功");
		String phone=spp.getString("aaaaaa", "");//获得手机号码
		String mymap=aMapLocation.getAddress();//获得定位地址
		String City=aMapLocation.getCity();//获得定位城市
		double jd=aMapLocation.getLatitude();//获得定位纬度
		double wd=aMapLocation.getLongitude();//获得定位经度
		fasongdanxin(phone,mymap,City,jd,wd);//保存定位的地址
	}
	public void fasongdanxin(String tel,String content,String City,double jd,double wd){//保存定位的地址
		Log.e("定位信息:",content+"______________"+City);
		//content 地址信息  tel 手机号码   jd纬度  wd经度
		SharedPreferences.Editor editor=spp.edit();
		editor.putString("mymap", content);
		editor.putString("City", City);
		// Coordinates are stored as decimal strings that readers must parse back; jd holds the
		// latitude and wd the longitude.
		editor.putString("jd", "" + jd);
		editor.putString("wd", "" + wd);
		editor.commit();
		//获得到地址后销毁定位
		mLocationManagerProxy.destroy();
		
	}
	
}
