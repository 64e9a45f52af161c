package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltelix.cardv.activity.CarDvMallActivity;
import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.activity.MainSlidingActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.fragment.MallFragment;
import com.teltelix.cardv.stub.AppServer;
import com.teltelix.cardv.stub.DashcamServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The mall and the other web pages, served by the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	private final String site = System.getProperty(AppServer.PROPERTY);
	private DashcamServer dashcam;

	@Before
	public void setUp() throws Exception {
		StandIns.appServer().homePage = "/mall";
		CarDvApplication.getInstance().ObtainAdvertise(null);
		// until polls the main looper up to 250 times, 20 ms apart; setUp fails if the URL has not
		// changed within that limit.
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return CarDvApplication.getInstance().getHomePageUrl().endsWith("/mall");
			}
		}));
		// no dashcam answers there
		CarDvApplication.instance.debugIPAddress = System.getProperty("cardv.dashcam") + ":9";
	}

	@After
	public void tearDown() throws Exception {
		// As an @After method it also runs after a failed test, so the pending reply and the old
		// commands never carry into the next test.
		leaveDashcam(dashcam);
	}

	/** Lets the last reply come back, and forgets the commands: later tests look for those they cause. */
	static void leaveDashcam(DashcamServer dashcam) throws Exception {
		// drain returns once the application's isRelease flag holds, idling the main looper
		// between checks; only then are the commands cleared.
		StandIns.drain();
		if (dashcam != null) {
			// Clears while holding the server object's monitor, so the clear cannot interleave
			// with any code that synchronizes on the same object.
			synchronized (dashcam) {
				dashcam.received.clear();
			}
		}
	}

	/** Opens the page that the activity started. */
	private static CarDvMallActivity openPage(Activity from) {
		// Robolectric hands back the most recently started intent and consumes it; if nothing was
		// started, next is null and the following line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(CarDvMallActivity.class.getName(), next.getComponent().getClassName());
		// Builds the page from the very intent the activity sent, so the extras that the caller
		// set decide which URL the page loads.
		return Robolectric.buildActivity(CarDvMallActivity.class, next).setup().get();
	}

	/**
	 * The shadow records the last URL loaded and counts goBack calls, which a WebView under
	 * Robolectric could not report otherwise.
	 */
	private static ShadowWebView web(CarDvMallActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.mall_webview));
	}

	private static String title(CarDvMallActivity page) {
		return ((TextView) page.findViewById(R.id.txt_title)).getText().toString();
	}

	@Test
	public void mallTileOpensTheHomePage() throws Exception {
		FeatureSelectActivity home = Robolectric.buildActivity(FeatureSelectActivity.class).setup().get();
		home.findViewById(R.id.feature_mall).performClick();
		CarDvMallActivity page = openPage(home);
		assertEquals(site + "/mall", web(page).getLastLoadedUrl());
		assertEquals(page.getString(R.string.mall_title), title(page));
	}

	@Test
	public void trafficFineButtonOpensTheQueryPage() throws Exception {
		FeatureSelectActivity home = Robolectric.buildActivity(FeatureSelectActivity.class).setup().get();
		home.findViewById(R.id.weizhang_btn).performClick();
		CarDvMallActivity page = openPage(home);
		assertEquals(site + "/weizhang", web(page).getLastLoadedUrl());
		assertEquals(page.getString(R.string.weizhang_title), title(page));
	}

	@Test
	public void notificationOpensItsPage() throws Exception {
		Bundle data = new Bundle();
		// The URL goes into a bundle that is passed as the "notification_data" extra; the home
		// screen opens the page from it during setup.
		data.putString("noticifation_url", site + "/notice");
		Intent intent = new Intent(CarDvApplication.getInstance(), FeatureSelectActivity.class).putExtra("notification_data", data);
		FeatureSelectActivity home = Robolectric.buildActivity(FeatureSelectActivity.class, intent).setup().get();
		assertEquals(site + "/notice", web(openPage(home)).getLastLoadedUrl());
	}

	@Test
	public void pageFromTheSplashGoesBackThroughItsHistoryThenHome() throws Exception {
		// With "jump_feature" set, the test expects a back press with no history left to return to
		// FeatureSelectActivity.
		Intent intent = new Intent(CarDvApplication.getInstance(), CarDvMallActivity.class)
				.putExtra("adWebUrl", site + "/mall").putExtra("jump_feature", true);
		CarDvMallActivity page = Robolectric.buildActivity(CarDvMallActivity.class, intent).setup().get();
		// The shadow now reports history, so the first back press calls goBack once and leaves the
		// page open.
		web(page).setCanGoBack(true);
		page.findViewById(R.id.btn_back).performClick();
		assertEquals(1, web(page).getGoBackInvocations());
		assertFalse(page.isFinishing());

		// With no history left, the second press starts FeatureSelectActivity and finishes the
		// page.
		web(page).setCanGoBack(false);
		page.findViewById(R.id.btn_back).performClick();
		assertEquals(FeatureSelectActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void onTheDashcamsWifiTheMallIsLeftFirst() throws Exception {
		dashcam = StandIns.dashcam();
		// as it powers on (earlier tests may leave it stopped)
		dashcam.reset();
		ActivityController<FeatureSelectActivity> controller = Robolectric.buildActivity(FeatureSelectActivity.class).setup();
		final FeatureSelectActivity home = controller.get();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return CarDvApplication.instance.isConnect() && statusIcon(home) == R.drawable.tachograph_connect;
			}
		}));
		// While connected, the mall tile first drops the dashcam connection and opens the Wi-Fi
		// settings instead of the mall.
		home.findViewById(R.id.feature_mall).performClick();
		assertFalse(CarDvApplication.instance.isConnect());
		// this Android lets no app leave a network: the user does it in the Wi-Fi settings
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

		// Lets the pending dashcam reply come back, then moves the address to port 9 and runs
		// pause and resume, so the screen's next check finds no dashcam.
		StandIns.drain();
		CarDvApplication.instance.debugIPAddress = System.getProperty("cardv.dashcam") + ":9";
		controller.pause().resume();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return statusIcon(home) == R.drawable.tachograph_disconnect;
			}
		}));
		// Now that the screen shows disconnected, the same tile opens the mall page.
		home.findViewById(R.id.feature_mall).performClick();
		assertEquals(site + "/mall", web(openPage(home)).getLastLoadedUrl());
	}

	private static int statusIcon(FeatureSelectActivity home) {
		ImageView icon = (ImageView) home.findViewById(R.id.cardv_status_icon);
		// Compares drawables by the resource id they were created from, because the ImageView
		// holds only a Drawable object.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void slidingMenuMallShowsTheHomePageAndBackGoesThroughItsHistory() throws Exception {
		dashcam = StandIns.dashcam();
		Intent intent = new Intent(CarDvApplication.getInstance(), MainSlidingActivity.class).putExtra("fragment", 1);
		MainSlidingActivity activity = Robolectric.buildActivity(MainSlidingActivity.class, intent).setup().get();
		activity.findViewById(R.id.menu_mall).performClick();
		// settle(100) runs two 50 ms steps of simulated time, with a 10 ms real sleep before each,
		// so the fragment switch and the page load can finish.
		StandIns.settle(100);
		MallFragment mall = (MallFragment) activity.getCurrentFragment();
		ShadowWebView web = shadowOf((WebView) mall.getView().findViewById(R.id.mall_webview));
		assertEquals(site + "/mall", web.getLastLoadedUrl());

		web.setCanGoBack(true);
		// onKeyDown returns true when the mall fragment takes the back key for its web history,
		// which also shows up as one goBack call.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web.getGoBackInvocations());
	}
}
