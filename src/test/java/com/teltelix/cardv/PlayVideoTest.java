/*
 * Tests IJkMediaPlayerActivity with real MP4 files built by mp4, whose durations durationMs reads
 * back from the movie header. Before a screen opens, register gives each exact source string its
 * duration for both the shadow player and the metadata retriever. player starts the screen with
 * the FilePath and FileName extras. The tests cover the title and length shown for a local path, a
 * file URL and a dashcam URL; play, pause, seek and full screen; and sharing, which compresses
 * into Const.TEMP_VIDEO and opens a chooser.
 */
package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;
import com.teltelix.cardv.activity.IJkMediaPlayerActivity;
import com.teltelix.cardv.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
	/** A camera recording's name: recorded on 1 January 2016 at 15:30:00. */
	static final String NAME = "2016_0101_153000_001A";

	/** Writes a real MP4 of the given whole seconds: one text sample a second. */
	static File mp4(File file, int seconds) throws IOException {
		// Missing folders are made first. Each second i gets one text line from i*1000 to
		// i*1000+1000 ms, so 10 seconds give lines up to 10000 ms and a 10-second movie.
		file.getParentFile().mkdirs();
		TextTrackImpl track = new TextTrackImpl();
		track.getTrackMetaData().setLanguage("eng");
		for (int i = 0; i < seconds; i++) {
			track.getSubs().add(new TextTrackImpl.Line(i * 1000L, i * 1000L + 1000, "second " + i));
		}
		Movie movie = new Movie();
		movie.addTrack(track);
		FileOutputStream out = new FileOutputStream(file);
		// DefaultMp4Builder lays the movie out as an ISO box tree, which is written to the file
		// through its channel.
		new DefaultMp4Builder().build(movie).getBox(out.getChannel());
		out.close();
		return file;
	}

	/** The duration an MP4 file's header gives, in milliseconds. */
	static int durationMs(File mp4) throws IOException {
		FileInputStream in = new FileInputStream(mp4);
		MovieHeaderBox header = new IsoFile(in.getChannel()).getMovieBox().getMovieHeaderBox();
		in.close();
		// Converts the header's duration from its own timescale to milliseconds: 6000 units at a
		// timescale of 600 give 6000 * 1000 / 600 = 10000 ms. The product is computed as a long,
		// and integer division drops any fraction of a millisecond.
		return (int) (header.getDuration() * 1000 / header.getTimescale());
	}

	/** Robolectric decodes no media: tell its player and retriever what the file holds. */
	static void register(String source, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
				String.valueOf(durationMs));
	}

	static ActivityController<IJkMediaPlayerActivity> player(String path, String name) {
		// The path goes in the FilePath extra and the name in FileName. setup() takes the screen
		// through to resumed.
		Intent intent = new Intent().putExtra("FilePath", path).putExtra("FileName", name);
		return Robolectric.buildActivity(IJkMediaPlayerActivity.class, intent).setup();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void playsALocalPathAFileUrlAndADashcamUrl() throws Exception {
		File video = mp4(new File(Const.VIDEO_PATH, NAME + ".mp4"), 10);
		// The dashcam copy is fetched over HTTP into a temporary file and then deleted from the
		// card, so the URL's duration is measured on the bytes the dashcam served.
		File onCard = mp4(new File(StandIns.dashcam().card(), "CARDV/MOVIE/" + NAME + ".MOV"), 10);
		String url = "http://" + System.getProperty("cardv.dashcam") + "/CARDV/MOVIE/" + onCard.getName();
		File served = File.createTempFile("served", ".MOV");
		InputStream in = new URL(url).openStream();
		Files.copy(in, served.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		onCard.delete();
		register(video.getPath(), durationMs(video));
		register("file://" + video.getPath(), durationMs(video));
		register(url, durationMs(served));
		// Each source opens its own screen and is checked the same way. Its controller is torn
		// down before the next one opens.
		for (String source : new String[] { video.getPath(), "file://" + video.getPath(), url }) {
			ActivityController<IJkMediaPlayerActivity> controller = player(source, NAME);
			IJkMediaPlayerActivity activity = controller.get();
			StandIns.settle(1500);
			assertEquals(NAME, text(activity, R.id.media_title_date));
			// Hour 15 in the name is shown as PM3h. The length 00:10 and the seekbar maximum of
			// 10000 match the 10000 ms registered.
			assertEquals("PM3h", text(activity, R.id.media_title_time));
			assertEquals("00:10", text(activity, R.id.media_player_overlay_length));
			assertEquals(10000, ((SeekBar) activity.findViewById(R.id.media_player_overlay_seekbar)).getMax());
			controller.pause().stop().destroy();
		}
		// a video begun at noon is the afternoon's 12
		assertEquals("PM12h", text(player(Const.VIDEO_PATH + "2016_0101_120000_001A.mp4", NAME).get(), R.id.media_title_time));
	}

	@Test
	public void playPauseSeekAndFullScreen() throws Exception {
		File video = mp4(new File(Const.VIDEO_PATH, NAME + ".mp4"), 10);
		register(video.getPath(), 10000);
		ActivityController<IJkMediaPlayerActivity> controller = player(video.getPath(), NAME);
		IJkMediaPlayerActivity activity = controller.get();
		// After StandIns.settle(2100), the screen shows 00:02 with the pause icon, so playback is
		// running.
		StandIns.settle(2100);
		View play = activity.findViewById(R.id.media_player_overlay_play);
		assertEquals(R.drawable.ic_pause, shadowOf(play.getBackground()).getCreatedFromResId());
		assertEquals("00:02", text(activity, R.id.media_time_current));

		// Pausing swaps in the play icon and keeps the time at 00:02 through another settle.
		play.performClick();
		StandIns.settle(1000);
		assertEquals(R.drawable.ic_play, shadowOf(play.getBackground()).getCreatedFromResId());
		assertEquals("00:02", text(activity, R.id.media_time_current));

		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.media_player_overlay_seekbar);
		seekBar.setProgress(7000);
		// setProgress alone reports the change as not coming from the user, so the listener is
		// also called with fromUser true, as a drag would do. Play then resumes from 00:07.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 7000, true);
		play.performClick();
		StandIns.settle(600);
		assertEquals(R.drawable.ic_pause, shadowOf(play.getBackground()).getCreatedFromResId());
		assertEquals("00:07", text(activity, R.id.media_time_current));

		activity.findViewById(R.id.media_play_stretch).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Applied by hand because Robolectric only records the requested orientation. The window
		// then has FLAG_FULLSCREEN and the crop button is hidden.
		controller.configurationChange(landscape);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.GONE, activity.findViewById(R.id.media_crop_video).getVisibility());
		activity.findViewById(R.id.media_new_play_stretch).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		// the on-screen back leaves, and the player is released with the screen
		MediaPlayer mediaPlayer = ReflectionHelpers.getField(activity.findViewById(R.id.video_view), "mMediaPlayer");
		activity.findViewById(R.id.media_action_back).performClick();
		assertTrue(activity.isFinishing());
		controller.pause().stop();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
	}

	@Test
	public void shareCompressesIntoTheTempFolderAndOpensTheChooser() throws Exception {
		File video = mp4(new File(Const.VIDEO_PATH, NAME + ".mp4"), 10);
		final File compressed = new File(Const.TEMP_VIDEO, NAME + ".mp4");
		// Deleted first so that a file left by an earlier run cannot satisfy the checks.
		compressed.delete();
		register(video.getPath(), 10000);
		final IJkMediaPlayerActivity activity = player(video.getPath(), NAME).get();
		StandIns.settle(500);
		// a compression whose duration can't be read is not shared, and is made again next time
		activity.findViewById(R.id.media_player_overlay_download).performClick();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		assertFalse(compressed.exists());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Registered now, so the second attempt's compression reads as 10000 ms.
		register(compressed.getPath(), 10000);
		ByteArrayOutputStream entry = new ByteArrayOutputStream();
		// Bytes the app writes to row 1 under the external video URI are collected in entry for
		// the comparison at the end.
		shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), entry);
		activity.findViewById(R.id.media_player_overlay_download).performClick();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("video/*", send.getType());
		// The shared stream must be the compressed file's URI from the
		// com.teltelix.cardv.fileprovider authority, and the file's header must still give 10000
		// ms.
		assertEquals(FileProvider.getUriForFile(activity, "com.teltelix.cardv.fileprovider", compressed), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(10000, durationMs(compressed));
		// the gallery's new entry holds the compressed video
		assertTrue(Arrays.equals(Files.readAllBytes(compressed.toPath()), entry.toByteArray()));
		assertFalse(activity.isFinishing());
	}
}
