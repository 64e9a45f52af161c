package robostart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.example.ExampleHostActivity;
import com.yd.server.TaskServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the task server stand-in and the SDK's example host for -Dsdk.channel (the
 * server's config.json picks the module per channel) and -Dsdk.vuid (-Dsdk.module=deep: the
 * deep-link app tasks), then prints what each screen shows, writes a PNG of each into target/start
 * and follows started activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkStart {

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        out.mkdirs();
        TaskServer server = new TaskServer(Integer.getInteger("sdk.port", 0));
        System.out.println("task server on " + server.domain());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity.class)
                .putExtra("channel", System.getProperty("sdk.channel", "luck"))
                .putExtra("vuid", System.getProperty("sdk.vuid", "demo-user"))
                .putExtra("domain", server.domain())
                .putExtra("module", System.getProperty("sdk.module"))
                .putExtra("mall", System.getProperty("sdk.mall"));
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("[screen " + screen + "] " + cls.getName());
            printTexts(activity.getWindow().getDecorView());
            if (dialog != null) {
                System.out.println("  dialog " + dialog.getClass().getName() + (dialog.isShowing() ? " showing" : " shown and dismissed"));
            }
            File png = new File(out, screen + "-" + cls.getSimpleName() + ".png");
            writePng(activity.getWindow().getDecorView(), png);
            System.out.println("  png: " + png.getPath());
            Intent next = null;
            for (int i = 0; i < 300 && next == null && (dialog == null || dialog.isShowing() || i < 50); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                next = shadowOf(activity).getNextStartedActivity();
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YdTask")) {
                System.out.println("  log: " + item.msg);
            }
            ShadowLog.clear();
            if (next != null) {
                System.out.println("  -> startActivity " + next);
            }
            controller.pause().stop();
            intent = next;
        }
        System.out.println("requests: " + server.requests.size());
        server.stop();
    }

    static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            Rect r = new Rect();
            if (text != null && text.length() > 0 && v.getGlobalVisibleRect(r)) {
                System.out.println("  text \"" + text + "\" at " + r.left + "," + r.top + " " + r.width() + "x" + r.height());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }

    static void writePng(View decor, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
