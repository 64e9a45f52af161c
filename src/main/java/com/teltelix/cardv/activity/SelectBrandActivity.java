/*
 * Shows a brand list and registers the dashcam under a code chosen by brand. setupData builds the
 * rows BrandAdapter renders: a title row, the hot brands packed four per grid row, then one
 * closing row. The adapter callback, list item clicks and the footer's other-brand link each call
 * askConfrimSelect, which confirms and then calls requestByBrandName. That method maps the name to
 * a code, posts a signed register request, and on result_code "1" stores hdid and the registered
 * flag, after which loadAdvertise fetches adverts before selectWifi hands off to Wi-Fi selection.
 * The other-brand choice stores a default hdid and leaves at once; its request is still sent, with
 * error toasts suppressed.
 */
package com.teltelix.cardv.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.adapter.BrandAdapter;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.cont.Connect;
import com.teltelix.cardv.entity.BrandItem;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.PostNetWork;
import com.teltelix.cardv.utils.Tools;
import com.teltelix.cardv.view.CustomerDialog;
import com.teltelix.cardv.view.DisappearProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBrandActivity extends BaseActivity {

	public interface BigBrandItemClickCallBack {
		void itemClick(String title);
	}

	/**
	 * Same keys as RegisterCarDvActivity, so either screen's registration is read from the same
	 * preferences.
	 */
	public static final String CARDV_HDID = "hdid";
	public static final String CARDV_REGISTER = "cardv_register";
	/**
	 * hdid stored for the other-brand choice without waiting for the server.
	 */
	public static final String OTHERDEFAULTHDID_STRING = "9999";

	private ProgressDialog dialog;
	private ListView mListView;
	private List<BrandItem> rowList;
	/**
	 * Running counter that addBrandToArr advances for each row it adds.
	 */
	private int rowIndex = 0;
	private RegisterCarDvActivity.AdvCallBack mAdvCallBack = null;
	/**
	 * Brand awaiting confirmation; set by askConfrimSelect and read when the positive button is
	 * pressed.
	 */
	private String brandString;
	/**
	 * Keeps selectWifi's hand-off and finish to one run, since the other-brand path, the advert
	 * callback and the dialog timeout can all call it.
	 */
	private boolean closeActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_brand);
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.select_brand));

		setupData();
		mListView = (ListView) findViewById(R.id.brand_list);
		BrandAdapter adapter = new BrandAdapter(this, rowList);
		// Brand taps inside grid rows come back through this callback rather than the list's item
		// click.
		adapter.callBack = new BigBrandItemClickCallBack() {

			@Override
			public void itemClick(String title) {
				askConfrimSelect(title);
			}
		};
		mListView.setAdapter(adapter);

		View footerView = LayoutInflater.from(this).inflate(R.layout.brand_select_footer, mListView, false);
		TextView backToTopView = (TextView) footerView.findViewById(R.id.brand_footer_textview);
		backToTopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListView.setSelection(0);

			}
		});

		TextView otherTextView = (TextView) footerView.findViewById(R.id.brand_other_textview);
		otherTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				askConfrimSelect(getResources().getString(R.string.other_brand));

			}
		});
		// Added as not selectable so the footer takes no item clicks; its two TextViews handle
		// their own taps.
		mListView.addFooterView(footerView, null, false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes rowList directly, since the footer is the only view added
				// besides rowList's rows.
				BrandItem item = rowList.get(position);
				askConfrimSelect(item.titleString);
			}
		});
	}

	/**
	 * Type 1 holds the hot-brand title, each type 2 holds up to four string ids in strIds, and a
	 * type 3 row is appended last.
	 */
	private void setupData() {
		rowList = new ArrayList<BrandItem>();
		BrandItem hotBrand = new BrandItem();
		hotBrand.titleString = getResources().getString(R.string.hot_brand);
		hotBrand.setRowType(1);
		rowList.add(hotBrand);
		int arr[] = { R.string.aodi, R.string.benzi, R.string.bmw, //
				R.string.bieke, R.string.baoshijie, R.string.bentian, //
				R.string.dazong, R.string.fengtian, R.string.fute, //
				R.string.kaidilake, R.string.qiya, R.string.leikesasi, //
				R.string.nisang, R.string.xuetienong, R.string.xuefulan, //
				R.string.woerwo };
		int brandSection[] = null;

		// Group the hot brands into grid rows of four
		for (int i = 0; i < arr.length; i++) {
			int groupIndex = i / 4;
			int yuNum = i % 4;

			// A new grid row and a fresh four-slot array start at every multiple of four; later
			// ids write into that array through brandSection. With 16 ids, i/4 runs 0..3, giving
			// four full rows filled at slots i%4 = 0..3; a count not divisible by four would leave
			// trailing slots at 0.
			if (yuNum == 0) {
				BrandItem gridBrandItem = new BrandItem();
				gridBrandItem.setRowType(2);
				brandSection = new int[4];
				gridBrandItem.strIds = brandSection;
				rowList.add(gridBrandItem);
			}

			if (brandSection != null) {
				brandSection[yuNum] = arr[i];
			}
		}

		BrandItem seperateItem = new BrandItem();
		seperateItem.setRowType(3);
		rowList.add(seperateItem);
	}

	/**
	 * Appends one row per string id, type 5 for each but the last, and gives each the next
	 * rowIndex; three ids with rowIndex at 0 give rows 1, 2 and 3.
	 */
	private void addBrandToArr(int item[]) {
		for (int i = 0; i < item.length; i++) {
			rowIndex++;
			BrandItem rowItem = new BrandItem();
			if (i == item.length - 1) {// 最后一个,分割线
				rowItem.setRowType(6);
			} else {
				rowItem.setRowType(5);
			}
			rowItem.titleString = getResources().getString(item[i]);
			rowItem.rowIndex = rowIndex;
			rowList.add(rowItem);
		}
	}

	/**
	 * Shows a cancelable confirm dialog with the name appended in single quotes; only the positive
	 * button continues, cancel does nothing.
	 */
	private void askConfrimSelect(String strid) {

		brandString = strid;
		new CustomerDialog(this).builder().setTitle(getResources().getString(R.string.tip)).setMsg(getResources().getString(R.string.confrim_select_brand) + "'" + strid + "'").setCancelable(true)
				.setPositiveButton(getResources().getString(R.string.conform), new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						requestByBrandName(brandString);
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				}).show();

	}

	private void requestByBrandName(final String brandName) {
		if (dialog != null) {
			// A dialog from an earlier request is dismissed before being replaced.
			dialog.dismiss();
			dialog = null;
		}
		// Known brands wait behind a non-cancelable progress dialog. The other-brand choice
		// instead writes OTHERDEFAULTHDID_STRING and the registered flag and leaves through
		// selectWifi, yet still falls through to send the request below.
		if (!brandName.equals(getResources().getString(R.string.other_brand))) {
			dialog = new ProgressDialog(SelectBrandActivity.this);
			dialog.setMessage(getResources().getString(R.string.wait_along));
			dialog.setCancelable(false);
			dialog.show();
		} else {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SelectBrandActivity.this);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(CARDV_HDID, OTHERDEFAULTHDID_STRING);
			editor.putString(CARDV_REGISTER, Connect.CARDV_REGISTER_OK);
			editor.commit();
			selectWifi();
		}

		// Default for any name not matched below, the other-brand choice included; the name is
		// compared against the current localized resource strings, and each hot brand has its own
		// fixed code.
		String code = "8888";
		if (getResources().getString(R.string.aodi).equals(brandName)) {
			code = "1011";
		} else if (getResources().getString(R.string.benzi).equals(brandName)) {
			code = "1012";
		} else if (getResources().getString(R.string.bmw).equals(brandName)) {
			code = "1013";
		} else if (getResources().getString(R.string.bieke).equals(brandName)) {
			code = "1014";
		} else if (getResources().getString(R.string.baoshijie).equals(brandName)) {
			code = "1015";
		} else if (getResources().getString(R.string.bentian).equals(brandName)) {
			code = "1016";
		} else if (getResources().getString(R.string.dazong).equals(brandName)) {
			code = "1017";
		} else if (getResources().getString(R.string.fengtian).equals(brandName)) {
			code = "1018";
		} else if (getResources().getString(R.string.fute).equals(brandName)) {
			code = "1019";
		} else if (getResources().getString(R.string.kaidilake).equals(brandName)) {
			code = "1020";
		} else if (getResources().getString(R.string.qiya).equals(brandName)) {
			code = "1021";
		} else if (getResources().getString(R.string.leikesasi).equals(brandName)) {
			code = "1022";
		} else if (getResources().getString(R.string.nisang).equals(brandName)) {
			code = "1023";
		} else if (getResources().getString(R.string.xuetienong).equals(brandName)) {
			code = "1024";
		} else if (getResources().getString(R.string.xuefulan).equals(brandName)) {
			code = "1025";
		} else if (getResources().getString(R.string.woerwo).equals(brandName)) {
			code = "1026";
		}

		// hm feeds only the signature, and map repeats the same fields plus app_sign; the two must
		// change together.
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("app_action", Connect.app_action_cardv_register);
		hm.put("app_version", Connect.getAppVersion());
		hm.put("app_platform", Connect.getAppPlatform());
		hm.put("u_cd_activation_code", "" + code);
		hm.put("u_cd_mobile", " ");
		hm.put("u_cd_car_type", " ");
		hm.put("u_cd_car_num", " ");
		hm.put("u_cd_shop_name", " ");
		hm.put("u_cd_shop_seller", " ");
		hm.put("u_cd_shop_seller_phone", " ");
		hm.put("u_cd_name", " ");
		// 加上code
		String app_sign = Tools.makeApiSign(Connect.key, hm, Connect.code);
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_sign", app_sign);
		map.put("app_action", Connect.app_action_cardv_register);
		map.put("app_platform", Connect.getAppPlatform());
		map.put("app_version", Connect.getAppVersion());
		map.put("u_cd_activation_code", "" + code);
		map.put("u_cd_mobile", " ");
		map.put("u_cd_car_type", " ");
		map.put("u_cd_car_num", " ");
		map.put("u_cd_shop_name", " ");
		map.put("u_cd_shop_seller", " ");
		map.put("u_cd_shop_seller_phone", " ");
		map.put("u_cd_name", " ");

		PostNetWork.netword(this, Const.url, map, new Success() {

			@Override
			public void run(String string) {

				// The wait dialog closes whatever the outcome; it is not set to null, and on
				// success loadAdvertise replaces it.
				if (dialog != null) {
					dialog.dismiss();
				}

				try {
					if (!TextUtils.isEmpty(string)) {
						JSONObject jsonObject;
						jsonObject = new JSONObject(string);
						String result_code = jsonObject.getString("result_code");
						String msg = jsonObject.getString("msg");
						if ("1".equals(result_code)) {
							String hdid = jsonObject.getString("hdid");

							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SelectBrandActivity.this);
							SharedPreferences.Editor editor = pref.edit();
							// For the other-brand choice, a successful reply overwrites the
							// default hdid written earlier with the server's value.
							editor.putString(CARDV_HDID, hdid);
							editor.putString(CARDV_REGISTER, Connect.CARDV_REGISTER_OK);
							editor.commit();
							// The other-brand choice has already left through selectWifi, so it
							// skips adverts here and every toast below.
							if (!brandName.equals(getResources().getString(R.string.other_brand))) {
								loadAdvertise();
							}
						} else {
							if (!brandName.equals(getResources().getString(R.string.other_brand))) {
								Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						if (!brandName.equals(getResources().getString(R.string.other_brand))) {
							registerNetworkError();
						}
					}
				} catch (JSONException e) {
					if (!brandName.equals(getResources().getString(R.string.other_brand))) {
						registerNetworkError();
					}
					e.printStackTrace();

				}
			}
		});
	}

	/**
	 * Starts an advert fetch and a progress dialog whose timeout calls selectWifi. The callback
	 * re-requests adverts with null, sends com.teltelix.cardv.update.adv as an ordered broadcast
	 * and, if the dialog is still set, closes it and calls selectWifi.
	 */
	private void loadAdvertise() {
		mAdvCallBack = new RegisterCarDvActivity.AdvCallBack() {

			@Override
			public void addAdv(boolean sucess) {
				CarDvApplication.getInstance().ObtainAdvertise(null);
				Intent intent = new Intent();
				intent.setAction("com.teltelix.cardv.update.adv");
				context.sendOrderedBroadcast(intent, null);

				// The hand-off sits inside the null check, so the callback performs it only when
				// it finds the dialog still set; otherwise the timeout listener below calls
				// selectWifi.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
					selectWifi();
				}
			}
		};
		CarDvApplication.getInstance().ObtainAdvertise(mAdvCallBack);
		dialog = DisappearProgressDialog.show(context, 10000L, //
				context.getString(R.string.loading) + "…", context.getString(R.string.please_wait), //
				true, false, new DisappearProgressDialog.OnTimeOutListener() {

					@Override
					public void onTimeOut(ProgressDialog dialog) {
						selectWifi();
					}
				});
	}

	/**
	 * Only shows a short toast; unlike the activation screen, nothing on screen is reset.
	 */
	private void registerNetworkError() {

		Toast.makeText(getApplicationContext(), R.string.register_network_error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reached from the other-brand path, the advert callback and the dialog timeout; the
	 * closeActivity flag lets selectWifiActivity and finish run at most once.
	 */
	private void selectWifi() {
		if (!closeActivity) {// 如果已经关闭,不能继续关闭
			closeActivity = true;
			CarDvApplication.instance.selectWifiActivity();
			finish();
		}
	}
}
