package com.yd.task.exchange.mall;

import static com.yd.activity.TaskLaunchManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.util.HDSPUtil;
import com.yd.base.base.BaseAdapter;
import com.yd.base.callback.event.TaskIntentBroadcastReceiver;
import com.yd.example.ExampleHostActivity;
import com.yd.server.TaskServer;
import com.yd.task.exchange.mall.activity.home.HomeActivity;
import com.yd.task.exchange.mall.activity.seckill.SecKillActivity;
import com.yd.task.exchange.mall.helper.ExchangeDataStorage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The exchange mall as a host runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExchangeMallTest {

    static TaskServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TaskServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetStores() {
        HDSPUtil.destroy();
        HDBaseDataStorage.destroy();
        HDDataStorage.destroy();
        com.yd.base.helper.HDBaseDataStorage.getInstance().destroy();
        ExchangeDataStorage.getInstance().destroy();
        HDSPUtil.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The example host with extra "mall"; returns the activity it starts, created and shown. */
    static <T extends Activity> T host(String mall, Class<T> started) {
        Intent intent = new Intent().putExtra("channel", "mall").putExtra("vuid", "u1")
                .putExtra("domain", server.domain()).putExtra("mall", mall);
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class, intent).setup().get();
        return open(host, started);
    }

    /** Builds the activity that from started last. */
    static <T extends Activity> T open(Activity from, Class<T> started) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(started.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(started, next).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBalanceAndSectionsByType() throws Exception {
        final HomeActivity home = host("launch", HomeActivity.class);
        final RecyclerView list = home.findViewById(R.id.rv);
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("1000", text(home, R.id.currency_tv));
        assertEquals("金币", text(home, R.id.currency_name_tv));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // the seckill strip counts down, each section's "more" opens its screen
        View seckill = list.getLayoutManager().findViewByPosition(0);
        assertTrue(((TextView) seckill.findViewById(R.id.desc_tv)).getText().toString().contains("01:00:00"));
        seckill.findViewById(R.id.more_tv).performClick();
        open(home, SecKillActivity.class);
        // the physical goods' grid takes the next page at the list's end
        final RecyclerView entities = list.getLayoutManager().findViewByPosition(2).findViewById(R.id.rv);
        assertEquals(2, ((BaseAdapter) entities.getAdapter()).getDataCount());
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 10000);
        await(() -> ((BaseAdapter) entities.getAdapter()).getDataCount() == 3);
        // the Navigator's broadcast opens the home too
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TaskIntentBroadcastReceiver.ACTION_LAUNCH_MALL)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("mvMtLvN.{4J6", "mall").putExtra("U3>9;dqWaQDf", "u1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
