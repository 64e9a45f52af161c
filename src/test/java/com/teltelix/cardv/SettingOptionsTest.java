package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltelix.cardv.activity.CapturePicSizeActivity;
import com.teltelix.cardv.activity.CyclicTimeActivity;
import com.teltelix.cardv.activity.GSensorActivity;
import com.teltelix.cardv.activity.StorageCapacityActivity;
import com.teltelix.cardv.activity.VideoQualityActvity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.MenuItem;
import com.teltelix.cardv.entity.MenuItemOption;
import com.teltelix.cardv.entity.MovieSizeItem;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.stub.DashcamServer;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings' own screens: storage and format, and the option lists of the device's settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingOptionsTest {
	private DashcamServer dashcam;
	/**
	 * ListView of whichever screen open() built last; it stays null until open() runs, so the row
	 * helpers must follow an open() call.
	 */
	private ListView list;

	/** The device's menu (3031), sizes (3030) and status (3014), as the app asks for them once connected. */
	@Before
	public void setUp() throws Exception {
		dashcam = SettingsTest.freshDashcam();
		// DeviceSingleton is process-wide and the last test inserts its own menu item, so the list
		// is cleared before the menu query.
		DeviceSingleton.getSingleton().menuItems.clear();
		NetworkGet.queryMenuItem();
		NetworkGet.requestSupportRecordSize();
		NetworkGet.netword(CarDvApplication.instance, Const.queryCurrent, new Success() {
			public void run(String response) {
			}
		});
		assertTrue(sent("3014"));
	}

	@After
	public void tearDown() throws Exception {
		StandIns.drain();
	}

	private boolean sent(String command) throws Exception {
		return SettingsTest.sent(dashcam, command);
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() runs create through resume and visible, so the screen's adapter is in place
		// before the row helpers read it.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.listView);
		return activity;
	}

	private <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(CarDvApplication.instance, screen));
	}

	private CheckedTextView row(int position) {
		// Passing null as convertView makes the adapter build a new row each call, so the text and
		// checked state come from the adapter's current data and not from a recycled view.
		return (CheckedTextView) list.getAdapter().getView(position, null, list).findViewById(R.id.single_choice_text);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(row(i).getText().toString());
		}
		return rows;
	}

	private int checkedRow() {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (row(i).isChecked()) {
				return i;
			}
		}
		// Returns -1 when no row is checked.
		return -1;
	}

	/** Taps a row: the dashcam gets the command, then the row is the checked one. */
	private void choose(int position, String command) throws Exception {
		shadowOf(list).performItemClick(position);
		assertTrue(sent(command));
		assertEquals(position, checkedRow());
	}

	@Test
	public void storageCountsTheCardAndFormatsIt() throws Exception {
		File card = dashcam.card();
		// Cleared so that the counts below see only the three files written here.
		StandIns.clearCard();
		// Two movies (one under MOVIE/RO) and one photo, hence 2 videos and 1 photo below; the
		// intent extras are 0, so those counts must come from the card and not from the extras.
		List<File> files = Arrays.asList(new File(card, "CARDV/MOVIE/2026_0101_120000_001A.MOV"),
				new File(card, "CARDV/MOVIE/RO/2026_0101_120100_002A.MOV"), new File(card, "CARDV/PHOTO/2026_0101_120200_003A.JPG"));
		for (File file : files) {
			Files.write(file.toPath(), new byte[3000]);
		}
		Intent intent = new Intent(CarDvApplication.instance, StorageCapacityActivity.class)
				.putExtra("photo_num", 0).putExtra("video_num", 0);
		final StorageCapacityActivity storage = Robolectric.buildActivity(StorageCapacityActivity.class, intent).setup().get();
		assertTrue(sent("2009"));
		assertTrue(sent("3015"));
		assertEquals(storage.getString(R.string.current_video) + 2 + storage.getString(R.string.video_unit),
				((TextView) storage.findViewById(R.id.tv_desp)).getText().toString());
		assertEquals(storage.getString(R.string.current_photo) + 1 + storage.getString(R.string.photo_unit),
				((TextView) storage.findViewById(R.id.tv_des)).getText().toString());
		assertTrue(((TextView) storage.findViewById(R.id.tv_size)).getText().toString().startsWith(storage.getString(R.string.available)));
		// The total text is the total label, a number, and then a G, M or k unit, for example
		// label followed by "7.5G".
		assertTrue(((TextView) storage.findViewById(R.id.tv_sizeAll)).getText().toString().matches(storage.getString(R.string.total) + "[0-9.]+[GMk].*"));

		storage.findViewById(R.id.formatt_button).performClick();
		// Presses the positive button of the format dialog opened by the click above; the dialog
		// must exist or getLatestDialog gives nothing to press.
		ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_positive).performClick();
		assertTrue(sent("3010&1"));
		for (File file : files) {
			assertFalse(file.exists());
		}
		assertEquals(storage.getString(R.string.format_success), ShadowToast.getTextOfLatestToast());
		assertTrue(DeviceSingleton.getSingleton().isAfterFormat);
		assertTrue(storage.isFinishing());
	}

	@Test
	public void videoResolutionFromTheDevicesSizes() throws Exception {
		open(VideoQualityActvity.class);
		assertEquals(Arrays.asList("1080P", "720P"), rows());
		assertEquals(1, checkedRow());
		choose(0, "2015&1");
		assertTrue(dashcam.received.containsAll(Arrays.asList("2015&0", "2002&0")));
		assertEquals("0", dashcam.settings.get("2002"));
	}

	@Test
	public void loopLengthFromTheDevicesMenu() throws Exception {
		open(CyclicTimeActivity.class);
		assertEquals(Arrays.asList("1MIN", "3MIN", "5MIN"), rows());
		assertEquals(0, checkedRow());
		// Row 2 (5MIN) sends 2003&3, so the value sent is the option's index from the device menu
		// and not the row position.
		choose(2, "2003&3");
		assertEquals("3", dashcam.settings.get("2003"));
	}

	@Test
	public void photoSizeFromTheDevicesMenu() throws Exception {
		open(CapturePicSizeActivity.class);
		assertEquals(Arrays.asList("12M", "8M", "5M"), rows());
		assertEquals(0, checkedRow());
		// For this menu the row position and the sent value coincide: row 1 sends 1002&1.
		choose(1, "1002&1");
		assertEquals("1", dashcam.settings.get("1002"));
	}

	@Test
	public void gSensorSensitivity() throws Exception {
		GSensorActivity screen = open(GSensorActivity.class);
		assertEquals(Arrays.asList(screen.getString(R.string.option_off), screen.getString(R.string.option_low),
				screen.getString(R.string.option_middle), screen.getString(R.string.option_high)), rows());
		assertEquals(1, checkedRow());
		choose(3, "2011&3");
		assertEquals("3", dashcam.settings.get("2011"));
	}

	@Test
	public void parkingMonitor() throws Exception {
		GSensorActivity screen = open(GSensorActivity.class,
				new Intent(CarDvApplication.instance, GSensorActivity.class).putExtra("parkDetection", true));
		assertEquals(Arrays.asList(screen.getString(R.string.option_off), screen.getString(R.string.option_on)), rows());
		assertEquals(0, checkedRow());
		choose(1, "3038&1");
		assertEquals("1", dashcam.settings.get("3038"));
	}

	@Test
	public void listsFallBackToBuiltInOptionsWhenTheDeviceReportsNone() throws Exception {
		// With both shared lists empty, each screen shows its built-in rows; the built-in loop
		// labels are mixed case (1Min), unlike the device's (1MIN).
		DeviceSingleton.getSingleton().menuItems.clear();
		DeviceSingleton.getSingleton().supportRecordSizeArr.clear();
		VideoQualityActvity video = open(VideoQualityActvity.class);
		assertEquals(Arrays.asList(video.getString(R.string.videosize_1440p), video.getString(R.string.videosize_1080p),
				video.getString(R.string.videosize_720p), video.getString(R.string.videosize_480p)), rows());
		// With built-in rows, choosing row 2 sends 2002&2.
		choose(2, "2002&2");
		open(CyclicTimeActivity.class);
		assertEquals(Arrays.asList("1Min", "3Min", "5Min"), rows());
		CapturePicSizeActivity photo = open(CapturePicSizeActivity.class);
		// Six built-in photo sizes, the first being the 12M string.
		assertEquals(6, rows().size());
		assertEquals(photo.getString(R.string.photo_size_12m), rows().get(0));
	}

	/**
	 * Builds a menu option; index is the device value compared with the current setting and itemId
	 * is the row's label.
	 */
	private static MenuItemOption option(String index, String id) {
		MenuItemOption option = new MenuItemOption();
		option.index = index;
		option.itemId = id;
		return option;
	}

	private static MovieSizeItem size(String index, String name) {
		MovieSizeItem size = new MovieSizeItem();
		size.index = index;
		size.name = name;
		return size;
	}

	@Test
	public void checkedRowIsTheOneOfTheDevicesIndex() throws Exception {
		DeviceSingleton device = DeviceSingleton.getSingleton();
		MenuItem photoSizes = new MenuItem();
		photoSizes.menuCmdString = "1002";
		// The indices 3 and 0 differ from the row positions, so capture_size 3 checking row 0
		// (12M) shows that the match is by index.
		photoSizes.menuItemOptions = new ArrayList<MenuItemOption>(Arrays.asList(option("3", "12M"), option("0", "5M")));
		device.menuItems.add(0, photoSizes);
		device.capture_size = 3;
		open(CapturePicSizeActivity.class);
		assertEquals(0, checkedRow());

		device.supportRecordSizeArr.clear();
		// Same idea for video: movie_size 2 checks row 0 (1080P), and tapping row 1 (720P, index
		// 0) still sends 2015&1.
		device.supportRecordSizeArr.addAll(Arrays.asList(size("2", "1080P"), size("0", "720P")));
		device.movie_size = 2;
		open(VideoQualityActvity.class);
		assertEquals(0, checkedRow());
		choose(1, "2015&1");
		// a change the device does not answer puts the check back on the row last confirmed
		CarDvApplication.instance.debugIPAddress = "127.0.0.1:9";
		shadowOf(list).performItemClick(0);
		StandIns.drain();
		assertEquals(1, checkedRow());
	}
}
