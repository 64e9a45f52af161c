/*
 * Tests the task SDK's launcher against a local TaskServer. update is shown to write channel, user
 * and colour into HDBaseDataStorage. Launching through ExampleHostActivity is shown to show a
 * loading dialog, then either start the activity class the server's answer names for the channel
 * or log a ClassNotFoundException for it. One server serves the whole class. Before each test the
 * TaskManager singleton is cleared by reflection, and the storage singletons are destroyed and
 * re-initialised on the application. Other test classes also use resetStores and await.
 */
package com.yd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.util.HDSPUtil;
import com.yd.example.ExampleHostActivity;
import com.yd.task.manager.TaskManager;
import com.yd.server.TaskServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The SDK runs in any host: a plain Application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskLaunchManagerTest {

    /**
     * Shared by every test in the class; domain() supplies the base URL that each launch is
     * pointed at, and requests records what the server received.
     */
    static TaskServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TaskServer(0);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test, so the server's recorded requests accumulate across the
        // tests of this class.
        server.stop();
    }

    /** The SDK's singletons outlive a test; each test starts from an empty store. */
    @Before
    public void resetStores() throws Exception {
        // and a fresh task dispatch, whose tap throttle would drop a test's first tap
        Field dispatch = TaskManager.class.getDeclaredField("instance");
        // setAccessible lets reflection write the field whatever its declared access; the null
        // target in the next call works because the field is static.
        dispatch.setAccessible(true);
        dispatch.set(null, null);
        // Destroyed before init so that init runs on fresh instances, bound to the current test's
        // application rather than a previous one.
        HDSPUtil.destroy();
        HDBaseDataStorage.destroy();
        HDDataStorage.destroy();
        HDSPUtil.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper while the request thread works, until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 1000 rounds of 10 ms sleep (at least 10 s). Each round idles the main
        // looper, so callbacks the request thread posted to it actually run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test on timeout rather than returning quietly.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void updateStoresConfigAndColourForThePresentModules() {
        // Only update is called, with no launch, so the assertions read what update alone wrote.
        new TaskLaunchManager.Builder().setMasterColor("#E5533A").build().update("luck", "u1");
        assertEquals("luck", HDBaseDataStorage.getInstance().getChannel());
        assertEquals("u1", HDBaseDataStorage.getInstance().getVirtualUserId());
        assertEquals("#E5533A", HDBaseDataStorage.getInstance().getMasterColor());
    }

    @Test
    public void launchOpensTheModuleTheServerNames() throws Exception {
        // Each row is channel, domain and the expected class name; the "/down" domain makes the
        // config request fail.
        String[][] cases = {
                {"task-list", server.domain(), "com.yd.activity.activity.home.HDTaskActivity"},
                {"simple", server.domain(), "com.yd.task.simple.SimpleLaunchManager"},
                {"sign-in", server.domain(), "com.yd.task.sign_in.module.home.activity.HomePageActivity"},
                {"bense", server.domain(), "com.yd.bense.BsLaunchManager"},
                {"luck", server.domain(), "com.yd.task.simple.luck.module.home.activity.HomePageActivity"},
                // a failed request opens the task list
                {"luck", server.domain() + "/down", "com.yd.activity.activity.home.HDTaskActivity"},
        };
        for (String[] c : cases) {
            ShadowLog.clear();
            Intent intent = new Intent().putExtra("channel", c[0]).putExtra("vuid", "u1").putExtra("domain", c[1]);
            ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class, intent).setup().get();
            // Captured before waiting so that the lambda checks this dialog, not a later one.
            final Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof com.yd.activity.dialog.LoadDialogFragment);
            await(() -> !loading.isShowing());
            // a module in the build opens its screen; an absent one is logged
            Intent started = shadowOf(host).getNextStartedActivity();
            // Passes when the started intent names the expected class, or when that module isn't
            // on the test classpath and the "YdTask" log holds exactly the ClassNotFoundException
            // message for it.
            assertTrue(c[0], started != null && started.getComponent().getClassName().equals(c[2])
                    || ShadowLog.getLogsForTag("YdTask").stream().anyMatch(log -> log.msg.equals("ClassNotFoundException: " + c[2])));
        }
        // Checked after all cases: some recorded request begins with the configure path and a
        // space, and its body carries channel "luck", vuid "u1" and a device_info object.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/task/thirdConfigure ")
                && r.contains("\"channel\":\"luck\"") && r.contains("\"vuid\":\"u1\"") && r.contains("\"device_info\":{")));
        // Values from the configure answer, which the SDK keeps in its base store after the
        // launches.
        assertEquals(5, HDBaseDataStorage.getInstance().getAdVideoErrorNum());
        assertEquals(20, HDBaseDataStorage.getInstance().getAdVideoTimeout());
    }
}
