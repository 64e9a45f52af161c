/*
 * Checks how DeviceSingleton is filled from the dashcam's answer to Const.queryCurrent and which
 * live-stream address it picks. The first test puts values on the DashcamServer under their
 * setting keys, sends the query through NetworkGet, waits for the Success callback and compares
 * each value with the device field expected to hold it. The second test switches the server's live
 * flag and the device's capture_state and checks the address each case gives.
 */
package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.stub.DashcamServer;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {
	private DashcamServer dashcam;
	private final String host = System.getProperty("cardv.dashcam");

	@Before
	public void setUp() throws Exception {
		dashcam = StandIns.dashcam();
		dashcam.reset();
	}

	@After
	public void tearDown() throws Exception {
		// The second test turns live off, so it is turned back on after every test before pending
		// work is drained.
		dashcam.live = true;
		StandIns.drain();
	}

	@Test
	public void statusReplyFillsTheDeviceState() throws Exception {
		dashcam.settings.put("1002", "2");
		dashcam.settings.put("2002", "3");
		dashcam.settings.put("2003", "2");
		dashcam.settings.put("2006", "1");
		dashcam.settings.put("2007", "0");
		dashcam.settings.put("2011", "2");
		dashcam.settings.put("3038", "1");
		dashcam.settings.put("3028", "2");
		dashcam.settings.put("2016", "0");
		// A one-element array lets the anonymous callback hand the reply out; it stays null until
		// the answer arrives.
		final String[] reply = new String[1];
		NetworkGet.netword(CarDvApplication.instance, Const.queryCurrent, new Success() {
			public void run(String response) {
				reply[0] = response;
			}
		});
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		}));
		DeviceSingleton device = DeviceSingleton.getSingleton();
		assertEquals(2, device.capture_size);
		assertEquals(3, device.movie_size);
		assertEquals(2, device.cricle_time);
		assertEquals(1, device.motion_detection);
		assertEquals(0, device.movie_audio);
		assertEquals(2, device.movie_gsensor);
		assertEquals(1, device.park_detection);
		// The field holds the key itself, "3038", not its value.
		assertEquals("3038", device.parkDetectString);
		assertEquals(2, device.capture_state);
		assertFalse(device.isRecording);
	}

	@Test
	public void liveAddressIsTheStreamThatOpens() {
		DeviceSingleton device = DeviceSingleton.getSingleton();
		device.capture_state = 0;
		// With capture_state 0 and live on, the address is the http stream on port 8192.
		assertEquals("http://" + host + ":8192", device.livingAddress());
		dashcam.live = false;
		// With live off, the address is rtsp on port 554.
		assertEquals("rtsp://" + host + ":554/xxx.mov", device.livingAddress());
		device.capture_state = -1;
		// With capture_state -1, the address is http again even though live is still off.
		assertEquals("http://" + host + ":8192", device.livingAddress());
	}
}
