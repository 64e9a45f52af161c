/*
 * Tests the home screen's connection handling with the phone's Wi-Fi set to a saved network. First
 * the heartbeat answer shows the dashcam connected, and the app sends its start-up requests,
 * including the mode change that follows the playback probe. Then the dashcam address is moved to
 * an unanswered port: the status turns disconnected, and Connect on a pre-Android-10 SDK
 * re-enables the saved network. setUp resets the DashcamServer to its power-on state, and tearDown
 * puts back SDK_INT, which the test lowers to P.
 */
package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.ImageView;

import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.stub.DashcamServer;
import com.teltelix.cardv.utils.Utils;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	private DashcamServer dashcam;

	@Before
	public void setUp() throws Exception {
		StandIns.appServer();
		dashcam = StandIns.dashcam();
		// as it powers on (earlier tests may leave it stopped)
		dashcam.reset();
	}

	@After
	public void tearDown() throws Exception {
		StandIns.drain();
		// SDK_INT is a static field that the test lowers to P, so it is restored or later tests in
		// this JVM would run as Android 9.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
	}

	@Test
	public void heartbeatAnswerShowsConnectedAndPreparesAndConnectRejoinsItsNetwork() throws Exception {
		// the phone on the dashcam's network, which it keeps among its saved networks
		WifiManager wifi = (WifiManager) CarDvApplication.instance.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("CARDV_0001");
		shadowOf(wifi).setConnectionInfo(info);
		WifiConfiguration saved = new WifiConfiguration();
		// WifiConfiguration stores the SSID in quotes; addNetwork returns the id that Connect must
		// enable later.
		saved.SSID = "\"CARDV_0001\"";
		int networkId = wifi.addNetwork(saved);
		// as the app starts: playback support not yet known
		Utils.supportPlayBack = false;
		ActivityController<FeatureSelectActivity> home = Robolectric.buildActivity(FeatureSelectActivity.class).setup();
		final FeatureSelectActivity activity = home.get();
		// Polls until the dashcam has received both "3005" and "3006", then checks the status icon
		// and the other requests.
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return dashcam.received.contains("3005") && dashcam.received.contains("3006");
			}
		}));
		ImageView status = (ImageView) activity.findViewById(R.id.cardv_status_icon);
		assertEquals(R.drawable.tachograph_connect, shadowOf(status.getDrawable()).getCreatedFromResId());
		assertTrue(dashcam.received.containsAll(java.util.Arrays.asList("3016", "3031", "3030", "3014")));
		// the playback probe answers after the status: its answer sends the video mode change
		StandIns.settle(2500);
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return dashcam.received.contains("3001&1");
			}
		}));

		// the dashcam out of reach: on a phone before Android 10, "Connect" joins its network again
		StandIns.drain();
		// Nothing answers on port 9 of the dashcam's host, and pausing and resuming the screen
		// makes it check again against that address.
		CarDvApplication.instance.debugIPAddress = System.getProperty("cardv.dashcam") + ":9";
		home.pause().resume();
		StandIns.settle(1000);
		assertEquals(R.drawable.tachograph_disconnect, shadowOf(status.getDrawable()).getCreatedFromResId());
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
		activity.findViewById(R.id.car_dv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_positive).performClick();
		// The first member of the last enabled network is its id, which must be the saved
		// network's id.
		assertEquals(networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		StandIns.settle(100);
		// Reconnecting starts no other screen.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
