/*
 * Each test writes its files with onPhone and reaches them from the page that
 * CameraFilesTest.openFilesPage opens once the camera list has loaded. setUp and tearDown clear
 * the dashcam's files through CameraFilesTest, and setUp also resets device state. A deletion is
 * checked both on disk and in the grid. The album's result is fed back to the files page by hand
 * to see its photo count drop. The offline test points the dashcam address at port 9 and presses
 * the tile, then follows the dialog's negative button.
 */
package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.activity.IJkMediaPlayerActivity;
import com.teltelix.cardv.activity.LocalPhotoThumbNailActivity;
import com.teltelix.cardv.activity.LocalResourceSelectActivity;
import com.teltelix.cardv.activity.LocalVideoThumbNailActivity;
import com.teltelix.cardv.activity.MainSlidingActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.stub.DashcamServer;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** The files kept on the phone: downloaded and clipped videos, the saved album, the offline chooser. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
	/**
	 * Kept so that tearDown can clear the files the test left on the camera.
	 */
	private DashcamServer dashcam;

	@Before
	public void setUp() throws Exception {
		StandIns.appServer();
		dashcam = StandIns.dashcam();
		CameraFilesTest.clearFiles(dashcam);
		CameraFilesTest.freshDeviceState();
	}

	@After
	public void tearDown() throws Exception {
		StandIns.drain();
		CameraFilesTest.clearFiles(dashcam);
	}

	/**
	 * Writes 256 zero bytes to dir + name and sets the given modification time. dir is joined by
	 * plain concatenation, so it must end with a separator. Missing parent folders are made first.
	 */
	private static File onPhone(String dir, String name, long modified) throws Exception {
		File file = new File(dir + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[256]);
		file.setLastModified(modified);
		return file;
	}

	/**
	 * The phone's media store, holding no row for the file (Robolectric's own one refuses to delete
	 * nothing, which the phone's does not).
	 */
	private static void noMediaRows() {
		// Registered under the "media" authority in place of Robolectric's provider. Every query
		// and insert returns null, and every delete and update reports 0 rows.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return null;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	@Test
	public void savedAlbumShowsThePhonesPhotosNewestFirstAndDeletesOne() throws Exception {
		// The second photo is modified 90,000,000 ms (25 hours) after the first, so it is the
		// newest one.
		onPhone(Const.ALBUM_PATH, "2016_0101_080000_001A.JPG", 1451635200000L);
		final File newest = onPhone(Const.ALBUM_PATH, "2016_0102_090000_002A.JPG", 1451725200000L);
		MainSlidingActivity files = CameraFilesTest.openFilesPage(dashcam);
		CameraFilesTest.listLoaded(files, dashcam);
		files.findViewById(R.id.tabItemImage).performClick();
		// with no photo on the camera, its tile shows the camera's photo folder at the dashcam's address
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) files.findViewById(R.id.video_titleimg))
				.startsWith("http://" + System.getProperty("cardv.dashcam") + "/CARDV/PHOTO/"));
		TextView count = (TextView) files.findViewById(R.id.collect_size);
		assertEquals("2 photos", count.getText().toString());
		files.findViewById(R.id.collect).performClick();
		Intent intent = CameraFilesTest.started(files, LocalPhotoThumbNailActivity.class);
		LocalPhotoThumbNailActivity album = Robolectric.buildActivity(LocalPhotoThumbNailActivity.class, intent).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.local_photo_grid);
		// The album is given time to load before its cells are counted.
		StandIns.settle(300);
		assertEquals(2, grid.getChildCount());
		// Long-pressing cell 0, the newest photo, and confirming removes that file from disk. The
		// album then sets result code 2.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		CameraFilesTest.confirmDialog();
		assertFalse(newest.exists());
		assertEquals(2, shadowOf(album).getResultCode());
		// Robolectric does not pass results between separately built activities, so the result is
		// delivered to the files page by hand. The count then drops from 2 to 1.
		shadowOf(files).receiveResult(intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		assertEquals("1 photos", count.getText().toString());
	}

	@Test
	public void localVideosShowByKindPlayAndLeaveInEditMode() throws Exception {
		final File downloaded = onPhone(Const.VIDEO_PATH, "2016_0102_090000_002A.MOV", 1451725200000L);
		File clip = onPhone(Const.CLIP_PATH, "2016_0103_100000_01.mp4", 1451815200000L);
		MainSlidingActivity files = CameraFilesTest.openFilesPage(dashcam);
		CameraFilesTest.listLoaded(files, dashcam);
		files.findViewById(R.id.download_icon).performClick();
		Intent intent = CameraFilesTest.started(files, LocalVideoThumbNailActivity.class);
		final LocalVideoThumbNailActivity videos = Robolectric.buildActivity(LocalVideoThumbNailActivity.class, intent)
				.setup().get();
		StickyGridHeadersGridView grid = (StickyGridHeadersGridView) videos.findViewById(R.id.downvideo_cnt);
		// Each section gives its header, then a date, a time and an empty text for its one video.
		// The downloaded MOV appears under "Local videos" and the clip under "Clip video", in that
		// order.
		assertEquals(Arrays.asList("Local videos", "2016/01/02", "09:00:00", "", "Clip video", "2016/01/03", "10:00:00", ""),
				CameraFilesTest.gridTexts(grid));
		CameraFilesTest.tapFirstItem(grid, R.id.imggrid_item);
		Intent player = CameraFilesTest.started(videos, IJkMediaPlayerActivity.class);
		assertEquals(downloaded.getPath(), player.getStringExtra("FilePath"));

		// Installed just before the delete, so the removal that follows does not depend on
		// Robolectric's own media store.
		noMediaRows();
		// img_right enters edit mode, the first tap selects the downloaded video, and txt_delete
		// with the confirmation removes it.
		videos.findViewById(R.id.img_right).performClick();
		CameraFilesTest.tapFirstItem(grid, R.id.imggrid_item);
		videos.findViewById(R.id.txt_delete).performClick();
		CameraFilesTest.confirmDialog();
		// Polls until the file is gone and the bottom bar is hidden, which shows that edit mode
		// was left.
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return !downloaded.exists() && videos.findViewById(R.id.bottom_bar).getVisibility() != android.view.View.VISIBLE;
			}
		}));
		// Only the selected video is removed; the clip and its section remain.
		assertTrue(clip.exists());
		assertEquals(Arrays.asList("Clip video", "2016/01/03", "10:00:00", ""), CameraFilesTest.gridTexts(grid));
	}

	@Test
	public void offlineChooserOpensTheLocalVideosOrTheAlbum() throws Exception {
		// nothing answers there: the dashcam is not reached
		CarDvApplication.instance.debugIPAddress = System.getProperty("cardv.dashcam") + ":9";
		FeatureSelectActivity home = Robolectric.buildActivity(FeatureSelectActivity.class).setup().get();
		// Gives the failed attempt to reach the dashcam time to finish before the tile is pressed,
		// so the tile brings up the dialog.
		StandIns.settle(1000);
		home.findViewById(R.id.car_dv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The negative button opens LocalResourceSelectActivity and marks the application offline.
		// The chooser's two entries then open the local videos and the album.
		dialog.findViewById(R.id.customer_dialog_negative).performClick();
		Intent intent = CameraFilesTest.started(home, LocalResourceSelectActivity.class);
		assertTrue(CarDvApplication.instance.isOffline);
		LocalResourceSelectActivity chooser = Robolectric.buildActivity(LocalResourceSelectActivity.class, intent).setup().get();
		chooser.findViewById(R.id.local_video_entry).performClick();
		CameraFilesTest.started(chooser, LocalVideoThumbNailActivity.class);
		chooser.findViewById(R.id.local_album_entry).performClick();
		CameraFilesTest.started(chooser, LocalPhotoThumbNailActivity.class);
	}
}
