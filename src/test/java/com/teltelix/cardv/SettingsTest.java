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
import android.widget.TextView;

import com.teltelix.cardv.activity.AboutUsActivity;
import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.activity.MainSlidingActivity;
import com.teltelix.cardv.activity.WifiPassWordActivity;
import com.teltelix.cardv.activity.WifiSelectActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.fragment.SettingsFragment;
import com.teltelix.cardv.stub.DashcamServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** The settings page: device values, switches, Wi-Fi name and password, reset, unbind. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private DashcamServer dashcam;
	private MainSlidingActivity activity;
	private View page;

	@Before
	public void setUp() throws Exception {
		StandIns.appServer();
		dashcam = StandIns.dashcam();
		synchronized (dashcam) {
			dashcam.reset();
			dashcam.ssid = "CARDV_0001";
			dashcam.received.clear();
		}
	}

	/** The phone is on the dashcam's network. */
	private static void onDashcamWifi(Context context) {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("CARDV_0001");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
	}

	@After
	public void tearDown() throws Exception {
		StandIns.drain();
	}

	/** Live view's settings button: MainSlidingActivity with fragment 3, once the device values are in. */
	private void openSettings() throws Exception {
		Intent intent = new Intent(CarDvApplication.instance, MainSlidingActivity.class).putExtra("fragment", 3);
		ActivityController<MainSlidingActivity> controller = Robolectric.buildActivity(MainSlidingActivity.class, intent).create();
		activity = controller.get();
		onDashcamWifi(activity);
		controller.start().postCreate(null).resume().visible();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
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
		return (Integer) ReflectionHelpers.getField(page.findViewById(id), "state");
	}

	private boolean sent(final String command) throws Exception {
		return StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (dashcam) {
					return dashcam.received.contains(command) && CarDvApplication.instance.isRelease;
				}
			}
		});
	}

	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_positive).performClick();
	}

	@Test
	public void pageShowsTheDevicesValuesAndOpensAbout() throws Exception {
		synchronized (dashcam) {
			dashcam.settings.put("2007", "0");
			dashcam.settings.put("2006", "1");
		}
		openSettings();
		assertEquals(1, switchState(R.id.check_audio));
		assertEquals(4, switchState(R.id.motion_detection));
		assertEquals("CARDV_0001", text(R.id.wifi_name));
		assertEquals(activity.getString(R.string.device_version) + "：STANDIN_V1.0", text(R.id.tv_help));
		page.findViewById(R.id.tv_help).performClick();
		assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchesReachTheDashcam() throws Exception {
		dashcam.settings.put("2016", "1");
		openSettings();
		page.findViewById(R.id.record_switch).performClick();
		assertTrue(sent("2001&0"));
		assertEquals("0", dashcam.settings.get("2016"));
		assertEquals(1, switchState(R.id.record_switch));
		page.findViewById(R.id.record_switch).performClick();
		assertTrue(sent("2001&1"));
		assertEquals(4, switchState(R.id.record_switch));

		page.findViewById(R.id.check_audio).performClick();
		assertTrue(sent("2007&0"));
		assertEquals("0", dashcam.settings.get("2007"));
		assertEquals(1, switchState(R.id.check_audio));
		page.findViewById(R.id.motion_detection).performClick();
		assertTrue(sent("2006&1"));
		assertEquals("1", dashcam.settings.get("2006"));
		assertEquals(4, switchState(R.id.motion_detection));

		page.findViewById(R.id.check_download).performClick();
		assertEquals(1, switchState(R.id.check_download));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(SettingsFragment.DOWNLOAD_BIG_FILE, true));
	}

	@Test
	public void recordingRestartsFiveSecondsAfterAChange() throws Exception {
		dashcam.settings.put("2016", "1");
		openSettings();
		page.findViewById(R.id.check_audio).performClick();
		assertTrue(sent("2007&0"));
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
		assertEquals("1", dashcam.settings.get("2007"));
		assertEquals(activity.getString(R.string.system_reset_success), ShadowToast.getTextOfLatestToast());
		StandIns.settle(1200);
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return switchState(R.id.check_audio) == 4;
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
}
