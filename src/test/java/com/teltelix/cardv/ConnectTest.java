package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.stub.DashcamServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	private DashcamServer dashcam;

	@Before
	public void setUp() throws Exception {
		StandIns.appServer();
		dashcam = StandIns.dashcam();
	}

	@After
	public void tearDown() throws Exception {
		StandIns.drain();
	}

	@Test
	public void heartbeatAnswerShowsConnectedAndPrepares() throws Exception {
		final FeatureSelectActivity activity = Robolectric.buildActivity(FeatureSelectActivity.class).setup().get();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return dashcam.received.contains("3005") && dashcam.received.contains("3006");
			}
		}));
		ImageView status = (ImageView) activity.findViewById(R.id.cardv_status_icon);
		assertEquals(R.drawable.tachograph_connect, shadowOf(status.getDrawable()).getCreatedFromResId());
		assertTrue(dashcam.received.containsAll(java.util.Arrays.asList("3016", "3031", "3030", "3014")));
	}
}
