/*
 * Drives the live view, RtspPlayerActivity, against StandIns.dashcam(): opening it from the home
 * tile, recording, card status, taking a photo, switching camera, full screen and back. setUp
 * resets the dashcam to live and zeroes DeviceSingleton's storgeStatus. It also gives
 * Robolectric's media player 60000 ms and no preparation delay for the live address, so the
 * IjkVideoView can start playing. tearDown runs StandIns.drain(). Most tests open the screen
 * through liveView, which waits until the video plays and tv_time shows the recording text.
 */
package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletro.rtspplayer.IjkVideoView;
import com.lorletro.rtspplayer.RtspPlayerActivity;
import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.Photo;
import com.teltelix.cardv.stub.DashcamServer;
import com.teltelix.cardv.utils.DeviceSingleton;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	private DashcamServer dashcam;
	/**
	 * The dashcam host from the cardv.dashcam system property on port 8192. ShadowMediaPlayer
	 * finds media info by the exact data source, so this string has to equal the one the player is
	 * given.
	 */
	private final String liveAddress = "http://" + System.getProperty("cardv.dashcam") + ":8192";

	@Before
	public void setUp() throws Exception {
		StandIns.appServer();
		dashcam = StandIns.dashcam();
		dashcam.reset();
		dashcam.live = true;
		// Set before each test because the object comes from a static getter rather than from the
		// activity, so a value from an earlier test could otherwise carry over.
		DeviceSingleton.getSingleton().storgeStatus = 0;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(liveAddress), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() throws Exception {
		StandIns.drain();
	}

	private static String text(RtspPlayerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds and sets up the screen with the given intent, or a default one for null. It then
	 * polls until the IjkVideoView reports playing and tv_time shows R.string.is_recording, so
	 * callers start from a recording live view.
	 */
	private RtspPlayerActivity liveView(Intent intent) throws Exception {
		final RtspPlayerActivity activity = Robolectric.buildActivity(RtspPlayerActivity.class, intent).setup().get();
		final IjkVideoView video = (IjkVideoView) activity.findViewById(R.id.video_view);
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return video.isPlaying() && activity.getString(R.string.is_recording).equals(text(activity, R.id.tv_time));
			}
		}));
		return activity;
	}

	@Test
	public void dashcamTileOpensLiveView() throws Exception {
		final FeatureSelectActivity home = Robolectric.buildActivity(FeatureSelectActivity.class).setup().get();
		final ImageView status = (ImageView) home.findViewById(R.id.cardv_status_icon);
		// Waits until the status icon was created from tachograph_connect, so the tile is pressed
		// only after home has reached the dashcam.
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.tachograph_connect;
			}
		}));
		home.findViewById(R.id.car_dv).performClick();
		// A one-element array, because the anonymous Callable can capture only final locals but
		// still has to hand the started intent out.
		final Intent[] next = new Intent[1];
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(home).getNextStartedActivity();
				return next[0] != null;
			}
		}));
		assertEquals(RtspPlayerActivity.class.getName(), next[0].getComponent().getClassName());
		// the dashcam records from power-on, so joining it leaves the record switch on
		liveView(next[0]);
	}

	@Test
	public void liveViewStartsRecordingPlaysTheLiveAddressAndFollowsTheCard() throws Exception {
		final RtspPlayerActivity activity = liveView(null);
		// Setting "2016" on the dashcam must read "1" once the view is up, and the app's own
		// isRecording flag must agree with it.
		assertEquals("1", dashcam.settings.get("2016"));
		assertTrue(DeviceSingleton.getSingleton().isRecording);
		// the card taken out: the status shows it through the notification socket
		CarDvApplication.getInstance().connectSocket();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return CarDvApplication.getInstance().isConnect();
			}
		}));
		dashcam.setCardInserted(false);
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getString(R.string.no_sdcard).equals(text(activity, R.id.tv_time));
			}
		}));
	}

	@Test
	public void takePhotoAddsItOnTheCameraAndToThePhotoList() throws Exception {
		RtspPlayerActivity activity = liveView(null);
		// Counted before the click. The new photo is expected at index before, that is, appended:
		// with 3 names already, the list grows to 4 and the new photo sits at index 3.
		int before = DeviceSingleton.getSingleton().pictureNamesList.size();
		activity.findViewById(R.id.capture).performClick();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				// Polls for all three effects together, since the list, the dashcam setting and
				// the dashcam mode change at separate moments.
				return DeviceSingleton.getSingleton().pictureNamesList.size() > 0
						&& "1".equals(dashcam.settings.get("2016")) && dashcam.mode == 1;
			}
		}));
		assertEquals(before + 1, DeviceSingleton.getSingleton().pictureNamesList.size());
		Photo photo = DeviceSingleton.getSingleton().pictureNamesList.get(before);
		// The file must exist on the card under CARDV/PHOTO, and its stored path must name the
		// same place in the A:\CARDV\PHOTO\ form.
		assertTrue(new File(dashcam.card(), "CARDV/PHOTO/" + photo.getName()).isFile());
		assertEquals("A:\\CARDV\\PHOTO\\" + photo.getName(), photo.getFpath());
		assertTrue(dashcam.received.contains("1001"));
	}

	@Test
	public void fullScreenKeepsItsLayoutWhenAWideStreamBecomesReady() throws Exception {
		// Built without liveView, so only playback is awaited, not the recording text.
		ActivityController<RtspPlayerActivity> controller = Robolectric.buildActivity(RtspPlayerActivity.class).setup();
		final IjkVideoView video = (IjkVideoView) controller.get().findViewById(R.id.video_view);
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return video.isPlaying();
			}
		}));
		controller.get().findViewById(R.id.iv_buttom_enlarge).performClick();
		// Robolectric only records the requested orientation, so the landscape configuration is
		// passed in by hand to run the rotation path.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		View frame = controller.get().findViewById(R.id.video_view_layout);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) frame.getLayoutParams()).topMargin);
		// the preview made ready again in full screen, as after a photo, with a 1920x1080 stream
		MediaPlayer player = ReflectionHelpers.getField(video, "mMediaPlayer");
		ReflectionHelpers.setField(shadowOf(player), "videoWidth", 1920);
		ReflectionHelpers.setField(shadowOf(player), "videoHeight", 1080);
		shadowOf(player).invokePreparedListener();
		assertEquals(0, ((ViewGroup.MarginLayoutParams) frame.getLayoutParams()).topMargin);
	}

	@Test
	public void switchCameraChangesTheModeText() throws Exception {
		final RtspPlayerActivity activity = liveView(null);
		// After the switch, setting "3028" on the dashcam must read "1".
		activity.findViewById(R.id.iv_qh).performClick();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getString(R.string.front_major).equals(text(activity, R.id.tv_qzsx));
			}
		}));
		assertEquals("1", dashcam.settings.get("3028"));
	}

	@Test
	public void backLeavesLiveViewAndDoubleBackExitsHome() throws Exception {
		RtspPlayerActivity activity = liveView(null);
		// Back on the live view finishes it at once. On home, the first back only shows the exit
		// toast, and the second finishes the screen after a settle.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		FeatureSelectActivity home = Robolectric.buildActivity(FeatureSelectActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(home.getString(R.string.exit_application), ShadowToast.getTextOfLatestToast());
		assertTrue(!home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		StandIns.settle(100);
		assertTrue(home.isFinishing());
	}
}
