package com.teltelix.cardv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.stub.AppServer;
import com.teltelix.cardv.stub.DashcamServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the stand-ins once for the suite and lets replies arrive under Robolectric. */
public class StandIns {
	private static DashcamServer dashcam;

	/**
	 * The dashcam stand-in at the "cardv.dashcam" loopback address, port 80 (its card in target/test-card),
	 * where the app's debug address points.
	 */
	public static synchronized DashcamServer dashcam() throws Exception {
		String host = System.getProperty("cardv.dashcam");
		if (dashcam == null) {
			File card = new File("target/test-card");
			deleteAll(card);
			dashcam = new DashcamServer(host, 80, card);
		}
		CarDvApplication.instance.debugIPAddress = host;
		return dashcam;
	}

	/** Empties the dashcam's card (its folders stay). */
	public static void clearCard() {
		for (String dir : new String[] {"CARDV/MOVIE", "CARDV/MOVIE/RO", "CARDV/PHOTO"}) {
			File[] files = new File(dashcam.card(), dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isFile()) {
					files[i].delete();
				}
			}
		}
	}

	static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	/** Lets the dashcam request on the wire come back, so that the next test starts clean. */
	public static void drain() throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return CarDvApplication.instance.isRelease;
			}
		});
	}

	public static AppServer appServer() throws Exception {
		return AppServer.start(new File("src/main/res/drawable"));
	}

	/** Waits for the application's adverts (asked when it starts); false when none came. */
	public static boolean advertsArrived() throws Exception {
		return until(new Callable<Boolean>() {
			public Boolean call() {
				return CarDvApplication.getInstance().getActionImage() != null;
			}
		});
	}

	/** Runs the main looper through the given simulated time while background replies arrive. */
	public static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Idles the main looper, without moving the clock, until the condition holds (at most 5 s). */
	public static boolean until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
