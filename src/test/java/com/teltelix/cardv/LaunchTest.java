/*
 * Launch tests for MainActivity. Each test starts from StandIns.appServer(), whose version code
 * setUp sets to 1. When the versions match, the app moves on to FeatureSelectActivity and finishes
 * the launch screen. A higher served version leaves a dialog showing and the screen open. A file
 * left in Const.STORE_DIRECTORY is gone once the first start has run.
 */
package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.activity.MainActivity;
import com.teltelix.cardv.stub.AppServer;
import com.teltelix.cardv.utils.Const;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * Kept so that a test can raise versionCode before it builds the activity.
	 */
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIns.appServer();
		server.versionCode = 1;
	}

	/**
	 * Polls for the next started activity for up to 100 rounds of StandIns.settle(100). It returns
	 * the first intent it sees, or null if no activity was started in any round.
	 */
	private static Intent waitForNext(MainActivity activity) throws Exception {
		for (int i = 0; i < 100; i++) {
			StandIns.settle(100);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	@Test
	public void sameVersionGoesOnToHome() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("version 1.0", ((TextView) activity.findViewById(R.id.version_textview)).getText().toString());
		Intent next = waitForNext(activity);
		assertEquals(FeatureSelectActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newerVersionOffersTheUpdate() throws Exception {
		// Raised before the activity is built, so the new value is already in place when the
		// launch runs.
		server.versionCode = 2;
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		}));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void firstStartClearsTheStore() throws Exception {
		File old = new File(Const.STORE_DIRECTORY, "left-over.txt");
		old.getParentFile().mkdirs();
		assertTrue(old.createNewFile());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(old.exists());
		// The default of true would make this check fail if the key were missing, so the first
		// start must have stored false.
		assertFalse(activity.getSharedPreferences("first_pref", 0).getBoolean("cardv_install", true));
		assertNotNull(waitForNext(activity));
	}
}
