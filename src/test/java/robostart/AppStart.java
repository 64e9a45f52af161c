package robostart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.stub.AppServer;
import com.teltelix.cardv.stub.DashcamServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a test: the start command (mvn -q test -Dtest=AppStart). It starts the stand-ins, opens the
 * launcher activity (or -Dstart.activity=FQCN), prints the visible texts of each screen, writes a PNG
 * per screen to target/start and follows startActivity() for up to -Dstart.screens screens, waiting
 * up to -Dstart.waitMs on each. The dashcam stand-in serves the folder -Dstart.card (target/card)
 * at the "cardv.dashcam" address (127.0.0.1), port 80, where the app's debug address points.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@BeforeClass
	public static void standIns() throws Exception {
		AppServer.start(new File("src/main/res/drawable"));
		new DashcamServer(System.getProperty("cardv.dashcam"), 80, new File(System.getProperty("start.card", "target/card")));
	}

	@Test
	public void start() throws Exception {
		File out = new File(System.getProperty("start.out", "target/start"));
		out.mkdirs();
		int maxScreens = Integer.getInteger("start.screens", 5);
		long waitMs = Long.getLong("start.waitMs", 5000);
		Application app = RuntimeEnvironment.getApplication();
		// the dashcam: the stand-in on this machine
		CarDvApplication.instance.debugIPAddress = System.getProperty("cardv.dashcam");
		Intent intent;
		String forced = System.getProperty("start.activity");
		if (forced != null && !forced.isEmpty()) {
			intent = new Intent().setComponent(new ComponentName(app.getPackageName(), forced));
		} else {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		}
		for (int screen = 1; intent != null && screen <= maxScreens; screen++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			Activity activity = controller.get();
			settle(1000);
			System.out.println("[screen " + screen + "] " + cls.getName());
			View decor = activity.getWindow().getDecorView();
			printTexts(decor);
			File png = new File(out, screen + "-" + cls.getSimpleName() + ".png");
			writePng(decor, png);
			System.out.println("  png: " + png.getPath());
			Intent next = null;
			for (long waited = 0; next == null && waited < waitMs; waited += 100) {
				settle(100);
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next != null) {
				System.out.println("  -> startActivity " + next);
			}
			controller.pause().stop();
			intent = next;
		}
	}

	/** Lets background replies arrive and runs the main looper through the given simulated time. */
	static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			Rect r = new Rect();
			if (text != null && text.length() > 0 && v.getGlobalVisibleRect(r)) {
				System.out.println("  text \"" + text + "\" at " + r.left + "," + r.top + " " + r.width() + "x" + r.height());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}

	static void writePng(View decor, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream os = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
	}
}
