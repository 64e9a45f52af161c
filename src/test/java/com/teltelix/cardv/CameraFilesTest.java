/*
 * Drives the camera's files page in Robolectric against a local DashcamServer whose card folder
 * holds only the files each test writes there, covering the video grid, pull-to-refresh,
 * streaming, downloading, deleting, locked videos and the photo screens. setUp starts the app and
 * dashcam servers, empties the card and the phone's folders, resets the DeviceSingleton and Utils
 * statics and registers DownloadFileService's binder so the app's bind reaches a real service;
 * tearDown drains pending work and clears the same state again. A test first writes files with
 * onCard, then calls openFilesPage and then listLoaded. The order matters because openFilesPage
 * saves the current count of "3015" requests in the static listsBefore, and listLoaded waits for
 * that count to rise. The remaining static helpers read the grids' visible views, so their results
 * depend on what has been laid out.
 */
package com.teltelix.cardv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltelix.cardv.activity.IJkMediaPlayerActivity;
import com.teltelix.cardv.activity.LockVideoActivity;
import com.teltelix.cardv.activity.MainSlidingActivity;
import com.teltelix.cardv.activity.RecPhotoThumbNailActivity;
import com.teltelix.cardv.activity.RecPhotoViewActivity;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.service.DownloadFileService;
import com.teltelix.cardv.stub.DashcamServer;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.widget.stickygridheaders.PullToRefreshGridHeadersView;
import com.teltelix.cardv.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The camera's files page and the screens it opens, against the files on the dashcam stand-in's card. */
@RunWith(RobolectricTestRunner.class)
public class CameraFilesTest {
	/**
	 * Card-relative folder of the videos. Its RO subfolder holds the files that appear only on the
	 * locked-videos screen, as lockedVideosAreTheFilesWithAttr33 shows.
	 */
	static final String MOVIE = "CARDV/MOVIE";
	/**
	 * Number of "3015" requests the dashcam had received when the files page was last opened. It
	 * is static so the static listLoaded can compare against it, and each openFilesPage overwrites
	 * it.
	 */
	private static int listsBefore;
	private DashcamServer dashcam;

	@Before
	public void setUp() throws Exception {
		StandIns.appServer();
		dashcam = StandIns.dashcam();
		clearFiles(dashcam);
		freshDeviceState();
		// the download service, bound by action as the manifest declares it
		DownloadFileService service = Robolectric.buildService(DownloadFileService.class).create().get();
		// Registering the service's own binder under its component makes Robolectric hand that
		// binder to the app's bindService call. Without it the page would have no service to
		// download through.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadFileService.class),
				service.onBind(null));
	}

	@After
	public void tearDown() throws Exception {
		StandIns.drain();
		// The same cleanup as setUp, so files and statics left by one test do not reach the next
		// test that runs in this JVM.
		clearFiles(dashcam);
		freshDeviceState();
	}

	/**
	 * The device state of an app that has not yet read the camera's status (earlier tests leave theirs
	 * in these statics): no playback mode, no picture-in-picture.
	 */
	static void freshDeviceState() {
		DeviceSingleton device = DeviceSingleton.getSingleton();
		// With canStartRecord true the files page requests the list by itself;
		// pullingTheGridDownLoadsTheList sets it to false to show the opposite.
		device.canStartRecord = true;
		device.capture_state = -1;
		Utils.supportPlayBack = false;
		Utils.isSupport8036 = false;
	}

	/** Empties the card's folders and the phone's video, clip, album and thumbnail folders. */
	static void clearFiles(DashcamServer dashcam) {
		clearCard(dashcam);
		for (String dir : new String[] {Const.VIDEO_PATH, Const.CLIP_PATH, Const.ALBUM_PATH, Const.Thumbnail_Dir}) {
			// Each phone-side folder under Const is removed along with its contents, so a local
			// copy from an earlier test cannot change whether a tap plays the file or downloads
			// it.
			StandIns.deleteAll(new File(dir));
		}
	}

	private static void clearCard(DashcamServer dashcam) {
		// Only plain files are deleted, so the MOVIE, MOVIE/RO and PHOTO folders stay in place.
		// onCard does not create folders, and Files.write would fail without them.
		for (String dir : new String[] {MOVIE + "/RO", MOVIE, "CARDV/PHOTO"}) {
			File[] files = new File(dashcam.card(), dir).listFiles();
			// listFiles returns null for a missing folder, which is handled here as an empty one.
			for (File file : files == null ? new File[0] : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/** A file on the stand-in's card, named as the camera names it. */
	private File onCard(String dir, String name, int size) throws Exception {
		// The content is size zero bytes, and only the length matters to the grid: 2048 shows as
		// "2K", 3 * 1024 * 1024 as "3M" and 500 as "500B". The name gives the date, time and
		// camera, for example 2016_0102_093000_003B.
		File file = new File(dashcam.card(), dir + "/" + name);
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	/** Opens the files page as the live view does; the file list it asks for is counted from here. */
	static MainSlidingActivity openFilesPage(DashcamServer dashcam) {
		// The count is taken before the activity is built, because setup() may already send the
		// list request. A count taken afterwards would miss that request, and listLoaded would
		// then wait for one that never comes.
		listsBefore = count(dashcam, "3015");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSlidingActivity.class);
		// The extra fragment = 1 is what makes MainSlidingActivity open on the files page.
		intent.putExtra("fragment", 1);
		return Robolectric.buildActivity(MainSlidingActivity.class, intent).setup().get();
	}

	static PullToRefreshGridHeadersView pullView(Activity activity) {
		return (PullToRefreshGridHeadersView) activity.findViewById(R.id.pull_refresh_grid);
	}

	static int count(DashcamServer dashcam, String command) {
		// received is read under the dashcam's own monitor, the same lock receivedSince holds
		// while copying it.
		synchronized (dashcam) {
			return Collections.frequency(dashcam.received, command);
		}
	}

	/** Waits until a new file list (3015) has come and the refresh has ended. */
	static void listLoaded(final MainSlidingActivity activity, final DashcamServer dashcam) throws Exception {
		// StandIns.until polls the condition. The page counts as loaded only once a request beyond
		// listsBefore has arrived and the pull view has stopped refreshing, because the refresh
		// can still be running after the request is sent.
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return count(dashcam, "3015") > listsBefore && !pullView(activity).isRefreshing();
			}
		}));
		// Gives the grid time to lay out the new list before its views are read.
		StandIns.settle(300);
	}

	static void texts(View view, List<String> into) {
		// A view that is not VISIBLE is skipped along with its whole subtree. Hidden texts never
		// appear, so an empty size or hidden label leaves no entry.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Any TextView subclass counts, and it is read as a leaf without looking inside it.
			// The walk is depth-first in child order, which gives the on-screen reading order.
			into.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	/** What a sticky-header grid shows: each day's header, then the texts of its cells. */
	static List<String> gridTexts(StickyGridHeadersGridView grid) throws Exception {
		StandIns.settle(300);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// getHeaderAt returns the header view for a header row and null otherwise, so each row
			// contributes either its day header or its cell's texts. The first test shows the
			// result: a date, then "Rear", the date, the time and the size of each cell.
			View header = grid.getHeaderAt(i);
			texts(header != null ? header : grid.getChildAt(i), texts);
		}
		return texts;
	}

	static StickyGridHeadersGridView videoGrid(MainSlidingActivity activity) {
		return (StickyGridHeadersGridView) pullView(activity).getRefreshableView();
	}

	/** The cells of the video grid (headers and fillers left out), in the order shown. */
	static List<View> cells(GridView grid) {
		List<View> cells = new ArrayList<View>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only cells hold R.id.grid_item; header rows and filler views lack it and are left
			// out.
			View image = grid.getChildAt(i).findViewById(R.id.grid_item);
			if (image != null) {
				cells.add(grid.getChildAt(i));
			}
		}
		return cells;
	}

	/** Taps the grid's first item (the first cell holding that view, past its day header). */
	static void tapFirstItem(GridView grid, int viewId) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i).findViewById(viewId) != null) {
				// Child indexes count only the views on screen, so the adapter position is the
				// first visible position plus the index.
				int position = grid.getFirstVisiblePosition() + i;
				grid.performItemClick(grid.getChildAt(i), position, grid.getItemIdAtPosition(position));
				return;
			}
		}
		// Reached only when no visible child holds viewId.
		throw new AssertionError("no item shown");
	}

	/** The screen the activity started, which must be of that class. */
	static Intent started(Activity activity, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so a later call sees the next
		// start. If nothing was started, reading its component throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog must still be showing; a closed one would make the click below test
		// nothing.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.customer_dialog_positive).performClick();
	}

	private List<String> receivedSince(int from) {
		synchronized (dashcam) {
			// The subList is copied under the lock. A subList is only a view of received, and
			// requests arriving later would change or break it.
			return new ArrayList<String>(dashcam.received.subList(from, dashcam.received.size()));
		}
	}

	@Test
	public void filesPageLoadsTheCardByItselfNewestFirstByDay() throws Exception {
		// Three videos over two days. The expected texts show the newest first in each day, 09:30
		// before 09:00, and the A file as Front and the B file as Rear.
		onCard(MOVIE, "2016_0101_080000_001A.MOV", 2048);
		onCard(MOVIE, "2016_0102_090000_002A.MOV", 3 * 1024 * 1024);
		onCard(MOVIE, "2016_0102_093000_003B.MOV", 500);
		MainSlidingActivity activity = openFilesPage(dashcam);
		listLoaded(activity, dashcam);
		assertEquals(Arrays.asList("2016/01/02", "Rear", "2016/01/02", "09:30:00", "500B",
				"Front", "2016/01/02", "09:00:00", "3M", "2016/01/01", "Front", "2016/01/01", "08:00:00", "2K"),
				gridTexts(videoGrid(activity)));
		final ImageView thumbnail = (ImageView) cells(videoGrid(activity)).get(0).findViewById(R.id.grid_item);
		// The thumbnail loads after the list, so this polls until the cell's drawable is no longer
		// the default_photo placeholder.
		assertTrue("the camera's thumbnail replaces the placeholder", StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.default_photo;
			}
		}));
	}

	@Test
	public void pullingTheGridDownLoadsTheList() throws Exception {
		// a camera that refused to record (no card, status -26) is not asked for its files by itself
		DeviceSingleton.getSingleton().canStartRecord = false;
		onCard(MOVIE, "2016_0102_090000_002A.MOV", 1024);
		MainSlidingActivity activity = openFilesPage(dashcam);
		// After settling, the count must still equal listsBefore, proving the page did not request
		// the list by itself.
		StandIns.settle(300);
		assertEquals(listsBefore, count(dashcam, "3015"));
		PullToRefreshGridHeadersView pull = pullView(activity);
		GridView grid = pull.getRefreshableView();
		float x = grid.getWidth() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		// The pull is a down at y = 10, then sixteen moves from y = 30 to 330 in steps of 20, then
		// an up at 330. That is a 320 px pull in total, with each event time set later than the
		// last.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 30; y <= 330; y += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 330, 0));
		listLoaded(activity, dashcam);
		assertTrue(gridTexts(videoGrid(activity)).contains("09:00:00"));
	}

	@Test
	public void streamingPlaysTheFileFromTheCamerasAddress() throws Exception {
		// Turning download_big_file off makes the tap stream the file. The player's FilePath is
		// then the http URL built from the cardv.dashcam property and the card path.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("download_big_file", false).commit();
		onCard(MOVIE, "2016_0102_090000_002A.MOV", 1024);
		MainSlidingActivity activity = openFilesPage(dashcam);
		listLoaded(activity, dashcam);
		cells(videoGrid(activity)).get(0).findViewById(R.id.grid_item).performClick();
		Intent player = started(activity, IJkMediaPlayerActivity.class);
		assertEquals("http://" + System.getProperty("cardv.dashcam") + "/CARDV/MOVIE/2016_0102_090000_002A.MOV",
				player.getStringExtra("FilePath"));
	}

	@Test
	public void downloadShowsProgressStoresTheFileAndResumesRecording() throws Exception {
		// The video is 600 KiB. The next test, which leaves download_big_file as it is, shows a
		// tap on a video with no local copy starting a download.
		File onCard = onCard(MOVIE, "2016_0102_090000_002A.MOV", 600 * 1024);
		// recording, as the live view leaves the camera
		NetworkGet.begainRecording(new Success() {
			public void run(String response) {
			}
		});
		StandIns.drain();
		MainSlidingActivity activity = openFilesPage(dashcam);
		listLoaded(activity, dashcam);
		// Opening the files page has stopped the recording started just above.
		assertFalse(DeviceSingleton.getSingleton().isRecording);
		// Only requests the dashcam receives after this index are checked at the end.
		int before = dashcam.received.size();
		View cell = cells(videoGrid(activity)).get(0);
		cell.findViewById(R.id.grid_item).performClick();
		// the download runs by itself; its reports wait on the main looper
		for (int i = 0; i < 250 && !DownloadFileService.bDownComplete; i++) {
			Thread.sleep(20);
		}
		View ring = cell.findViewById(R.id.video_download);
		boolean progressShown = false;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Main-looper tasks are run one at a time, and the ring is checked after each. Running
		// them all at once would leave only the final GONE state to observe.
		while (!looper.isIdle()) {
			looper.runOneTask();
			progressShown |= ring.getVisibility() == View.VISIBLE;
		}
		assertTrue(progressShown);
		assertEquals(View.GONE, ring.getVisibility());
		File local = new File(Const.VIDEO_PATH + onCard.getName());
		// The local copy must hold the same bytes as the card file.
		assertArrayEquals(Files.readAllBytes(onCard.toPath()), Files.readAllBytes(local.toPath()));
		StandIns.drain();
		// After draining, "2001&1" must be the only request sent since the tap.
		assertEquals(Arrays.asList("2001&1"), receivedSince(before));
	}

	@Test
	public void aWholeLocalCopyPlaysAndAPartOneIsFetchedAgain() throws Exception {
		File onCard = onCard(MOVIE, "2016_0102_090000_002A.MOV", 4096);
		File local = new File(Const.VIDEO_PATH + onCard.getName());
		local.getParentFile().mkdirs();
		// A local copy with the same 4096-byte length as the card file counts as whole.
		Files.write(local.toPath(), new byte[4096]);
		MainSlidingActivity activity = openFilesPage(dashcam);
		listLoaded(activity, dashcam);
		View image = cells(videoGrid(activity)).get(0).findViewById(R.id.grid_item);
		image.performClick();
		Intent player = started(activity, IJkMediaPlayerActivity.class);
		// A whole copy plays from its local path, not from the camera.
		assertEquals(local.getPath(), player.getStringExtra("FilePath"));

		// Shrinking the copy to 100 bytes makes it partial. The tap then starts no screen, and the
		// download brings the file back to 4096 bytes.
		Files.write(local.toPath(), new byte[100]);
		image.performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return DownloadFileService.bDownComplete && local.length() == 4096;
			}
		}));
	}

	@Test
	public void deletedVideosLeaveTheCameraAndTheGrid() throws Exception {
		File first = onCard(MOVIE, "2016_0101_080000_001A.MOV", 2048);
		File second = onCard(MOVIE, "2016_0102_090000_002A.MOV", 1024);
		MainSlidingActivity activity = openFilesPage(dashcam);
		listLoaded(activity, dashcam);
		// right_menu is tapped before the newest cell (09:00). txt_delete and the confirmation
		// then remove that one file from the card, while the 08:00 file stays on the card and in
		// the grid.
		activity.findViewById(R.id.right_menu).performClick();
		cells(videoGrid(activity)).get(0).findViewById(R.id.grid_item).performClick();
		activity.findViewById(R.id.txt_delete).performClick();
		confirmDialog();
		StandIns.drain();
		assertFalse(second.exists());
		assertTrue(first.exists());
		List<String> shown = gridTexts(videoGrid(activity));
		assertFalse(shown.contains("09:00:00"));
		assertTrue(shown.contains("08:00:00"));
	}

	@Test
	public void lockedVideosAreTheFilesWithAttr33() throws Exception {
		onCard(MOVIE, "2016_0101_080000_001A.MOV", 2048);
		// A video in MOVIE/RO does not appear in the main grid; it appears on the screen the lock
		// button opens.
		onCard(MOVIE + "/RO", "2016_0102_090000_002A.MOV", 1024);
		MainSlidingActivity activity = openFilesPage(dashcam);
		listLoaded(activity, dashcam);
		assertFalse(gridTexts(videoGrid(activity)).contains("09:00:00"));
		activity.findViewById(R.id.lock_button).performClick();
		Intent intent = started(activity, LockVideoActivity.class);
		LockVideoActivity locked = Robolectric.buildActivity(LockVideoActivity.class, intent).setup().get();
		List<String> shown = gridTexts((StickyGridHeadersGridView) locked.findViewById(R.id.lock_video_grid));
		assertTrue(shown.contains("09:00:00"));
		assertFalse(shown.contains("08:00:00"));
	}

	/** The files page, its photo tab (the count, the latest photo's time) and the grid of the camera's photos. */
	private RecPhotoThumbNailActivity cameraPhotos(int count, String latest) throws Exception {
		MainSlidingActivity activity = openFilesPage(dashcam);
		listLoaded(activity, dashcam);
		activity.findViewById(R.id.tabItemImage).performClick();
		StandIns.settle(300);
		// The tab shows the count as "N photos" and the latest photo's time after the
		// recent_photo_time text.
		assertEquals(count + " photos", ((TextView) activity.findViewById(R.id.photo_count)).getText().toString());
		assertEquals(activity.getString(R.string.recent_photo_time) + latest,
				((TextView) activity.findViewById(R.id.photo_time)).getText().toString());
		// ll_layout opens the photo grid, which is then built from the intent the files page
		// started.
		activity.findViewById(R.id.ll_layout).performClick();
		Intent intent = started(activity, RecPhotoThumbNailActivity.class);
		return Robolectric.buildActivity(RecPhotoThumbNailActivity.class, intent).setup().get();
	}

	@Test
	public void cameraPhotosShowByDayNewestFirst() throws Exception {
		onCard("CARDV/PHOTO", "2016_0101_080000_001A.JPG", 1000);
		onCard("CARDV/PHOTO", "2016_0102_090000_002A.JPG", 1000);
		onCard("CARDV/PHOTO", "2016_0102_093000_003B.JPG", 1000);
		RecPhotoThumbNailActivity photos = cameraPhotos(3, "2016/01/02 09:30:00");
		// Photo cells show only their time under each day's header, with no camera label or size.
		assertEquals(Arrays.asList("2016/01/02", "09:30:00", "09:00:00", "2016/01/01", "08:00:00"),
				gridTexts((StickyGridHeadersGridView) photos.findViewById(R.id.photo_cnt)));
	}

	@Test
	public void onePhotoIsShownSavedToTheAlbumAndDeleted() throws Exception {
		onCard("CARDV/PHOTO", "2016_0101_080000_001A.JPG", 1000);
		File photo = new File(dashcam.card(), "CARDV/PHOTO/2016_0102_090000_002A.JPG");
		// This photo is a real 64 × 36 JPEG so the viewer can decode it; the zero-filled 08:00
		// file is not a valid image.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 36, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"jpg", photo);
		RecPhotoThumbNailActivity photos = cameraPhotos(2, "2016/01/02 09:00:00");
		// tapFirstItem skips the day header and taps the newest photo, the 09:00 JPEG.
		tapFirstItem((GridView) photos.findViewById(R.id.photo_cnt), R.id.rec_photo_image);
		Intent intent = started(photos, RecPhotoViewActivity.class);
		final RecPhotoViewActivity viewer = Robolectric.buildActivity(RecPhotoViewActivity.class, intent).setup().get();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				ImageView image = (ImageView) viewer.findViewById(R.id.chakantu);
				return shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.default_photo;
			}
		}));
		viewer.findViewById(R.id.iv_imgdown).performClick();
		final File saved = new File(Const.ALBUM_PATH + photo.getName());
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				// The save counts as done only once the album copy has content and the latest
				// toast reads "Saved".
				return saved.length() > 0 && "Saved".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		viewer.findViewById(R.id.iv_imgdel).performClick();
		confirmDialog();
		StandIns.drain();
		assertFalse(photo.exists());
		// After deleting, the viewer sets result code 1 and finishes.
		assertEquals(1, shadowOf(viewer).getResultCode());
		assertTrue(viewer.isFinishing());
	}
}
