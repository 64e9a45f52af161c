/*
 * Tests the map chooser, the double back that closes every screen, activation by code and by
 * brand, and the older camera files page, RecResourcesActivity. homeWithoutDashcam opens home with
 * the dashcam address pointed at port 9, so the dashcam is not reached. Both registration tests
 * end in notRegistered, which checks the refused code and that nothing was stored. The camera
 * files tests bind DownloadFileService by hand and write to the card of StandIns.dashcam(). That
 * dashcam is handed to WebPagesTest.leaveDashcam in tearDown.
 */
package com.teltelix.cardv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltelix.cardv.activity.CarDvMallActivity;
import com.teltelix.cardv.activity.CheLiangXinXiActivity;
import com.teltelix.cardv.activity.FeatureSelectActivity;
import com.teltelix.cardv.activity.MainSlidingActivity;
import com.teltelix.cardv.activity.RecPhotoThumbNailActivity;
import com.teltelix.cardv.activity.RecResourcesActivity;
import com.teltelix.cardv.activity.RegisterCarDvActivity;
import com.teltelix.cardv.activity.SelectBrandActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.service.DownloadFileService;
import com.teltelix.cardv.stub.AppServer;
import com.teltelix.cardv.stub.DashcamServer;
import com.teltelix.cardv.utils.SlideMenu;
import com.teltelix.cardv.widget.stickygridheaders.PullToRefreshGridHeadersView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Navigation, exit, and the screens nothing else reaches. */
@RunWith(RobolectricTestRunner.class)
public class RestOfAppTest {
	/**
	 * Set only by the tests that use the dashcam; the other tests leave it null when tearDown
	 * passes it on.
	 */
	private DashcamServer dashcam;

	@After
	public void tearDown() throws Exception {
		WebPagesTest.leaveDashcam(dashcam);
	}

	/**
	 * Builds home after StandIns.appServer(), with the address moved to port 9 of the dashcam
	 * host.
	 */
	private static FeatureSelectActivity homeWithoutDashcam() throws Exception {
		StandIns.appServer();
		CarDvApplication.instance.debugIPAddress = System.getProperty("cardv.dashcam") + ":9";
		return Robolectric.buildActivity(FeatureSelectActivity.class).setup().get();
	}

	@Test
	public void navigationOffersTheInstalledMapApp() throws Exception {
		FeatureSelectActivity home = homeWithoutDashcam();
		home.findViewById(R.id.location_btn).performClick();
		// With no map app installed, the button only shows the no_map toast.
		assertEquals(home.getString(R.string.no_map), ShadowToast.getTextOfLatestToast());

		// A map app's launcher activity is added to the shadow package manager with a
		// MAIN/LAUNCHER filter. The next press finds it and offers it as the chooser's one item.
		ComponentName map = new ComponentName("com.autonavi.minimap", "com.autonavi.minimap.Main");
		ShadowPackageManager packages = shadowOf(home.getPackageManager());
		packages.addActivityIfNotPresent(map);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(map, launcher);
		home.findViewById(R.id.location_btn).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {home.getString(R.string.use_gaodemap)}, shadowOf(chooser).getItems());
		shadowOf(chooser).clickOnItem(0);
		// Choosing item 0 starts that exact component.
		assertEquals(map, shadowOf(home).getNextStartedActivity().getComponent());
	}

	@Test
	public void backTwiceOnHomeClosesEveryScreen() throws Exception {
		// Another screen is built before home, so the test can show that exiting closes it too.
		CarDvMallActivity page = Robolectric.buildActivity(CarDvMallActivity.class).setup().get();
		FeatureSelectActivity home = homeWithoutDashcam();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		StandIns.settle(100);
		assertEquals(home.getString(R.string.exit_application), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		StandIns.settle(100);
		assertTrue(home.isFinishing());
		// The second back finishes home and also the mall page, even though that page was never
		// told to leave directly.
		assertTrue(page.isFinishing());
	}

	/** Registration is a licence check, which the server stand-in refuses: nothing is stored. */
	private static void notRegistered(Activity screen, AppServer server, String code) {
		// Reads the latest toast, so the caller must wait until the refusal's toast has been
		// shown.
		assertEquals("activation code refused", ShadowToast.getTextOfLatestToast());
		// Only the last refused code is compared, so earlier refusals in the same run do not
		// matter.
		assertEquals(code, server.refused.get(server.refused.size() - 1));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		// Both keys default to the empty string here, so an absent key also passes as not stored.
		assertEquals("", prefs.getString("hdid", ""));
		assertEquals("", prefs.getString("cardv_register", ""));
	}

	@Test
	public void activationCodeIsRefused() throws Exception {
		AppServer server = StandIns.appServer();
		RegisterCarDvActivity register = Robolectric.buildActivity(RegisterCarDvActivity.class).setup().get();
		((EditText) register.findViewById(R.id.register_num)).setText("1234");
		final ImageView mark = (ImageView) register.findViewById(R.id.iv_duiorcuo);
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return mark.getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(R.drawable.error, shadowOf(mark.getBackground()).getCreatedFromResId());
		notRegistered(register, server, "1234");
	}

	@Test
	public void brandGridShowsTheSixteenBrandsAndTheirRegistrationIsRefused() throws Exception {
		AppServer server = StandIns.appServer();
		SelectBrandActivity brands = Robolectric.buildActivity(SelectBrandActivity.class).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.brand_list);
		// populateItems makes the ListView create its rows, so the children can be read without a
		// layout pass.
		shadowOf(list).populateItems();
		List<String> names = new ArrayList<String>();
		// Children 1 to 4 are read; child 0 is not. Each has four cells, whose ids are looked up
		// by name as brand_big_image1..4 and brand_bit_text1..4.
		for (int row = 1; row <= 4; row++) {
			View grid = list.getChildAt(row);
			for (int cell = 1; cell <= 4; cell++) {
				assertTrue(((ImageView) grid.findViewById(brands.getResources().getIdentifier("brand_big_image" + cell, "id",
						brands.getPackageName()))).getDrawable() != null);
				names.add(((TextView) grid.findViewById(brands.getResources().getIdentifier("brand_bit_text" + cell, "id",
						brands.getPackageName()))).getText().toString());
			}
		}
		// Sixteen distinct names show that the four rows repeat no brand. The first and last cells
		// are also checked against their string resources.
		assertEquals(16, new HashSet<String>(names).size());
		assertEquals(brands.getString(R.string.aodi), names.get(0));
		assertEquals(brands.getString(R.string.woerwo), names.get(15));
		// The first cell of row 1 is pressed and confirmed. The toast is awaited before
		// notRegistered reads it, and the code expected there is 1011.
		list.getChildAt(1).findViewById(R.id.brand_grid_col1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_positive).performClick();
		assertTrue(StandIns.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}));
		notRegistered(brands, server, "1011");
	}

	/** The download service, bound by action as the manifest declares it. */
	private static void bindDownloadService() {
		// Runs the service's onCreate and gives its onBind binder to the shadow application, so a
		// bindService to that component receives this binder.
		DownloadFileService service = Robolectric.buildService(DownloadFileService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadFileService.class), service.onBind(null));
	}

	@Test
	public void olderCameraFilesPageWithoutPhotosShowsTheDashcamsPhotoFolder() throws Exception {
		dashcam = StandIns.dashcam();
		// Cleared so the page finds no photos. The count then shows 0 with the photo unit, and the
		// tile's URI points into the dashcam's CARDV/PHOTO/ folder.
		StandIns.clearCard();
		bindDownloadService();
		RecResourcesActivity files = Robolectric.buildActivity(RecResourcesActivity.class).setup().get();
		files.findViewById(R.id.tabItemImage).performClick();
		ImageView tile = (ImageView) files.findViewById(R.id.video_titleimg);
		assertEquals("0" + files.getString(R.string.photo_unit), ((TextView) files.findViewById(R.id.photo_count)).getText().toString());
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(tile)
				.startsWith("http://" + System.getProperty("cardv.dashcam") + "/CARDV/PHOTO/_"));

		// the dashcam out of reach: no list comes, and the photos page opens empty
		CarDvApplication.instance.debugIPAddress = System.getProperty("cardv.dashcam") + ":9";
		files = Robolectric.buildActivity(RecResourcesActivity.class).setup().get();
		StandIns.settle(500);
		files.findViewById(R.id.tabItemImage).performClick();
		files.findViewById(R.id.ll_layout).performClick();
		// The photos page is started with an empty phont_list.
		assertEquals(0, ((List<?>) shadowOf(files).getNextStartedActivity().getSerializableExtra("phont_list")).size());
		StandIns.dashcam();
	}

	@Test
	public void vehicleFormLeadsToTheOlderCameraFilesPage() throws Exception {
		dashcam = StandIns.dashcam();
		StandIns.clearCard();
		// Written before the page opens. The finally block clears the card even if an assertion
		// fails, so later tests never see these files.
		File video = new File(dashcam.card(), "CARDV/MOVIE/2024_0101_120000_001A.MOV");
		File photo = new File(dashcam.card(), "CARDV/PHOTO/2024_0101_120500_002A.JPG");
		try {
			video.getParentFile().mkdirs();
			photo.getParentFile().mkdirs();
			Files.write(video.toPath(), new byte[1000]);
			Files.write(photo.toPath(), new byte[100]);
			bindDownloadService();
			CheLiangXinXiActivity form = Robolectric.buildActivity(CheLiangXinXiActivity.class).setup().get();
			// bnt_xz starts the next screen. That screen is built from the started intent and
			// polled until its grid has an adapter.
			form.findViewById(R.id.bnt_xz).performClick();
			Intent next = shadowOf(form).getNextStartedActivity();
			final RecResourcesActivity files = Robolectric.buildActivity(RecResourcesActivity.class, next).setup().get();
			assertTrue(StandIns.until(new Callable<Boolean>() {
				public Boolean call() {
					GridView grid = ((PullToRefreshGridHeadersView) files.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
					return grid.getAdapter() != null;
				}
			}));

			files.findViewById(R.id.tabItemImage).performClick();
			StandIns.settle(100);
			// Only the one JPG is counted as a photo, and opening the photos passes a one-item
			// phont_list.
			assertEquals("1" + files.getString(R.string.photo_unit),
					((TextView) files.findViewById(R.id.photo_count)).getText().toString());
			files.findViewById(R.id.ll_layout).performClick();
			Intent photos = shadowOf(files).getNextStartedActivity();
			assertEquals(RecPhotoThumbNailActivity.class.getName(), photos.getComponent().getClassName());
			assertEquals(1, ((List<?>) photos.getSerializableExtra("phont_list")).size());

			// menu_select slides the main screen away. setting then opens MainSlidingActivity with
			// the extra fragment set to 3.
			files.findViewById(R.id.menu_select).performClick();
			assertFalse(((SlideMenu) files.findViewById(R.id.slide_menu)).isMainScreenShowing());
			files.findViewById(R.id.setting).performClick();
			Intent settings = shadowOf(files).getNextStartedActivity();
			assertEquals(MainSlidingActivity.class.getName(), settings.getComponent().getClassName());
			assertEquals(3, settings.getIntExtra("fragment", 0));
		} finally {
			StandIns.clearCard();
		}
	}
}
