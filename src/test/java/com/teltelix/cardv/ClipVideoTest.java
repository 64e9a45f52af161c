package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltelix.cardv.activity.ClipVideoActivity;
import com.teltelix.cardv.activity.IJkMediaPlayerActivity;
import com.teltelix.cardv.utils.Const;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class ClipVideoTest {

	private static ClipVideoActivity clipper(File video) throws Exception {
		// The duration is registered before the screen is built; right after clipper returns, the
		// tests already expect the duration text and the first frame.
		PlayVideoTest.register(video.getPath(), PlayVideoTest.durationMs(video));
		Intent intent = new Intent().putExtra("filePath", "file://" + video.getPath())
				.putExtra("fileName", video.getName());
		ClipVideoActivity activity = Robolectric.buildActivity(ClipVideoActivity.class, intent).setup().get();
		StandIns.settle(100);
		return activity;
	}

	/** Drags a view of the ruler sideways by dx pixels. */
	private static void drag(View view, int dx) throws Exception {
		long now = SystemClock.uptimeMillis();
		// The coordinates are relative to the view. The move and up events land at x = dx and the
		// down event at 0, so the control moves by dx pixels, with y fixed at 5.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dx, 5, 0));
		StandIns.settle(100);
	}

	private static int frameColour(int second) {
		// An opaque colour whose low byte is second × 20. For example, second 5 gives 0xFF000064.
		// With seconds 0 to 9 the value stays within that byte, so each frame has a distinct
		// colour.
		return 0xFF000000 | (second * 20);
	}

	/** The colour of the preview frame shown, or 0 without one. */
	private static int preview(ClipVideoActivity activity) {
		BitmapDrawable frame = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.frame_imageview)).getDrawable();
		// Frames are 1 × 1, so pixel (0, 0) is the whole frame. The 0 returned without a frame
		// cannot match any frame colour, because those always have alpha FF.
		return frame == null ? 0 : frame.getBitmap().getPixel(0, 0);
	}

	private static String labels(ViewGroup group) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Every child of the label row is cast to TextView. The trailing space is trimmed off
			// after the loop.
			texts.append(((TextView) group.getChildAt(i)).getText()).append(' ');
		}
		return texts.toString().trim();
	}

	@Test
	public void clipIsWrittenUnderTheRecordingNameAndOpensInThePlayer() throws Exception {
		File video = PlayVideoTest.mp4(new File(Const.VIDEO_PATH, PlayVideoTest.NAME + ".mp4"), 10);
		for (int second = 0; second < 10; second++) {
			// Frame times are in microseconds, so second × 1,000,000 gives one frame per second of
			// the 10-second video.
			ShadowMediaMetadataRetriever.addFrame(video.getPath(), second * 1000000L,
					Bitmap.createBitmap(new int[] { frameColour(second) }, 1, 1, Bitmap.Config.ARGB_8888));
		}
		final ClipVideoActivity activity = clipper(video);
		assertEquals(frameColour(0), preview(activity));
		assertEquals("15:29:59 15:30:01 15:30:04 15:30:06 15:30:09",
				labels((ViewGroup) activity.findViewById(R.id.textview_bottom)));
		assertEquals("Duration:10s", PlayVideoTest.text(activity, R.id.clip_duration));

		// Moving the drag button by 120 px must show the frame added at 5 s and the location
		// 15:30:04.
		drag(activity.findViewById(R.id.drag_button), 120);
		assertEquals(frameColour(5), preview(activity));
		assertEquals("Current location: 2016/01/01 15:30:04", PlayVideoTest.text(activity, R.id.select_time_view));

		// Each cursor moves 60 px inward, narrowing the range to 15:30:01 to 15:30:04, which is 3
		// s.
		drag(activity.findViewById(R.id.left_cursor_button), 60);
		drag(activity.findViewById(R.id.right_cursor_button), -60);
		assertEquals("15:30:01", PlayVideoTest.text(activity, R.id.begain_textview));
		assertEquals("15:30:04", PlayVideoTest.text(activity, R.id.end_textview));
		assertEquals("Duration:3s", PlayVideoTest.text(activity, R.id.clip_duration));
		activity.findViewById(R.id.store_clip_btn).performClick();
		// Storing finishes asynchronously. peekNextStartedActivity leaves the intent in place, so
		// getNextStartedActivity below still returns it.
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(IJkMediaPlayerActivity.class.getName(), play.getComponent().getClassName());
		String name = play.getStringExtra("FileName");
		// The clip is named after the recording with a one- or two-digit suffix, and the file is
		// written as that name plus .mp4 under CLIP_PATH.
		assertTrue(name, name.matches("2016_0101_153000_\\d{1,2}"));
		File clip = new File(Const.CLIP_PATH, name + ".mp4");
		assertEquals("file://" + clip.getPath(), play.getStringExtra("FilePath"));
		assertEquals(3000, PlayVideoTest.durationMs(clip));
		assertTrue(activity.isFinishing());

		PlayVideoTest.register(play.getStringExtra("FilePath"), 3000);
		IJkMediaPlayerActivity player = Robolectric.buildActivity(IJkMediaPlayerActivity.class, play).setup().get();
		StandIns.settle(1500);
		assertEquals(name, PlayVideoTest.text(player, R.id.media_title_date));
		assertEquals("00:03", PlayVideoTest.text(player, R.id.media_player_overlay_length));
	}

	@Test
	public void cursorsStayApartAndOnlyAPartIsWorthStoring() throws Exception {
		ClipVideoActivity activity = clipper(PlayVideoTest.mp4(new File(Const.VIDEO_PATH, PlayVideoTest.NAME + ".mp4"), 10));
		View store = activity.findViewById(R.id.store_clip_btn);
		// The full 10-second range shows the store_clipvideo background.
		assertEquals(R.drawable.store_clipvideo, shadowOf(store.getBackground()).getCreatedFromResId());
		// A 1000 px drag far overshoots, yet the left cursor stops at 15:30:07, still short of the
		// end at 15:30:09. The shorter range switches the background to store_clipvideovalide.
		drag(activity.findViewById(R.id.left_cursor_button), 1000);
		assertEquals("15:30:07 15:30:09", PlayVideoTest.text(activity, R.id.begain_textview) + " "
				+ PlayVideoTest.text(activity, R.id.end_textview));
		assertEquals("Duration:2s", PlayVideoTest.text(activity, R.id.clip_duration));
		assertEquals(R.drawable.store_clipvideovalide, shadowOf(store.getBackground()).getCreatedFromResId());
		// The right cursor likewise stops one second after the start. At 1 s the duration text
		// reads "0:01", and the background returns to store_clipvideo.
		drag(activity.findViewById(R.id.right_cursor_button), -1000);
		assertEquals("15:30:07 15:30:08", PlayVideoTest.text(activity, R.id.begain_textview) + " "
				+ PlayVideoTest.text(activity, R.id.end_textview));
		assertEquals("Duration:0:01", PlayVideoTest.text(activity, R.id.clip_duration));
		assertEquals(R.drawable.store_clipvideo, shadowOf(store.getBackground()).getCreatedFromResId());
	}

	@Test
	public void backReturnsToTheSourceVideo() throws Exception {
		File video = PlayVideoTest.mp4(new File(Const.VIDEO_PATH, PlayVideoTest.NAME + ".mp4"), 10);
		ClipVideoActivity activity = clipper(video);
		// A key other than back, volume up here, neither starts a screen nor finishes this one.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(IJkMediaPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(video.getPath(), play.getStringExtra("FilePath"));
		assertEquals(video.getName(), play.getStringExtra("FileName"));
		assertTrue(activity.isFinishing());
	}
}
