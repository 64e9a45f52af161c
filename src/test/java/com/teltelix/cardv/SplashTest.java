package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.teltelix.cardv.activity.CarDvMallActivity;
import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.activity.SplashActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.stub.AppServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void countsDownToHome() throws Exception {
		final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
		TextView time = (TextView) activity.findViewById(R.id.time_splash);
		assertEquals("3s skip", time.getText().toString());
		long start = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idle();
		// the countdown waits off the main thread, so the splash keeps drawing and taking taps
		assertTrue(System.currentTimeMillis() - start < 900);
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The finished count reads with a capital S, unlike the starting "3s skip".
		assertEquals("0S skip", time.getText().toString());
		assertEquals(FeatureSelectActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void interestOpensTheHomePageOnlyWhenThereIsOne() throws Exception {
		AppServer server = StandIns.appServer();
		// An empty homePage makes the application's URL empty; the poll also needs the action
		// image, so it waits for a finished advert reply.
		server.homePage = "";
		// the adverts asked when the application started may still name the home page
		CarDvApplication.getInstance().ObtainAdvertise(null);
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return CarDvApplication.getInstance().getActionImage() != null
						&& CarDvApplication.getInstance().getHomePageUrl().isEmpty();
			}
		}));
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
		activity.findViewById(R.id.bt_interest).performClick();
		// No activity starts and the splash stays open.
		assertNull(shadowOf(activity).getNextStartedActivity());

		server.homePage = "/mall";
		CarDvApplication.getInstance().ObtainAdvertise(null);
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return CarDvApplication.getInstance().getHomePageUrl().endsWith("/mall");
			}
		}));
		activity = Robolectric.buildActivity(SplashActivity.class).create().get();
		activity.findViewById(R.id.bt_interest).performClick();
		Intent mall = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarDvMallActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals(System.getProperty(AppServer.PROPERTY) + "/mall", mall.getStringExtra("adWebUrl"));
		assertTrue(mall.getBooleanExtra("jump_feature", false));
		// The splash also finishes after starting the mall screen.
		assertTrue(activity.isFinishing());
	}
}
