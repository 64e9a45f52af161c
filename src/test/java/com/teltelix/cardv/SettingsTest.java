package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.net.wifi.WifiConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltelix.cardv.activity.AboutUsActivity;
import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.activity.MainSlidingActivity;
import com.teltelix.cardv.activity.WifiPassWordActivity;
import com.teltelix.cardv.activity.WifiSelectActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.fragment.SettingsFragment;
import com.teltelix.cardv.stub.DashcamServer;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** The settings page: device values, switches, Wi-Fi name and password, reset, unbind. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private DashcamServer dashcam;
	private MainSlidingActivity activity;
	/**
	 * Fragment root view cached by openSettings; switchState and the taps read from it, so it is
	 * only valid after openSettings.
	 */
	private View page;

	/** The dashcam stand-in with its factory settings, no commands received yet. */
	static DashcamServer freshDashcam() throws Exception {
		StandIns.appServer();
		DashcamServer dashcam = StandIns.dashcam();
		synchronized (dashcam) {
			dashcam.reset();
			// This SSID must match what onDashcamWifi reports and what the tests expect in the
			// Wi-Fi name field.
			dashcam.ssid = "CARDV_0001";
			dashcam.received.clear();
		}
		return dashcam;
	}

	/** Waits until the dashcam got the command and the app has had its answer. */
	static boolean sent(final DashcamServer dashcam, final String command) throws Exception {
		return StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (dashcam) {
					return dashcam.received.contains(command) && CarDvApplication.instance.isRelease;
				}
			}
		});
	}

	@Before
	public void setUp() throws Exception {
		dashcam = freshDashcam();
	}

	/** The phone is on the dashcam's network. */
	private static void onDashcamWifi(Context context) {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// openSettings calls this between create() and start(), so the fake connection is already
		// set when the activity starts.
		shadowOf(wifi).setSSID("CARDV_0001");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
	}

	@After
	public void tearDown() throws Exception {
		StandIns.drain();
		// SDK_INT is a static field, so the level that beforeAndroid10 lowers would otherwise
		// carry into later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
	}

	/** A phone before Android 10, where the app joins a network itself. */
	private static void beforeAndroid10() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
	}

	/** Live view's settings button: MainSlidingActivity with fragment 3, once the device values are in. */
	private void openSettings() throws Exception {
		Intent intent = new Intent(CarDvApplication.instance, MainSlidingActivity.class).putExtra("fragment", 3);
		ActivityController<MainSlidingActivity> controller = Robolectric.buildActivity(MainSlidingActivity.class, intent).create();
		activity = controller.get();
		onDashcamWifi(activity);
		// postCreate(null) and visible() complete the lifecycle so that the fragment gets a view.
		controller.start().postCreate(null).resume().visible();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				// text() returns an empty string while the fragment has no view, so the poll keeps
				// waiting instead of throwing.
				return activity.getCurrentFragment() instanceof SettingsFragment && dashcam.received.contains("3014")
						&& text(R.id.tv_help).contains("STANDIN") && CarDvApplication.instance.isRelease;
			}
		}));
		page = activity.getCurrentFragment().getView();
	}

	private String text(int id) {
		View view = activity.getCurrentFragment().getView();
		return view == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
	}

	private int switchState(int id) {
		// Reads the switch view's private int field "state" by reflection; the tests expect 1
		// where the device value is 0 and 4 where it is 1.
		return (Integer) ReflectionHelpers.getField(page.findViewById(id), "state");
	}

	private boolean sent(String command) throws Exception {
		return sent(dashcam, command);
	}

	/** Taps a switch: the dashcam gets the command, then the switch shows the given state. */
	private void flip(int id, String command, int state) throws Exception {
		page.findViewById(id).performClick();
		assertTrue(sent(command));
		assertEquals(state, switchState(id));
	}

	private void confirm() {
		// Presses the positive button of the latest dialog, so the click that opens the dialog
		// must come first.
		ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_positive).performClick();
	}

	@Test
	public void pageShowsTheDevicesValuesAndOpensAbout() throws Exception {
		synchronized (dashcam) {
			// Set before the page opens: 2007 at 0 must show as state 1 and 2006 at 1 as state 4.
			dashcam.settings.put("2007", "0");
			dashcam.settings.put("2006", "1");
		}
		openSettings();
		assertEquals(1, switchState(R.id.check_audio));
		assertEquals(4, switchState(R.id.motion_detection));
		assertEquals("CARDV_0001", text(R.id.wifi_name));
		// The label is followed by a full-width colon, so the expected string uses the same
		// character.
		assertEquals(activity.getString(R.string.device_version) + "：STANDIN_V1.0", text(R.id.tv_help));
		page.findViewById(R.id.tv_help).performClick();
		assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchesReachTheDashcam() throws Exception {
		openSettings();
		flip(R.id.record_switch, "2001&0", 1);
		assertEquals("0", dashcam.settings.get("2016"));
		flip(R.id.record_switch, "2001&1", 4);
		assertEquals("1", dashcam.settings.get("2016"));
		flip(R.id.motion_detection, "2006&1", 4);
		assertEquals("1", dashcam.settings.get("2006"));

		page.findViewById(R.id.check_download).performClick();
		assertEquals(1, switchState(R.id.check_download));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(SettingsFragment.DOWNLOAD_BIG_FILE, true));
	}

	@Test
	public void audioChangeReachesTheDashcamAndRecordingRestartsLater() throws Exception {
		openSettings();
		flip(R.id.check_audio, "2007&0", 1);
		assertEquals("0", dashcam.settings.get("2007"));
		// Recording is still stopped (2016 is 0) after the first 4500 wait, and the 2001&1 restart
		// arrives within the following 1000, so the restart falls between those two marks.
		StandIns.settle(4500);
		assertEquals("0", dashcam.settings.get("2016"));
		StandIns.settle(1000);
		assertTrue(sent("2001&1"));
		assertEquals("1", dashcam.settings.get("2016"));
		assertEquals(activity.getString(R.string.start_record), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void factoryResetRestoresTheDevicesSettings() throws Exception {
		dashcam.settings.put("2007", "0");
		openSettings();
		assertEquals(1, switchState(R.id.check_audio));
		page.findViewById(R.id.btn_tuchu).performClick();
		confirm();
		assertTrue(sent("3011"));
		// the record switch follows the dashcam: stopped for the reset, recording again after it
		assertEquals(1, switchState(R.id.record_switch));
		assertEquals("1", dashcam.settings.get("2007"));
		assertEquals(activity.getString(R.string.system_reset_success), ShadowToast.getTextOfLatestToast());
		// Waits, then polls until both the audio and record switches show 4 again.
		StandIns.settle(1200);
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return switchState(R.id.check_audio) == 4 && switchState(R.id.record_switch) == 4;
			}
		}));
	}

	@Test
	public void unbindGoesBackHome() throws Exception {
		openSettings();
		int commands = dashcam.received.size();
		page.findViewById(R.id.btn_jiechu).performClick();
		confirm();
		assertEquals(FeatureSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(activity.getString(R.string.jiechu_success), ShadowToast.getTextOfLatestToast());
		assertEquals(commands, dashcam.received.size());
	}

	@Test
	public void renamedWifiIsJoinedFromTheList() throws Exception {
		openSettings();
		page.findViewById(R.id.wifi_name_line).performClick();
		EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_edit);
		// The rename dialog opens prefilled with the current SSID.
		assertEquals("CARDV_0001", name.getText().toString());
		name.setText("CARDV_NEW");
		// Lowered just before confirming, so the flow after 3018 takes the pre-Android 10 path
		// that starts WifiSelectActivity.
		beforeAndroid10();
		confirm();
		assertTrue(sent("3018"));
		assertEquals("CARDV_NEW", dashcam.ssid);
		Intent select = shadowOf(activity).getNextStartedActivity();
		assertEquals(WifiSelectActivity.class.getName(), select.getComponent().getClassName());
		assertEquals("CARDV_NEW", select.getStringExtra("wifiNameKey"));

		WifiManager wifi = (WifiManager) CarDvApplication.instance.getSystemService(Context.WIFI_SERVICE);
		// The renamed network is the weaker one (-70) and is listed second, yet it must appear at
		// row 0, so the screen puts the name it was given first.
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
				ShadowScanResult.newInstance("CARDV_NEW", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -70, 2412)));
		WifiSelectActivity list = Robolectric.buildActivity(WifiSelectActivity.class, select).setup().get();
		ListView networks = (ListView) list.findViewById(R.id.wifi_list);
		// populateItems lays out the child views so that getChildAt(0) has a view to read.
		shadowOf(networks).populateItems();
		assertEquals("CARDV_NEW", ((TextView) networks.getChildAt(0).findViewById(R.id.textView_wifiname)).getText().toString());
		shadowOf(networks).performItemClick(0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_edit)).setText("12345678");
		confirm();
		WifiConfiguration joined = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
		// WifiConfiguration keeps the SSID and the passphrase wrapped in double quotes, so the
		// expected values include them.
		assertEquals("\"CARDV_NEW\"", joined.SSID);
		assertEquals("\"12345678\"", joined.preSharedKey);
		assertTrue(list.isFinishing());
		// home's "Connect" joins the renamed network again
		assertTrue(CarDvApplication.instance.forceReconnectWifi(null));
	}

	private static void enterPassword(WifiPassWordActivity screen, String password, String again) {
		((EditText) screen.findViewById(R.id.modify_wifi_password)).setText(password);
		((EditText) screen.findViewById(R.id.wifi_password_again)).setText(again);
		// Fills both fields and taps txt_right, which checks the input before anything is sent.
		screen.findViewById(R.id.txt_right).performClick();
	}

	@Test
	public void wifiPasswordOfNineToFifteenMatchingCharactersIsSent() throws Exception {
		openSettings();
		page.findViewById(R.id.wifi_password).performClick();
		WifiPassWordActivity screen = Robolectric.buildActivity(WifiPassWordActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("CARDV_0001", ((TextView) screen.findViewById(R.id.wifi_name_modify)).getText().toString());
		// Both 8 and 16 characters give wifi_too_long, so only 9 to 15 characters pass; two
		// different 9-character entries give the inconsistent toast instead.
		enterPassword(screen, "12345678", "12345678");
		assertEquals(screen.getString(R.string.wifi_too_long), ShadowToast.getTextOfLatestToast());
		enterPassword(screen, "1234567890123456", "1234567890123456");
		assertEquals(screen.getString(R.string.wifi_too_long), ShadowToast.getTextOfLatestToast());
		enterPassword(screen, "123456789", "123456780");
		assertEquals(screen.getString(R.string.wifi_password_inconsistent), ShadowToast.getTextOfLatestToast());
		assertFalse(dashcam.received.contains("3004"));

		beforeAndroid10();
		enterPassword(screen, "123456789", "123456789");
		assertTrue(sent("3018"));
		assertEquals("123456789", dashcam.passphrase);
		Intent select = shadowOf(screen).getNextStartedActivity();
		assertEquals(WifiSelectActivity.class.getName(), select.getComponent().getClassName());
		assertEquals("CARDV_0001", select.getStringExtra("wifiNameKey"));
	}
}
