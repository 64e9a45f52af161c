/*
 * Shows the about screen with a title bar and one button that opens WeChat. The button scans the
 * installed non-system apps for one whose visible label equals the wechat_appname string. It then
 * starts that app through its launch intent, or shows a long toast saying WeChat is not installed.
 */
package com.teltelix.cardv.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.teltelix.cardv.R;

import java.util.ArrayList;
import java.util.List;

/** * 关于我们界面 * */
public class AboutUsActivity extends BaseActivity {
	private Button mButton;//推广公众微信

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.about));
		mButton=(Button) findViewById(R.id.button1);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoWeChat();
			}
		});
		

	}

	/** * 在我们的应用启动或者返回到我们的应用中调用的方法 * */
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void gotoWeChat() {
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> packageInfos = getAllApps();// 调用下面的方法
		String packageName=null;
		// Matching is by display label, not package name, so it depends on the label in the
		// current locale equalling the resource text; the first match wins.
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo pak = packageInfos.get(i);
			String name = packageManager.getApplicationLabel(
					pak.applicationInfo).toString();
			if(name.equals(getResources().getString(R.string.wechat_appname))){
				packageName=pak.packageName;
				break;
			}
		}
		if(packageName!=null){
			// 通过包名获取此APP的启动Intent
			Intent mIntent=packageManager.getLaunchIntentForPackage(packageName);
			startActivity(mIntent);
		}else{
			Toast.makeText(this, getResources().getString(R.string.uninstall_wechat), Toast.LENGTH_LONG).show();
		}
	}
	/** * 得到所有已经安装的app的packageinfo * */
	public List<PackageInfo> getAllApps() {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pManager = getPackageManager();
		// 获取手机内所有应用
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			// 判断是否为非系统预装的应用程序
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				// customs applications
				apps.add(pak);
			}
		}
		return apps;
	}
}
