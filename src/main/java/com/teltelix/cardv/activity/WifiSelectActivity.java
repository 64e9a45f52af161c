/*
 * Registers a receiver for scan results, turns Wi-Fi on if needed, starts a scan and fills the
 * list at once from cached results; each scan broadcast then rebuilds the list. updateList keeps
 * one entry per network as WifiItemInfo.equals decides, keeping the strongest signal, then sorts
 * the entries. A tap goes to joinNetwork, which reuses a saved configuration with the same quoted
 * SSID, adds an open network directly, or asks for a password and adds a WEP or WPA configuration.
 * connect then switches to that network id and closes the screen, or opens system settings when
 * adding failed.
 */
package com.teltelix.cardv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltelix.cardv.R;
import com.teltelix.cardv.adapter.WiFiInfoAdapter;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.WifiItemInfo;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.view.CustomerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Scanned Wi-Fi networks, strongest first; the one named by extra "wifiNameKey" comes first and is
 * checked. A tap joins that network where the system lets apps do so (before Android 10, asking
 * for the password of a new secured network), else opens the system Wi-Fi settings.
 */
public class WifiSelectActivity extends BaseActivity {
	private WifiManager mWifiManager;
	private List<WifiItemInfo> wifiList = new ArrayList<WifiItemInfo>();
	private WiFiInfoAdapter mAdapter;
	private ListView mListView;
	private String mPreselectSsid;

	private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_select);
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.wifi_select_title));
		mPreselectSsid = getIntent().getStringExtra("wifiNameKey");
		mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		mListView = (ListView) findViewById(R.id.wifi_list);
		mAdapter = new WiFiInfoAdapter(this, wifiList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				joinNetwork(wifiList.get(position));
			}
		});

		registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		mWifiManager.startScan();
		// Fills the list at once from whatever results the system already holds, before any
		// broadcast arrives.
		updateList();
	}

	private void updateList() {
		wifiList.clear();
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				// Networks with an empty SSID are skipped.
				if (TextUtils.isEmpty(result.SSID)) {
					continue;
				}
				WifiItemInfo info = new WifiItemInfo(result.BSSID, result.SSID, result.capabilities, result.level);
				int index = wifiList.indexOf(info);
				if (index < 0) {
					wifiList.add(info);
				} else if (wifiList.get(index).getLevel() < result.level) {
					wifiList.set(index, info);
				}
			}
		}
		Collections.sort(wifiList, new Comparator<WifiItemInfo>() {
			@Override
			public int compare(WifiItemInfo a, WifiItemInfo b) {
				// With no "wifiNameKey" extra, mPreselectSsid is null, both flags are false and
				// the order is by level alone.
				boolean aFirst = a.getSSID().equals(mPreselectSsid);
				boolean bFirst = b.getSSID().equals(mPreselectSsid);
				if (aFirst != bFirst) {
					return aFirst ? -1 : 1;
				}
				// Descending by level: a at -70 and b at -50 give 20, so b sorts first.
				return b.getLevel() - a.getLevel();
			}
		});
		mAdapter.notifyDataSetChanged();
		// The row is checked only if the preselected network was actually scanned; the sort has
		// already put it at position 0.
		if (!wifiList.isEmpty() && wifiList.get(0).getSSID().equals(mPreselectSsid)) {
			mListView.setItemChecked(0, true);
		}
	}

	private void joinNetwork(final WifiItemInfo info) {
		if (!CarDvApplication.getInstance().canConnectWifiByApk()) {
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			return;
		}
		// The chosen SSID is recorded in the singleton before any connection attempt.
		DeviceSingleton.getSingleton().connectWifiSsid = info.getSSID();
		// WifiConfiguration stores SSIDs in double quotes, so a network named cam is matched as
		// "cam" with its quotes.
		String quoted = "\"" + info.getSSID() + "\"";
		List<WifiConfiguration> configured = mWifiManager.getConfiguredNetworks();
		if (configured != null) {
			for (WifiConfiguration config : configured) {
				if (quoted.equals(config.SSID)) {
					connect(config.networkId);
					return;
				}
			}
		}
		final WifiConfiguration config = new WifiConfiguration();
		config.SSID = quoted;
		String caps = info.getmCapabilities() == null ? "" : info.getmCapabilities();
		// Capabilities naming neither WPA nor WEP are treated as an open network.
		if (!caps.contains("WPA") && !caps.contains("WEP")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			connect(mWifiManager.addNetwork(config));
			return;
		}
		// WPA takes precedence: WEP is chosen only when the capabilities do not mention WPA.
		final boolean wep = !caps.contains("WPA");
		new CustomerDialog(this, new CustomerDialog.CustomDialogListener() {
			@Override
			public void onConform(String password) {
				if (wep) {
					config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					// The password goes in quoted into WEP key slot 0, and the WPA branch quotes
					// it the same way as the pre-shared key.
					config.wepKeys[0] = "\"" + password + "\"";
				} else {
					config.preSharedKey = "\"" + password + "\"";
				}
				connect(mWifiManager.addNetwork(config));
			}
		}).builder().setTitle(getResources().getString(R.string.wifi_input_password, info.getSSID()))
				.setEditText("")
				.setCancelable(true)
				.setPositiveButton(getResources().getString(R.string.conform), null)
				.setNegativeButton(getResources().getString(R.string.cancel), null).show();
	}

	private void connect(int networkId) {
		// addNetwork returns -1 on failure, and the system settings are opened instead.
		if (networkId == -1) {
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			return;
		}
		mWifiManager.disconnect();
		// enableNetwork with true disables the other saved networks, so the reconnect goes to this
		// one.
		mWifiManager.enableNetwork(networkId, true);
		mWifiManager.reconnect();
		// The screen closes without waiting to learn whether the connection succeeds.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in onCreate.
		unregisterReceiver(scanReceiver);
		super.onDestroy();
	}
}
