/*
 * Tests the home screen's advert banner and its disconnected state, with no dashcam answering.
 * Before each test, the AppServer starts with adverts on and the dashcam address points at port 9
 * on the local host. adverts() waits for the adverts the application requested at start-up, sets
 * whether the server offers any, requests them again and waits for the callback. The banner tests
 * then tap the selected banner view and read the adWebUrl extra of the CarDvMallActivity it
 * starts.
 */
package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltelix.cardv.activity.CarDvMallActivity;
import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.activity.RegisterCarDvActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.stub.AppServer;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.view.ViewFlow;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private AppServer server;

	@Before
	public void noDashcam() throws Exception {
		server = StandIns.appServer();
		server.adverts = true;
		// nothing answers there: the heartbeat gets no reply
		CarDvApplication.instance.debugIPAddress = "127.0.0.1:9";
	}

	/**
	 * Pops the started intent, so each call needs a fresh tap.
	 */
	private static String bannerLink(FeatureSelectActivity activity) {
		((ViewFlow) activity.findViewById(R.id.viewflow)).getSelectedView().performClick();
		Intent mall = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarDvMallActivity.class.getName(), mall.getComponent().getClassName());
		return mall.getStringExtra("adWebUrl");
	}

	/**
	 * The adverts, asked afresh once those the application asked as it started are in (they come only
	 * when the server was up then): no other answer can replace them while the banner is shown.
	 */
	private void adverts(boolean any) throws Exception {
		// Waits for the start-up request to finish first, so its late answer cannot overwrite the
		// one requested below.
		StandIns.advertsArrived();
		server.adverts = any;
		final boolean[] answered = new boolean[1];
		CarDvApplication.getInstance().ObtainAdvertise(new RegisterCarDvActivity.AdvCallBack() {
			public void addAdv(boolean success) {
				answered[0] = true;
			}
		});
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return answered[0];
			}
		}));
	}

	@Test
	public void bannerShowsTheBuiltInAdvertsWhenThereAreNone() throws Exception {
		adverts(false);
		FeatureSelectActivity activity = Robolectric.buildActivity(FeatureSelectActivity.class).setup().get();
		StandIns.settle(500);
		// With no adverts from the server, the banner links to Const.defaultLink().
		assertEquals(Const.defaultLink(), bannerLink(activity));
	}

	@Test
	public void bannerShowsTheServersAdverts() throws Exception {
		adverts(true);
		FeatureSelectActivity activity = Robolectric.buildActivity(FeatureSelectActivity.class).setup().get();
		StandIns.settle(500);
		final ImageView banner = (ImageView) ((ViewFlow) activity.findViewById(R.id.viewflow)).getSelectedView();
		assertTrue("the cached advert replaces the placeholder", StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				// The server's advert image loads later, so this polls until the banner no longer
				// shows the adw1 placeholder.
				return shadowOf(banner.getDrawable()).getCreatedFromResId() != R.drawable.adw1;
			}
		}));
		// The link is the server's base address followed by /adv/adw1.png.
		assertEquals(System.getProperty(AppServer.PROPERTY) + "/adv/adw1.png", bannerLink(activity));
	}

	@Test
	public void unansweredHeartbeatShowsDisconnectedAndOffersToConnect() throws Exception {
		FeatureSelectActivity activity = Robolectric.buildActivity(FeatureSelectActivity.class).setup().get();
		StandIns.settle(1000);
		ImageView status = (ImageView) activity.findViewById(R.id.cardv_status_icon);
		assertEquals(R.drawable.tachograph_disconnect, shadowOf(status.getDrawable()).getCreatedFromResId());
		// Tapping car_dv while disconnected shows the dialog with the select_connect_content
		// message.
		activity.findViewById(R.id.car_dv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.select_connect_content),
				((TextView) dialog.findViewById(R.id.customer_dialog_msg)).getText().toString());
	}
}
