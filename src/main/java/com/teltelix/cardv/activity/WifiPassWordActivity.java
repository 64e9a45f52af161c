/*
 * Lets the user set a new Wi‑Fi passphrase on the camera. onCreate shows the network name taken
 * from the launching intent's "wifiNameKey" extra and wires the title-bar save text, whose handler
 * checks both fields and calls updatePassword. updatePassword stops recording and sends
 * setPassphrase; a successful XML result chains to reconnectWifi. When reconnectWifi succeeds, the
 * fields are cleared and the user is sent to choose a network again.
 */
package com.teltelix.cardv.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.XmlParserModel;

public class WifiPassWordActivity extends BaseActivity implements View.OnClickListener {

	private EditText wifiPassEditText,wifiPassEditText2;
	private String wifiNameString;
	private TextView wifiTextView;
	private TextView rightTextView;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifipassword);
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.wifi_change_password));
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.wait_along));
        mProgressDialog.setCancelable(false);  //设置进度条是否可以按退回键取消
        // setRightText may return null, in which case no save handler is attached.
        rightTextView = setRightText(getResources().getString(R.string.store_password));

        if(rightTextView != null) {
        	rightTextView.setOnClickListener(new View.OnClickListener() {

          		@Override
           	 public void onClick(View arg0) {
        	          String wifiPassword = wifiPassEditText.getText().toString();
        	          // Both bounds are exclusive, so only 9 to 15 characters pass; e.g. 8 or 16
        	          // characters get the wifi_too_long toast, which is shown for too-short input
        	          // as well.
        	          if (wifiPassword.length() > 8 && wifiPassword.length() < 16 ) {

        	        	  // The second field must match exactly before anything is sent.
        	        	  if (wifiPassword.equals(wifiPassEditText2.getText().toString())) {
        	        		  updatePassword(wifiPassword);
						}else {
							Toast.makeText(WifiPassWordActivity.this, R.string.wifi_password_inconsistent, Toast.LENGTH_SHORT).show();
						}

	          		}else {
	          			Toast.makeText(WifiPassWordActivity.this, R.string.wifi_too_long, Toast.LENGTH_SHORT).show();
	          		}
       	         }

            });
        }
        wifiTextView = (TextView) findViewById(R.id.wifi_name_modify);

		//wifi密码
		wifiPassEditText = (EditText) findViewById(R.id.modify_wifi_password);
		wifiPassEditText2 = (EditText) findViewById(R.id.wifi_password_again);


		//wifi名字
		Bundle bundle = getIntent().getExtras();
		// The caller must start this screen with extras containing wifiNameKey, because getExtras
		// returns null when the intent has none.
		String wifiName = bundle.getString("wifiNameKey");
		Log.i("wifiName", wifiName);
		wifiNameString = wifiName;
		wifiTextView.setText(wifiName);


	}
	@Override
	public void onClick(View arg0) {

	}
	private void updatePassword(String password) {
		mProgressDialog.show();

		// The stopRecording reply is ignored, and the passphrase request is sent without waiting
		// for it.
		NetworkGet.stopRecording(new Success() {

			@Override
			public void run(String response) {

			}
		});

		NetworkGet.netword(this, Const.setPassphrase+password, new Success() {

			@Override
			public void run(String response) {
				mProgressDialog.dismiss();
				// If the device is still flagged as recording, the reply is not parsed and
				// operation_sep is shown; a false result otherwise shows nothing.
				if(DeviceSingleton.getSingleton().isRecording) {
					Toast.makeText(WifiPassWordActivity.this, getResources().getString(R.string.operation_sep), Toast.LENGTH_SHORT).show();
				}else {
					XmlParserModel xmlParserModel = new XmlParserModel(response);
					if(xmlParserModel.isResult()) {
						reconnectWifi();
					}
				}

			}
		});
	}
	private void reconnectWifi() {
		NetworkGet.netword(this, Const.reconnectWifi, new Success() {

			@Override
			public void run(String response) {
				mProgressDialog.dismiss();
				XmlParserModel xmlModel = new XmlParserModel(response);

				if (xmlModel.isResult()) {

					// Flags the application to ignore socket disconnects, set before leaving
					// because the camera's network changes with the new passphrase.
					CarDvApplication.getInstance().setIgnoreDisconnectSocket(true);
					wifiPassEditText.setText("");
					wifiPassEditText2.setText("");
					Toast.makeText(WifiPassWordActivity.this, "请重新连接wifi", Toast.LENGTH_SHORT).show();
					// canConnectWifiByApk picks between the in-app WifiSelectActivity, which
					// receives the same network name, and the application's own
					// selectWifiActivity.
					if(CarDvApplication.instance.canConnectWifiByApk()){
              		Intent intent = new Intent(WifiPassWordActivity.this,WifiSelectActivity.class);
        		intent.putExtra("wifiNameKey",wifiNameString);
        				startActivity(intent);
      				}else {
      					CarDvApplication.instance.selectWifiActivity();
      				}

				}
			}
		});
	}


}
