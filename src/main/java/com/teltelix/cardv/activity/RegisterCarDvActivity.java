/*
 * Lets the user register the dashcam by typing an activation code. When the field holds exactly
 * numLength characters, registCarDv posts a signed request through PostNetWork, and the callback
 * parses the JSON reply. On result_code "1" it locks the field, stores hdid and the registered
 * flag in default SharedPreferences, then loadAdvertise asks CarDvApplication for adverts behind a
 * progress dialog. Other codes show the server msg with the error image, while empty or unparsable
 * replies clear the field through registerNetworkError. Pressing bnt_xz hands off to
 * CarDvApplication's Wi-Fi selection and closes this screen.
 */
package com.teltelix.cardv.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.cont.Connect;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.PostNetWork;
import com.teltelix.cardv.utils.Tools;
import com.teltelix.cardv.utils.VersionInfo;
import com.teltelix.cardv.view.DisappearProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCarDvActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Keys into the default SharedPreferences; SelectBrandActivity declares the same strings, so
	 * both screens write the same entries.
	 */
	public static final String CARDV_HDID = "hdid";
	public static final String CARDV_REGISTER = "cardv_register";
	private ImageView iv_duiorcuo;
	private Button bnt_xz;
	private EditText et_num;
	/**
	 * Set only after a successful reply; once true, registCarDv returns without sending, so later
	 * edits cannot register again.
	 */
	private boolean mRejestSucess = false;
	private ProgressDialog dialog;
	private AdvCallBack mAdvCallBack = null;

	public interface AdvCallBack {
		void addAdv(boolean sucess);
	}

	/**
	 * Required code length and the trigger for auto-submit; it also sizes the input filter.
	 */
	int numLength = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before init, which may raise it and then builds the LengthFilter from it.
		numLength = 4;
		setContentView(R.layout.activity_register_cardv);
		init();
	}

	public void init() {
		et_num = (EditText) findViewById(R.id.register_num);

		// For the version constant checked here the hint changes and codes grow to 8 characters.
		if (VersionInfo.singleVersion().getCurrentVersion() == VersionInfo.LenovoVerion) {
			et_num.setHint(R.string.lenovo_activation_tip);
			numLength = 8;
		}

		// Because input is capped at numLength, the watcher sees a full code exactly when the last
		// character is typed; with numLength 4, the fourth digit triggers registCarDv.
		et_num.setFilters(new InputFilter[] { new InputFilter.LengthFilter(numLength) });
		bnt_xz = (Button) findViewById(R.id.bnt_xyb);
		iv_duiorcuo = (ImageView) findViewById(R.id.iv_duiorcuo);

		et_num.setOnClickListener(this);
		bnt_xz.setOnClickListener(this);

		// Register automatically once the full activation code has been typed
		et_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					et_num.setTextColor(getResources().getColor(R.color.gray4));
				} else {
					et_num.setTextColor(getResources().getColor(R.color.black));
					// Fires on every edit that leaves exactly numLength characters, so deleting a
					// character and retyping it sends again unless mRejestSucess is set.
					if (s.length() == numLength) {
						registCarDv();
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v == bnt_xz) {
			CarDvApplication.instance.selectWifiActivity();
			finish();
		}
	}

	private void registCarDv() {
		if (!mRejestSucess) {
			// hm feeds only the signature, and map repeats the same fields plus app_sign; both
			// maps must be edited together to keep signed and sent fields identical.
			Map<String, String> hm = new HashMap<String, String>();
			hm.put("app_action", Connect.app_action_cardv_register);
			hm.put("app_version", Connect.getAppVersion());
			hm.put("app_platform", Connect.getAppPlatform());
			hm.put("u_cd_activation_code", "" + et_num.getText().toString());
			// Unused profile fields are sent as a single space rather than left out.
			hm.put("u_cd_mobile", " ");
			hm.put("u_cd_car_type", " ");
			hm.put("u_cd_car_num", " ");
			hm.put("u_cd_shop_name", " ");
			hm.put("u_cd_shop_seller", " ");
			hm.put("u_cd_shop_seller_phone", " ");
			hm.put("u_cd_name", " ");
			String app_sign = Tools.makeApiSign(Connect.key, hm, Connect.code);
			Map<String, String> map = new HashMap<String, String>();
			map.put("app_sign", app_sign);
			map.put("app_action", Connect.app_action_cardv_register);
			map.put("app_platform", Connect.getAppPlatform());
			map.put("app_version", Connect.getAppVersion());
			map.put("u_cd_activation_code", "" + et_num.getText().toString());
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

					try {
						if (!TextUtils.isEmpty(string)) {
							JSONObject jsonObject;
							jsonObject = new JSONObject(string);
							String result_code = jsonObject.getString("result_code");
							String msg = jsonObject.getString("msg");
							// Only "1" counts as success; any other code shows msg with the error
							// image and leaves the field editable for another try.
							if ("1".equals(result_code)) {
								// Read before any state changes, so a success reply without hdid
								// throws into the catch below and nothing is marked registered.
								String hdid = jsonObject.getString("hdid");
								Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
								iv_duiorcuo.setVisibility(View.VISIBLE);
								iv_duiorcuo.setBackgroundResource(R.drawable.right);
								mRejestSucess = true;
								bnt_xz.setEnabled(true);
								// The field stops taking focus and the keyboard is hidden so no
								// further typing can fire the watcher.
								et_num.setFocusable(false);
								et_num.clearFocus();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

								imm.hideSoftInputFromWindow(et_num.getWindowToken(), 0);

								SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RegisterCarDvActivity.this);
								SharedPreferences.Editor editor = pref.edit();
								editor.putString(CARDV_HDID, hdid);
								editor.putString(CARDV_REGISTER, Connect.CARDV_REGISTER_OK);
								// commit writes synchronously, so hdid and the flag are stored
								// before adverts start loading.
								editor.commit();

								loadAdvertise();
							} else {
								Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
								iv_duiorcuo.setVisibility(View.VISIBLE);
								iv_duiorcuo.setBackgroundResource(R.drawable.error);
							}
						} else {
							registerNetworkError();

						}
					} catch (JSONException e) {
						// Also reached when result_code or msg is missing from the reply.
						registerNetworkError();

						e.printStackTrace();

					}
				}
			});
		}

	}

	private void loadAdvertise() {
		mAdvCallBack = new AdvCallBack() {

			@Override
			public void addAdv(boolean sucess) {
				CarDvApplication.getInstance().ObtainAdvertise(null);
				Intent intent = new Intent();
				intent.setAction("com.teltelix.cardv.update.adv");
				context.sendOrderedBroadcast(intent, null);

				// Null-checked because ObtainAdvertise is called before dialog is assigned below,
				// so the callback may find it unset.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		};

		// The callback re-requests adverts with null, sends the com.teltelix.cardv.update.adv
		// ordered broadcast and closes the progress dialog.
		CarDvApplication.getInstance().ObtainAdvertise(mAdvCallBack);
		dialog = DisappearProgressDialog.show(context, 20000L, //
				context.getString(R.string.loading) + "…", context.getString(R.string.please_wait), //
				true, false, new DisappearProgressDialog.OnTimeOutListener() {

					@Override
					public void onTimeOut(ProgressDialog dialog) {
					}
				});
	}

	private void registerNetworkError() {

		Toast.makeText(getApplicationContext(), R.string.register_network_error, Toast.LENGTH_LONG).show();
		// Clearing the text fires afterTextChanged with length 0, turning the text gray and
		// letting the user type the code again.
		et_num.setText("");
		iv_duiorcuo.setVisibility(View.INVISIBLE);
	}
}
