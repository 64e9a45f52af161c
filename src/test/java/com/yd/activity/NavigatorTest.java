/*
 * Checks how the task centre is entered: HDLaunchManager's launch methods,
 * Navigator.navigateToMainActivity for each host type, Navigator as a broadcast receiver, and
 * Navigator's ad and activity screens. Each test reads the intents and broadcasts that Robolectric
 * records. reset clears the stores through TaskLaunchManagerTest before every test and keeps the
 * application, whose started activities are consumed one at a time, most recent first. For types
 * 12, 14 and 15, the test expects broadcasts rather than started activities; once the looper is
 * idled, the receivers registered in the manifest open the modules' home pages.
 */
package com.yd.activity;

import static com.yd.task.cpc.DeepLinkTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.yd.activity.pojo.deal.DealResultPoJo;
import com.yd.base.callback.event.TaskIntentBroadcastReceiver;
import com.yd.base.third.pojo.NavigatorPoJo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The task centre's ways in: HDLaunchManager and com.yd.activity.Navigator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavigatorTest {

    Application app;

    @Before
    public void reset() throws Exception {
        new TaskLaunchManagerTest().resetStores();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns null when nothing more was started, so a test can assert that a call opened no
     * screen.
     */
    String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theLaunchManagerOpensTheTaskCentreAndItsFragment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HDLaunchManager manager = new HDLaunchManager.Builder().setMasterColor("#E5533A").setDebug(true).build();
        String centre = "com.yd.activity.activity.home.HDTaskActivity";
        manager.launch(host, "centre", "u1");
        assertEquals(centre, shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        manager.launchBus(host, "centre", "u1");
        assertEquals(centre, shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // An empty user id makes launchMoney start nothing, while "u1" opens the centre.
        manager.launchMoney(host, "centre", "");
        assertNull(shadowOf(host).getNextStartedActivity());
        manager.launchMoney(host, "centre", "u1");
        assertEquals(centre, shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Identical arguments must give back the very same fragment instance.
        assertSame(manager.getTaskFragment(host, "centre", "u1"), manager.getTaskFragment(host, "centre", "u1"));
    }

    @Test
    public void theHostsTypeNamesTheScreen() {
        String[] screens = {null, "com.yd.activity.activity.home.HDTaskActivity", "com.yd.activity.activity.IdiomActivity",
                "com.yd.activity.activity.LuckDrawActivity"};
        for (int type = 1; type <= 8; type++) {
            Navigator.getInstance().navigateToMainActivity(app, pojo(type));
            // Types 1 to 6 cycle through three screens: type 5 gives (5-1)%3+1 = 2, which is
            // IdiomActivity. Types 7 and 8 map straight to index 2 and index 3. Index 0 is never
            // chosen.
            assertEquals("type " + type, screens[type == 7 ? 2 : type == 8 ? 3 : (type - 1) % 3 + 1], started());
        }
        NavigatorPoJo web = pojo(9);
        // Type 9 opens WebActivity with the URL the pojo carries.
        web.setUrl("https://example.org/");
        Navigator.getInstance().navigateToMainActivity(app, web);
        assertEquals("com.yd.task.simple.luck.module.web.WebActivity", started());
        // The log is cleared first, so the check sees only type 10, which logs the channel and
        // user joined as "centre_u2".
        ShadowLog.clear();
        Navigator.getInstance().navigateToMainActivity(app, pojo(10));
        assertTrue(ShadowLog.getLogsForTag("YdTask").stream().anyMatch(log -> log.msg.equals("TaoQu games for centre_u2")));
        for (int type : new int[]{12, 14, 15}) {
            // These types send broadcasts instead: 12, 14 and 15 give the new-year, sign-in and
            // luck actions, in that order.
            Navigator.getInstance().navigateToMainActivity(app, pojo(type));
        }
        List<String> actions = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            actions.add(broadcast.getAction());
        }
        assertEquals("[" + TaskIntentBroadcastReceiver.ACTION_LAUNCH_LUCKY_NEW_YEAR + ", " + TaskIntentBroadcastReceiver.ACTION_LAUNCH_SIGN_IN
                + ", " + TaskIntentBroadcastReceiver.ACTION_LAUNCH_LUCK + "]", actions.toString());
        // the modules' receivers (manifest) open their home pages
        idle(100);
        // Started activities are consumed most recent first, so the home pages come back in the
        // reverse of the broadcast order.
        assertEquals("com.yd.task.simple.luck.module.home.activity.HomePageActivity", started());
        assertEquals("com.yd.task.sign_in.module.home.activity.HomePageActivity", started());
        assertEquals("com.yd.task.lucky.newyear.module.main.activity.MainActivity", started());
        // The luck module stored the channel that the broadcast carried.
        assertEquals("centre", com.yd.task.simple.luck.helper.LuckDataStorage.getInstance().getChannel());
    }

    static NavigatorPoJo pojo(int type) {
        NavigatorPoJo pojo = new NavigatorPoJo();
        pojo.setChannel("centre");
        pojo.setUserId("u2");
        pojo.setMasterColor("#E5533A");
        pojo.setType(type);
        return pojo;
    }

    @Test
    public void theReceiverOpensTheScreenItsBroadcastAsksFor() {
        Navigator receiver = new Navigator();
        receiver.onReceive(app, new Intent(TaskIntentBroadcastReceiver.ACTION_LAUNCH_TASK_BACK_FLOW)
                .putExtra("mvMtLvN.{4J6", "centre").putExtra("U3>9;dqWaQDf", "u3").putExtra("ViL4%rEk?Z2e", 3));
        assertEquals("com.yd.activity.activity.LuckDrawActivity", started());
        receiver.onReceive(app, new Intent(TaskIntentBroadcastReceiver.ACTION_LAUNCH_TASK_DEAL)
                .putExtra("u3QY$4LLf$qH", 3).putExtra("EhCp[ja]cCF78t", "120").putExtra("ARRmK6%B^Ae4Ho", "1.2"));
        Intent deal = shadowOf(app).getNextStartedActivity();
        assertEquals("com.yd.activity.activity.DealActivity", deal.getComponent().getClassName());
        assertEquals(3, deal.getIntExtra("u3QY$4LLf$qH", 0));
        assertEquals("120", deal.getStringExtra("EhCp[ja]cCF78t"));
        receiver.onReceive(app, new Intent(TaskIntentBroadcastReceiver.ACTION_LAUNCH_TASK_ALI_PAY)
                .putExtra("3TzKwfw*k;j9", "prize-1").putExtra("3REnKrK@oT2?", "2").putExtra("nNn;Dc>AwD24", "5元现金"));
        Intent aliPay = shadowOf(app).getNextStartedActivity();
        assertEquals("com.yd.activity.activity.AliPayDealActivity", aliPay.getComponent().getClassName());
        DealResultPoJo won = (DealResultPoJo) aliPay.getSerializableExtra("PQdP4n3VWK?@Ys");
        assertEquals("prize-1 2 5元现金 2", won.drawMoneyId + " " + won.stage + " " + won.rewardDesc + " " + won.payWay);
        receiver.onReceive(app, new Intent(TaskIntentBroadcastReceiver.ACTION_LAUNCH_TASK)
                .putExtra("mvMtLvN.{4J6", "centre").putExtra("U3>9;dqWaQDf", "u3"));
        assertEquals("com.yd.activity.activity.home.HDTaskActivity", started());
    }

    @Test
    public void theAdAndActivityScreensOpenTheTzWallOnlyWithItsSdk() {
        Navigator navigator = Navigator.getInstance();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        navigator.navigateToTzDownload(host);
        // The Tz download screen starts nothing in this test.
        assertNull(shadowOf(host).getNextStartedActivity());
        navigator.navigateToSplash(host, "splash-1");
        navigator.navigateToTopN((android.content.Context) host);
        navigator.navigateToDrink((android.content.Context) host);
        navigator.navigateToWalk((android.content.Context) host);
        // The four screens come back in reverse order, because the most recent start is consumed
        // first.
        for (String screen : new String[]{"WalkActivity", "DrinkActivity", "TopNActivity", "SplashActivity"}) {
            assertEquals(screen, shadowOf(host).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        navigator.navigateToNativeDialog(host.getSupportFragmentManager(), "native-1");
        // The dialog is built through the fragment manager, so the looper must run before the ad
        // container can hold its one child view.
        idle(100);
        ViewGroup ad = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.yd.task.simple.luck.R.id.ad_ll);
        assertEquals(1, ad.getChildCount());
    }
}
