/*
 * Runs the lucky new-year module end to end under Robolectric, against a local TaskServer whose
 * JSON state in server.lucky.state each test seeds and then checks. main() opens the host activity
 * with the server's domain, fires the mall's launch, and follows the started intent into
 * MainActivity. records() goes on from there through the record link. list() and dialog() wait
 * with await() until data from the request thread or a fragment shows up. reset() destroys every
 * singleton storage before each test, so one test's channel, user or preferences cannot carry into
 * the next.
 */
package com.yd.task.lucky.newyear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.util.HDSPUtil;
import com.yd.base.dialog.TipDialogFragment;
import com.yd.example.ExampleHostActivity;
import com.yd.server.TaskServer;
import com.yd.task.exchange.mall.activity.MallActivity;
import com.yd.task.exchange.mall.activity.MallRecordsListActivity;
import com.yd.task.exchange.mall.activity.home.HomeActivity;
import com.yd.task.lucky.newyear.helper.LuckyNewYearDataStorage;
import com.yd.task.lucky.newyear.module.dialog.ExchangeDialogFragment;
import com.yd.task.lucky.newyear.module.dialog.LuckyDialogFragment;
import com.yd.task.lucky.newyear.module.main.activity.MainActivity;
import com.yd.task.lucky.newyear.module.order.activity.OrderActivity;
import com.yd.task.lucky.newyear.module.record.activity.RecordActivity;

import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The lucky new-year module as the mall's broadcast opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LuckyNewYearTest {

    /**
     * Built fresh in reset() and stopped in stop(), so server state never outlives one test.
     */
    TaskServer server;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        server = new TaskServer(0);
        // HDSPUtil is initialised only after all four destroys, so the test works with the freshly
        // initialised instance.
        HDSPUtil.destroy();
        HDBaseDataStorage.destroy();
        HDDataStorage.destroy();
        LuckyNewYearDataStorage.getInstance().destroy();
        HDSPUtil.getInstance().init(app);
    }

    @After
    public void stop() {
        // Stopping here releases what the TaskServer holds before the next test builds another.
        server.stop();
    }

    /** Idles the main looper, its clock running (animations), while the request thread works. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds. Each sleeps 10 ms of real time for the request thread and advances
        // the looper clock 50 ms, so a wait gives up after about 3 s real and 15 s of looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The check runs once more, so a condition that became true in the last round still
        // passes, and a timeout fails here.
        assertTrue(done.getAsBoolean());
    }

    static String text(View view, int id) {
        // The cast means the id must name a TextView; an id that is absent or belongs to another
        // view fails the test.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Intent next, Class<T> started) {
        // Checks the intent's target before building it, so a wrong navigation fails as an
        // assertion rather than quietly building the expected screen. setup() then takes the
        // activity through create, start and resume.
        assertEquals(started.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(started, next).setup().get();
    }

    /** The main screen as the broadcast opens it for the host "mall"'s user. */
    MainActivity main() {
        // The first test asserts that the channel "mall" and vuid "u1" end up in
        // LuckyNewYearDataStorage, and "domain" points the module at this test's server.
        Intent host = new Intent().putExtra("channel", "mall").putExtra("vuid", "u1")
                .putExtra("domain", server.domain()).putExtra("mall", "launch");
        Robolectric.buildActivity(ExampleHostActivity.class, host).setup();
        // Drops whatever the host queued, so the next started activity read is the one the launch
        // opened.
        shadowOf(app).clearNextStartedActivities();
        com.yd.task.exchange.mall.Navigator.getInstance().launchLuckyNewYearTaskByAction(app);
        // Runs what the launch posted to the main looper, so the started intent exists by the time
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return open(shadowOf(app).getNextStartedActivity(), MainActivity.class);
    }

    /** The records as the main screen's link opens them. */
    RecordActivity records() {
        MainActivity main = main();
        main.findViewById(R.id.record_tv).performClick();
        return open(shadowOf(main).getNextStartedActivity(), RecordActivity.class);
    }

    static RecyclerView list(RecordActivity record, int rows) throws InterruptedException {
        // Takes the first fragment of the record screen and its R.id.rv list.
        final RecyclerView list = record.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        // Waits for the exact row count, so rows still loading cannot pass.
        await(() -> list.getAdapter().getItemCount() == rows);
        // Measuring and laying out creates the child views that getChildAt reads; the 2000 px
        // height fits the seven rows one test inspects.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    static ExchangeDialogFragment dialog(FragmentActivity activity) throws InterruptedException {
        return dialog(activity, ExchangeDialogFragment.class);
    }

    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) throws InterruptedException {
        // Idling first commits pending fragment transactions, so a dialog shown by a click is
        // already attached.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array, because the lambda can only capture an effectively final variable.
        final Object[] shown = new Object[1];
        await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Fragments being removed are skipped, so a dialog just dismissed is not found
                // again in place of the next one.
                if (type.isInstance(fragment) && !fragment.isRemoving()) shown[0] = fragment;
            }
            return shown[0] != null;
        });
        return type.cast(shown[0]);
    }

    @Test
    public void theMallsBroadcastConfiguresTheModuleAndOpensTheMainScreen() {
        main();
        assertEquals("mall", LuckyNewYearDataStorage.getInstance().getChannel());
        assertEquals("u1", LuckyNewYearDataStorage.getInstance().getVirtualUserId());
        assertEquals("Host user", LuckyNewYearDataStorage.getInstance().getNickName());
        // without a user id nothing opens
        new LuckyNewYearLaunchManager.Builder().build().launch(app, "mall", "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mainScreenSpinsToTheDrawnPrizeUntilNoSpinIsLeft() throws Exception {
        // One spin left, plus one piece already won; the assertions on the console cells read both
        // back.
        server.lucky.state.addProperty("number", 1);
        server.lucky.state.getAsJsonArray("records").add(JsonParser.parseString("{'product_id':'phone','name':'手机碎片','type':2,'num':1}"));
        final MainActivity main = main();
        final View root = main.getWindow().getDecorView();
        final RecyclerView console = main.findViewById(R.id.game_console_rv);
        // Waits for all 8 console cells and for the spin count, since both arrive from the server
        // after the screen opens.
        await(() -> console.getAdapter().getItemCount() == 8 && text(root, R.id.tips_tv).equals("剩余1次"));
        assertEquals("每次抽奖必中奖品", text(root, R.id.reward_tips_tv));
        assertEquals("1/8", text(root, R.id.all_number_tv));
        main.findViewById(R.id.all_right_iv_btn).performClick();
        // The right arrow moves the counter from "1/8" to "2/8".
        assertEquals("2/8", text(root, R.id.all_number_tv));
        await(() -> main.findViewById(R.id.notice_rl).getVisibility() == View.VISIBLE);
        // The flipper's adapter holds the 3 notices the server returns.
        assertEquals(3, ((AdapterViewFlipper) main.findViewById(R.id.adapter_view_flipper)).getAdapter().getCount());

        main.findViewById(R.id.lucky_btn_rl).performClick();
        LuckyDialogFragment result = dialog(main, LuckyDialogFragment.class);
        assertEquals("恭喜获得", text(result.getView(), R.id.title_tv));
        assertEquals(" 50积分 ", text(result.getView(), R.id.name_tv));
        assertEquals("奖品已放入我的奖品", text(result.getView(), R.id.tips_tv));
        // the console's light stopped on the prize drawn
        console.measure(0, 0);
        console.layout(0, 0, 1080, 1000);
        // Cell 3, the drawn prize, is highlighted and cell 0 stays white, so the colours show
        // where the light stopped.
        assertEquals(0xFFFFD54F, ((ColorDrawable) console.getChildAt(3).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) console.getChildAt(0).getBackground()).getColor());
        // a piece won before counts on the console
        assertEquals("手机碎片 1/10", text(console.getChildAt(2), R.id.name_tv));
        result.getView().findViewById(R.id.submit_btn).performClick();
        await(() -> text(root, R.id.tips_tv).equals("剩余0次"));
        // The prize is credited only after its dialog is submitted, and the server's integral then
        // reads 350.
        assertEquals(350, server.lucky.state.get("integral").getAsInt());
        // no spin left: the server's refusal
        main.findViewById(R.id.lucky_btn_rl).performClick();
        assertEquals("抽奖次数已用完", text(dialog(main).getView(), R.id.desc_tv));
        // Dismissing marks this dialog as removing, so the next dialog() call finds the rule
        // dialog instead.
        dialog(main).dismiss();

        main.findViewById(R.id.rule_tv).performClick();
        assertEquals("每次抽奖必中奖品，集齐碎片兑换实物。", text(dialog(main).getView(), R.id.desc_tv).trim());
        main.findViewById(R.id.record_tv).performClick();
        assertEquals(RecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsExchangeAPrizeAndSendAPhysicalOnesAddress() throws Exception {
        final RecordActivity record = records();
        final View root = record.getWindow().getDecorView();
        // Waits until the header has both its views and the server's values, because it fills in
        // asynchronously.
        await(() -> root.findViewById(R.id.money_tv) != null && text(root, R.id.money_tv).equals("12345") && text(root, R.id.reward_tv).equals("300"));
        assertEquals("10000金币=1元", text(root, R.id.rate_tv));
        // 12345 coins at 10000 coins per yuan is 1.2345, shown to two decimals as 1.23.
        assertEquals("约1.23元", text(root, R.id.money_unit_tv));
        final RecyclerView list = list(record, 2);
        assertEquals("去兑换 ＞", text(list.getChildAt(0), R.id.order_status_tv));

        // coins: exchanged at once
        list.getChildAt(0).performClick();
        ExchangeDialogFragment tip = dialog(record);
        assertEquals("金币已到账", text(tip.getView(), R.id.desc_tv));
        tip.dismiss();
        // The coin prize adds 500: the balance goes from 12345 to 12845.
        assertEquals(12845, server.lucky.state.get("balance").getAsInt());
        await(() -> text(list.getChildAt(0), R.id.order_status_tv).equals("已兑换"));
        // a physical prize: exchanged, then its address
        list.getChildAt(1).performClick();
        dialog(record).dismiss();
        // The rows rebind after the exchange, so they are laid out again before being read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        await(() -> text(list.getChildAt(1), R.id.order_status_tv).equals("填写收货信息 ＞"));
        list.getChildAt(1).performClick();
        Intent form = shadowOf(record).getNextStartedActivity();
        final OrderActivity order = open(form, OrderActivity.class);
        assertEquals("保温杯", text(order.getWindow().getDecorView(), R.id.name_tv));
        order.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        // Each field gets distinct, non-empty text built from its id, which passes the check that
        // rejected the empty form.
        int[] fields = {R.id.name_et, R.id.phone_et, R.id.address_et, R.id.detail_address_et};
        for (int field : fields) {
            ((EditText) order.findViewById(field)).setText("x" + field);
        }
        order.findViewById(R.id.submit_btn).performClick();
        await(order::isFinishing);
        // The form finishes with result code 217, which the record screen is handed back below.
        assertEquals(217, shadowOf(order).getResultCode());
        // Submitting the address sets the physical prize's record, at index 1, to status 1 on the
        // server.
        assertEquals(1, server.lucky.state.getAsJsonArray("records").get(1).getAsJsonObject().get("status").getAsInt());
        // the list reloads when the form returns
        shadowOf(record).receiveResult(form, 217, null);
        await(() -> {
            // Laid out again on every poll, because the reload rebinds the rows.
            list.layout(0, 0, 1080, 2000);
            return text(list.getChildAt(1), R.id.order_status_tv).equals("待发货");
        });
    }

    @Test
    public void mallLinksOpenTheExchangeMallsScreens() throws Exception {
        final MainActivity main = main();
        // The first link starts from the main activity, the second from the application context.
        Navigator.getInstance().navigateToMallActivity(main);
        assertEquals(MallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Navigator.getInstance().navigateToMallRecordsListActivity(app);
        assertEquals(MallRecordsListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the records' points button: the mall's home through its broadcast
        final RecordActivity record = records();
        await(() -> record.findViewById(R.id.reward_tv) != null && text(record.getWindow().getDecorView(), R.id.reward_tv).equals("300"));
        record.findViewById(R.id.reward_btn).performClick();
        // Runs the broadcast the button sent, so the mall's home screen has been started before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordRowsShowEachTypeAndStatusAndCopyTheOrderNumber() throws Exception {
        // Five rows are added to the two records the server already holds, which is why list()
        // waits for 7 rows and these rows sit at indices 2 to 6.
        String[] rows = {"{'name':'手机碎片','type':2,'num':3,'status':1}", "{'name':'50积分','type':1,'num':50,'status':1}",
                "{'name':'耳机','type':4,'status':1}", "{'name':'音箱','type':4,'status':2}",
                "{'name':'台灯','type':4,'status':2,'order_id':'SF123','express':'顺丰'}"};
        for (String row : rows) {
            server.lucky.state.getAsJsonArray("records").add(JsonParser.parseString(row));
        }
        RecordActivity record = records();
        RecyclerView list = list(record, 7);
        assertEquals("手机碎片 ×3", text(list.getChildAt(2), R.id.name_tv));
        // Piece rows show a count in their name and hide the status view.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.order_status_tv).getVisibility());
        assertEquals("+ 50", text(list.getChildAt(3), R.id.order_status_tv));
        assertEquals("待发货", text(list.getChildAt(4), R.id.order_status_tv));
        assertEquals("订单配送中", text(list.getChildAt(5), R.id.order_status_tv));
        assertEquals("查看订单号 ＞", text(list.getChildAt(6), R.id.order_status_tv));
        list.getChildAt(6).performClick();
        TipDialogFragment tip = dialog(record, TipDialogFragment.class);
        // The dialog shows the order id and the courier joined by a space, but its button copies
        // only the order id.
        assertEquals("SF123 顺丰", text(tip.getView(), R.id.tv_desc));
        tip.getView().findViewById(R.id.btn_submit).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void recordHeaderShowsPointsAloneForType3AndNothingForType4() throws Exception {
        // With type 3 the header keeps the points and has no money view.
        server.lucky.state.addProperty("type", 3);
        final RecordActivity points = records();
        await(() -> points.findViewById(R.id.reward_tv) != null && text(points.getWindow().getDecorView(), R.id.reward_tv).equals("300"));
        assertNull(points.findViewById(R.id.money_tv));
        // records() opens a new main screen, so the changed type is loaded again.
        server.lucky.state.addProperty("type", 4);
        final RecordActivity none = records();
        await(() -> none.findViewById(R.id.collapsing_toolbar_layout).getVisibility() == View.GONE);
        assertNull(none.findViewById(R.id.reward_tv));
    }
}
