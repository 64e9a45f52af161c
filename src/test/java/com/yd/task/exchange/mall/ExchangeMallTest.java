/*
 * Runs the exchange mall as the example host launches it, against a TaskServer that is rebuilt for
 * each test, so its mall and lucky state starts from its defaults. Helpers build the host with a
 * "mall" extra, build the next activity from the intent the last one started, find dialog
 * fragments, and lay out list rows so that they can be clicked. The tests cover the home sections,
 * detail exchanges, the order form with its region picker and payments, my orders, coupons,
 * records, the embedded sections and the WeChat result. Assertions check both the screens' text
 * and the server's state, such as the balance, stock, coupon and order fields.
 */
package com.yd.task.exchange.mall;

import static com.yd.activity.TaskLaunchManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.util.HDSPUtil;
import com.yd.base.base.BaseAdapter;
import com.yd.base.callback.event.TaskIntentBroadcastReceiver;
import com.yd.example.ExampleHostActivity;
import com.yd.server.TaskServer;
import com.yd.task.exchange.mall.activity.MallActivity;
import com.yd.task.exchange.mall.activity.MallDetailActivity;
import com.yd.task.exchange.mall.activity.PicActivity;
import com.yd.task.exchange.mall.activity.home.HomeActivity;
import com.yd.task.exchange.mall.activity.MallDetailListActivity;
import com.yd.task.exchange.mall.activity.MallRecordsListActivity;
import com.yd.task.exchange.mall.activity.coupon.CouponDetailActivity;
import com.yd.task.exchange.mall.activity.order.CouponListActivity;
import com.yd.task.exchange.mall.activity.order.OrderDetailActivity;
import com.yd.task.exchange.mall.dialog.ExchangeTipCustomDialogFragment;
import com.yd.task.exchange.mall.pojo.external.lucky.NoticePoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.yd.task.exchange.mall.activity.order.OrderActivity;
import com.yd.task.exchange.mall.activity.order.PayResultActivity;
import com.yd.task.exchange.mall.activity.order.dialog.AddressDialogFragment;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yd.base.util.gson.GsonUtils;
import com.yd.task.manager.module.pay.pojo.PayResultPoJo;
import com.yd.task.manager.module.pay.pojo.PaymentRespInfoPoJo;
import com.yd.task.exchange.mall.activity.order.adapter.holder.ProductViewHolder;
import com.yd.task.exchange.mall.dialog.ExchangeHelpDialogFragment;
import com.yd.task.exchange.mall.dialog.ExchangeRuleDialogFragment;
import com.yd.task.exchange.mall.dialog.ExchangeTipDialogFragment;
import com.yd.task.exchange.mall.activity.seckill.SecKillActivity;
import com.yd.task.exchange.mall.helper.ExchangeDataStorage;

import org.junit.After;
import org.junit.Before;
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

    /** Each test starts from the server's own data and empty stores. */
    @Before
    public void reset() throws Exception {
        // A new server per test, so a previous test's orders or changed balance never leak in.
        server = new TaskServer(0);
        HDSPUtil.destroy();
        HDBaseDataStorage.destroy();
        HDDataStorage.destroy();
        // A second HDBaseDataStorage from the base package, reset through its instance rather than
        // a static method.
        com.yd.base.helper.HDBaseDataStorage.getInstance().destroy();
        ExchangeDataStorage.getInstance().destroy();
        HDSPUtil.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // Stops the server built for this test.
        server.stop();
    }

    /** The example host with extra "mall"; returns the activity it starts, created and shown. */
    static <T extends Activity> T host(String mall, Class<T> started) {
        Intent intent = new Intent().putExtra("channel", "mall").putExtra("vuid", "u1")
                .putExtra("domain", server.domain()).putExtra("mall", mall);
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class, intent).setup().get();
        // The host only starts the activity; open then builds it.
        return open(host, started);
    }

    /** Builds the activity that from started last. */
    static <T extends Activity> T open(Activity from, Class<T> started) {
        // Reuses the started intent so that the new activity receives the same extras its opener
        // put in.
        return Robolectric.buildActivity(started, next(from, started)).setup().get();
    }

    static Intent next(Activity from, Class<?> started) {
        // Takes the intent out of the queue, so a second call sees the next one; null here fails
        // on getComponent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(started.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The dialog fragment of that class that the activity shows. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Runs pending fragment transactions first, so a dialog just shown is already in the
        // fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test when no fragment of that type is showing.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(Activity activity, int id) {
        // Searches the activity's whole window, decor view included.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBalanceAndSectionsByType() throws Exception {
        final HomeActivity home = host("launch", HomeActivity.class);
        final RecyclerView list = home.findViewById(R.id.rv);
        // The home list shows four sections once the server has answered.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("1000", text(home, R.id.currency_tv));
        assertEquals("金币", text(home, R.id.currency_name_tv));
        // Without measure and layout the RecyclerView has no child views, and findViewByPosition
        // returns null; a 5000 px height lays out every section.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // the seckill strip counts down, each section's "more" opens its screen
        View seckill = list.getLayoutManager().findViewByPosition(0);
        assertTrue(((TextView) seckill.findViewById(R.id.desc_tv)).getText().toString().contains("01:00:00"));
        seckill.findViewById(R.id.more_tv).performClick();
        // The "more" click started SecKillActivity, which is built here from that intent.
        final SecKillActivity secKill = open(home, SecKillActivity.class);
        final RecyclerView secKillRows = secKill.findViewById(R.id.rv);
        await(() -> ((BaseAdapter) secKillRows.getAdapter()).getDataCount() == 1);
        assertEquals("立即兑换", text(row(secKillRows, 0), R.id.submit_btn));
        // the physical goods' grid takes the next page at the list's end
        final RecyclerView entities = list.getLayoutManager().findViewByPosition(2).findViewById(R.id.rv);
        // The first page of physical goods holds two products.
        assertEquals(2, ((BaseAdapter) entities.getAdapter()).getDataCount());
        // prices by config type: points and money for physical goods, points alone in the strip
        assertEquals("200金币+￥9.90", text(((RecyclerView) entities).getLayoutManager().findViewByPosition(0), R.id.integral_tv));
        assertEquals("市场价：￥59", text(((RecyclerView) entities).getLayoutManager().findViewByPosition(0), R.id.native_integral_tv));
        // The second product has no market price, so the text stays empty.
        assertEquals("", text(((RecyclerView) entities).getLayoutManager().findViewByPosition(1), R.id.native_integral_tv));
        assertEquals("100金币", text(((RecyclerView) seckill.findViewById(R.id.rv)).getLayoutManager().findViewByPosition(0), R.id.integral_tv));
        // Shrinking the list and then scrolling far past its end brings the grid's last row into
        // view, which loads the next page; the count rises from 2 to 3.
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 10000);
        await(() -> ((BaseAdapter) entities.getAdapter()).getDataCount() == 3);
        broadcast(TaskIntentBroadcastReceiver.ACTION_LAUNCH_MALL, HomeActivity.class);

        // the older home: its page of products and its links
        MallActivity older = Robolectric.buildActivity(MallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallActivity.class)).setup().get();
        final RecyclerView products = older.findViewById(R.id.list_rv);
        await(() -> products.getAdapter().getItemCount() == 4);
        assertEquals("保温杯", text(row(products, 2), R.id.title_tv));
        assertEquals("兑换记录", text(older, R.id.record_tv));
        assertEquals("兑换明细", text(older, R.id.detail_tv));
        // titleTextView() is the activity's own title view.
        assertEquals("兑换商城", older.titleTextView().getText().toString());
    }

    /** The Navigator's broadcast (from the application's context) opens that screen. */
    static void broadcast(String action, Class<?> started) {
        // setPackage keeps the broadcast within this app. The extras carry the values "mall", "u1"
        // and "p1" under the keys the receiver reads.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("mvMtLvN.{4J6", "mall").putExtra("U3>9;dqWaQDf", "u1").putExtra("M$DU2eJu9[XV", "p1"));
        // Delivers the broadcast to the receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the screen from the application's context, so the started intent is
        // queued on the application's shadow.
        assertEquals(started.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailExchangesVirtualGoodsForACodeAndSendsPhysicalOnesToTheOrder() throws Exception {
        final MallDetailActivity detail = host("p1", MallDetailActivity.class);
        final Button submit = detail.findViewById(R.id.submit_btn);
        // The exchange button is enabled once the product detail has loaded.
        await(submit::isEnabled);
        assertEquals("话费10元", text(detail, R.id.name_tv));
        assertEquals("1000", text(detail, R.id.balance_tv));
        detail.findViewById(R.id.pic_iv).performClick();
        open(detail, PicActivity.class);
        detail.findViewById(R.id.rule_tv).performClick();
        // The rule dialog is closed so that the next dialog lookup can't find it.
        dialog(detail, ExchangeRuleDialogFragment.class).dismiss();

        submit.performClick();
        // The confirmation tip for the exchange; its right button confirms.
        final View tip = dialog(detail, ExchangeTipDialogFragment.class).getView();
        assertTrue(((TextView) tip.findViewById(R.id.desc_tv)).getText().toString().startsWith("该商品消耗100"));
        tip.findViewById(R.id.right_btn).performClick();
        // The same dialog is rewritten with the code after the exchange succeeds.
        await(() -> ((TextView) tip.findViewById(R.id.desc_tv)).getText().toString().equals("兑换码: CARD-10"));
        // 1000 points less the product's 100 leaves 900.
        assertEquals(900, server.mall.balance());

        // goods without a code open their page
        final MallDetailActivity page = host("p2", MallDetailActivity.class);
        final Button open = page.findViewById(R.id.submit_btn);
        await(open::isEnabled);
        // cancelled before the reply: nothing opens
        open.performClick();
        final View cancelled = dialog(page, ExchangeTipDialogFragment.class).getView();
        cancelled.findViewById(R.id.right_btn).performClick();
        // Cancel follows the confirm at once, before the answer; re-enabling the right button
        // marks that the reply arrived, and nothing is started.
        cancelled.findViewById(R.id.left_btn).performClick();
        await(cancelled.findViewById(R.id.right_btn)::isEnabled);
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        open.performClick();
        dialog(page, ExchangeTipDialogFragment.class).getView().findViewById(R.id.right_btn).performClick();
        // peek leaves the intent in the queue for the getNextStartedActivity below.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The product's landing link goes out as the data of the started intent.
        assertEquals("http://127.0.0.1/landing", shadowOf(page).getNextStartedActivity().getDataString());

        broadcast(TaskIntentBroadcastReceiver.ACTION_LAUNCH_PRODUCT_DETAIL, MallDetailActivity.class);
        MallDetailActivity entity = host("p3", MallDetailActivity.class);
        final Button order = entity.findViewById(R.id.submit_btn);
        await(order::isEnabled);
        order.performClick();
        // The detail of product "p3" starts the order form, with that product as a serializable
        // extra.
        assertEquals("p3", ((ProductPoJo) next(entity, OrderActivity.class)
                .getSerializableExtra("A6fNQ6*Koz&M")).getId());
    }

    /** The order form for a product, reached from its detail screen, filled in with a region of Xinjiang. */
    static OrderActivity order(String product) throws Exception {
        MallDetailActivity detail = host(product, MallDetailActivity.class);
        final Button submit = detail.findViewById(R.id.submit_btn);
        await(submit::isEnabled);
        submit.performClick();
        final OrderActivity order = open(detail, OrderActivity.class);
        ((TextView) order.findViewById(R.id.name_et)).setText("张三");
        ((TextView) order.findViewById(R.id.phone_et)).setText("13800000000");
        ((TextView) order.findViewById(R.id.address_et)).setText("幸福路1号");
        // The region row becomes clickable only after the order screen has attached its listener,
        // so the test waits for it.
        await(() -> order.findViewById(R.id.region_fl).hasOnClickListeners());
        order.findViewById(R.id.region_fl).performClick();
        View picker = dialog(order, AddressDialogFragment.class).getView();
        // Each tap fills the next list: province at position 1, then city and county at position
        // 0, which gives the region text below.
        for (int list : new int[]{R.id.province_rv, R.id.city_rv, R.id.county_rv}) {
            RecyclerView rows = picker.findViewById(list);
            rows.measure(0, 0);
            // Each list is laid out so that its holders exist before the tap.
            rows.layout(0, 0, 300, 1000);
            rows.findViewHolderForAdapterPosition(rows == picker.findViewById(R.id.province_rv) ? 1 : 0).itemView.performClick();
        }
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区", text(order, R.id.region_tv));
        return order;
    }

    @Test
    public void pointsOnlyOrderEndsInTheResultAndAPaidOneGoesThroughAlipay() throws Exception {
        OrderActivity points = order("p4");
        // The unit string is removed so the check doesn't depend on its value.
        assertEquals("实付: 300", text(points, R.id.money_tv).replace(ExchangeDataStorage.getInstance().getUnit(), ""));
        points.findViewById(R.id.submit_btn).performClick();
        final View tip = dialog(points, ExchangeTipDialogFragment.class).getView();
        tip.findViewById(R.id.right_btn).performClick();
        await(() -> shadowOf(points).peekNextStartedActivity() != null);
        // The result screen receives the payment result as a parcelable extra.
        PaymentRespInfoPoJo done = next(points, PayResultActivity.class).getParcelableExtra("A,8ygY.Di7Bb");
        assertTrue(done.isSuccess());
        // The points-only order takes 300 of the 1000 points, leaving 700.
        assertEquals(700, server.mall.balance());
        // The order is stored as "o1", with the chosen region in its city field.
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区", server.mall.order("o1").get("city").getAsString());

        // points and money, freight by region, a coupon, Alipay (its stand-in answers unpaid)
        final OrderActivity paid = order("p3");
        // The payable amount appears after the freight for the region is loaded.
        await(() -> text(paid, R.id.money_tv).equals("实付金额: ¥29.90"));
        assertEquals("提交订单", text(paid, R.id.submit_btn));
        paid.findViewById(R.id.coupon_item_rl).performClick();
        CouponListActivity coupons = open(paid, CouponListActivity.class);
        final RecyclerView rows = coupons.findViewById(R.id.rv);
        await(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The coupon list's result intent is handed back to the order form under request code 217,
        // as when the user comes back from the list.
        shadowOf(paid).receiveResult(new Intent(paid, CouponListActivity.class), 217, shadowOf(coupons).getResultIntent());
        // The chosen coupon takes 5.00 off, from 29.90 down to 24.90.
        assertEquals("实付金额: ¥24.90", text(paid, R.id.money_tv));
        paid.findViewById(R.id.alipay_item_rl).performClick();
        paid.findViewById(R.id.submit_btn).performClick();
        await(() -> shadowOf(paid).peekNextStartedActivity() != null);
        PaymentRespInfoPoJo unpaid = next(paid, PayResultActivity.class).getParcelableExtra("A,8ygY.Di7Bb");
        // The payment answers unpaid, so the result screen gets a failed result.
        assertEquals(false, unpaid.isSuccess());
        await(() -> server.requests.stream().anyMatch(r -> r.startsWith("/mall/exchange/alipaysubmit")));
        // The order "o2" stays pending, with pay status 1.
        assertEquals(1, server.mall.order("o2").get("pay_status").getAsInt());
        // paid partly in money: the points, the stock and the coupon are taken, the order keeps what it cost
        assertEquals(500, server.mall.balance());
        // The product at index 2 has one less in stock, 4 instead of the 5 checked after the
        // cancel.
        assertEquals(4, server.mall.state.getAsJsonArray("products").get(2).getAsJsonObject().get("stock").getAsInt());
        // The used coupon has status 1; after the cancel it goes back to 0.
        assertEquals(1, server.mall.state.getAsJsonArray("coupons").get(0).getAsJsonObject().get("status").getAsInt());
        // A standalone holder is built from the stored order's JSON, so it shows what the order
        // cost.
        ProductViewHolder row = new ProductViewHolder(LayoutInflater.from(paid).inflate(R.layout.exchange_item_order_product, null));
        row.setData(GsonUtils.jsonToObject(server.mall.order("o2").toString(), ProductPoJo.class), null);
        assertEquals("实付¥24.90", text(row.itemView, R.id.status_tv));

        // cancelled in my orders, the order gives back its points, its stock and its coupon
        OrderDetailActivity mine = myOrders(host("launch", HomeActivity.class));
        // Row 0 of the first tab holds the pending order; its use button asks to cancel it.
        row(lists(mine, 3)[0], 0).findViewById(R.id.use_btn).performClick();
        dialog(mine, ExchangeTipCustomDialogFragment.class).getView().findViewById(R.id.right_btn).performClick();
        // Pay status 3 marks the order as cancelled.
        await(() -> server.mall.order("o2").get("pay_status").getAsInt() == 3);
        // Points, stock and coupon all return to their values from before the paid order.
        assertEquals(700, server.mall.balance());
        assertEquals(5, server.mall.state.getAsJsonArray("products").get(2).getAsJsonObject().get("stock").getAsInt());
        assertEquals(0, server.mall.state.getAsJsonArray("coupons").get(0).getAsJsonObject().get("status").getAsInt());
    }

    /** The row at that position of a list, laid out. */
    static View row(View list, int position) {
        RecyclerView rows = (RecyclerView) list;
        // Measure and layout happen on each call, so rows exist even for lists shown after the
        // last layout.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static OrderDetailActivity myOrders(HomeActivity home) {
        // The order link on home starts the my-orders screen.
        home.findViewById(R.id.order_tv).performClick();
        return open(home, OrderDetailActivity.class);
    }

    /** My orders' lists by tab, once the list of all orders holds that many rows. */
    static View[] lists(OrderDetailActivity mine, int all) throws Exception {
        final View[] lists = new View[3];
        await(() -> {
            for (Fragment tab : mine.getSupportFragmentManager().getFragments()) {
                // Each tab fragment's argument gives its index, and its list is stored at that
                // index; the lookup repeats on each poll until all three tabs have views.
                lists[tab.getArguments().getInt("!@#$%^&*iu")] = tab.getView().findViewById(R.id.rv);
            }
            // Tab 2 is the list of all orders; the wait ends when its adapter has the given number
            // of rows.
            return lists[2] != null && ((RecyclerView) lists[2]).getAdapter().getItemCount() == all;
        });
        return lists;
    }

    @Test
    public void myOrdersCancelAndRefundCouponsAndRecordsLeadToTheProduct() throws Exception {
        // Orders are added to the server's state before the host opens, so the first request
        // already returns them.
        final JsonArray orders = server.mall.state.getAsJsonArray("orders");
        // A time of 900 seconds shows as 00:15:00 on the pending order's pay button.
        orders.add(JsonParser.parseString("{\"id\":\"p3\",\"name\":\"保温杯\",\"entity\":1,\"nonce_str\":\"o1\",\"pay_status\":1,\"time\":900}"));
        orders.add(JsonParser.parseString("{\"id\":\"p2\",\"name\":\"视频会员月卡\",\"entity\":0,\"nonce_str\":\"o2\",\"pay_status\":2,\"exchange_code\":\"VIP\"}"));
        orders.add(JsonParser.parseString("{\"id\":\"p4\",\"name\":\"支架\",\"entity\":1,\"nonce_str\":\"o3\",\"pay_status\":2,\"status\":1,\"refund_status\":1}"));
        HomeActivity home = host("launch", HomeActivity.class);
        OrderDetailActivity mine = myOrders(home);
        // The orders are listed once the all-orders tab shows four rows.
        final View[] lists = lists(mine, 4);
        // a pending order pays down a countdown and can be cancelled
        View pending = row(lists[0], 0);
        assertTrue(((TextView) pending.findViewById(R.id.detail_btn)).getText().toString().startsWith("立即支付00:15:00"));
        pending.findViewById(R.id.use_btn).performClick();
        dialog(mine, ExchangeTipCustomDialogFragment.class).getView().findViewById(R.id.right_btn).performClick();
        // Both conditions are awaited: the server marks the order cancelled, and the pending tab's
        // adapter is left with one row.
        await(() -> server.mall.order("o1").get("pay_status").getAsInt() == 3
                && ((RecyclerView) lists[0]).getAdapter().getItemCount() == 1);
        // a paid, unsent order may be refunded; a virtual one is a code row
        assertEquals("使用券码", ((TextView) row(lists[2], 1).findViewById(R.id.use_btn)).getText().toString());
        View paid = row(lists[2], 2);
        paid.findViewById(R.id.detail_btn).performClick();
        dialog(mine, ExchangeTipCustomDialogFragment.class).getView().findViewById(R.id.right_btn).performClick();
        // The refund request moves "o3" from refund status 1 to 2.
        await(() -> server.mall.order("o3").get("refund_status").getAsInt() == 2);

        // coupons by status; "去使用" opens the coupon's product
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The coupon entry is found by its text, because the test has no id for it.
        home.getWindow().getDecorView().findViewsWithText(found, "优惠券", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        CouponDetailActivity coupons = open(home, CouponDetailActivity.class);
        // The first fragment is the coupon tab the assertions below read.
        final View unused = coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        await(() -> ((RecyclerView) unused).getAdapter().getItemCount() == 2);
        row(unused, 0).findViewById(R.id.submit_btn).performClick();
        // "去使用" opens the coupon's product, "p3", in the detail screen.
        assertEquals("p3", ((ProductPoJo) next(coupons, MallDetailActivity.class).getSerializableExtra("A,8ygY.Di7Bb")).getId());

        // records of exchanges: the detail link opens the product (slip 1)
        server.mall.state.getAsJsonArray("records").add(server.mall.product("p1"));
        home.findViewById(R.id.detail_tv).performClick();
        open(home, MallDetailListActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallRecordsListActivity.class);
        MallRecordsListActivity records = Robolectric.buildActivity(MallRecordsListActivity.class, intent).setup().get();
        final View list = records.findViewById(R.id.rv);
        await(() -> ((RecyclerView) list).getAdapter().getItemCount() == 1);
        assertEquals("兑换记录", records.titleTextView().getText().toString());
        assertEquals("使用券码", text(row(list, 0), R.id.use_btn));
        assertEquals("商品详情", text(row(list, 0), R.id.detail_btn));
        row(list, 0).findViewById(R.id.use_btn).performClick();
        // The use button opens a web page, passing the URL as the "url" extra.
        assertEquals("http://127.0.0.1/recharge", shadowOf(records).getNextStartedActivity().getStringExtra("url"));
        row(list, 0).findViewById(R.id.detail_btn).performClick();
        assertEquals("p1", ((ProductPoJo) next(records, MallDetailActivity.class).getSerializableExtra("A,8ygY.Di7Bb")).getId());
    }

    @Test
    public void requestEmbedsTheSectionsInTheHostPageAndTheLuckyOneOpensTheLuckyTask() throws Exception {
        // An extra lucky record, added before the sections are requested, becomes the third
        // notice.
        server.lucky.state.getAsJsonArray("records").add(JsonParser.parseString("{\"name\":\"蓝牙耳机\",\"type\":4}"));
        Intent intent = new Intent().putExtra("channel", "mall").putExtra("vuid", "u1")
                .putExtra("domain", server.domain()).putExtra("mall", "request");
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class, intent).setup().get();
        // The content holds the ScrollView at index 0, and the ScrollView holds the page.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        final ViewGroup sections = (ViewGroup) scroll.getChildAt(0);
        // The wait ends once each of the four containers has received its section view.
        await(() -> {
            for (int i = 0; i < 4; i++) {
                if (((ViewGroup) sections.getChildAt(i)).getChildCount() == 0) {
                    return false;
                }
            }
            return true;
        });
        View seckill = sections.getChildAt(1);
        assertEquals("限时秒杀", ((TextView) seckill.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("精选推荐", ((TextView) sections.getChildAt(3).findViewById(R.id.title_tv)).getText().toString());
        final View lucky = ((ViewGroup) sections.getChildAt(0)).getChildAt(0);
        // The lucky section's link text is set once its own data has loaded.
        await(() -> ((TextView) lucky.findViewById(R.id.more_tv)).getText().toString().equals("去抽奖"));
        // the lucky stand-in's records and physical prizes
        AdapterViewFlipper notices = lucky.findViewById(R.id.adapter_view_flipper);
        await(() -> notices.getAdapter().getCount() == 3);
        // The added record appears last, with its name in the message.
        assertEquals("用户抽中了蓝牙耳机", ((NoticePoJo) notices.getAdapter().getItem(2)).getMessage());
        ViewPager prizes = lucky.findViewById(R.id.view_pager);
        // The lucky section shows two physical prizes.
        assertEquals(2, prizes.getAdapter().getCount());
        assertEquals("蓝牙耳机", text(prizes.getChildAt(1), R.id.title_tv));
        assertEquals("去抽奖", text(prizes.getChildAt(1), R.id.submit_btn));
        // The click doesn't open a screen; it sends a broadcast from the application, which is
        // checked next.
        lucky.performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(TaskIntentBroadcastReceiver.ACTION_LAUNCH_LUCKY_NEW_YEAR, sent.getAction());
        assertEquals("u1", sent.getStringExtra("U3>9;dqWaQDf"));
    }

    @Test
    public void aWeChatResultPostedByTheHostReachesTheOrderScreen() throws Exception {
        final OrderActivity order = order("p3");
        await(() -> text(order, R.id.money_tv).equals("实付金额: ¥29.90"));
        order.findViewById(R.id.submit_btn).performClick();
        // Waits until the unified order has been requested and the button is enabled again, so
        // that the order screen is ready for the result.
        await(() -> server.requests.stream().anyMatch(r -> r.startsWith("/mall/exchange/unifiedorder")) && order.findViewById(R.id.submit_btn).isEnabled());
        // WeChat hands the host's entry activity its answer with the request's extData
        PayResp answer = new PayResp();
        answer.errCode = 0;
        // extData carries the order id "o1", the product "p3" and the amount 29.90, as the text
        // form of a PaymentRespInfoPoJo.
        answer.extData = new PaymentRespInfoPoJo(GsonUtils.jsonToObject("{\"order_id\":\"o1\"}", PayResultPoJo.class), "p3", "29.90", 1).toString();
        new ExchangeLaunchManager().postWeChatPayResult(RuntimeEnvironment.getApplication(), answer);
        // The posted result is delivered on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        PaymentRespInfoPoJo paid = next(order, PayResultActivity.class).getParcelableExtra("A,8ygY.Di7Bb");
        assertTrue(paid.isSuccess());
        // The server marks the order paid, with pay status 2.
        await(() -> server.mall.order("o1").get("pay_status").getAsInt() == 2);
    }

    static String tip(FragmentActivity activity) {
        DialogFragment tip = dialog(activity, ExchangeHelpDialogFragment.class);
        String text = ((TextView) tip.getView().findViewById(R.id.desc_tv)).getText().toString();
        // Dismissed so that a later tip() call can't return this dialog again.
        tip.dismiss();
        return text;
    }

    @Test
    public void orderRulesQuantityWithinStockAndBalanceFreightByRegionAndStatusActions() throws Exception {
        // The balance is set to 300 before the order form loads.
        server.mall.state.addProperty("integral", 300);
        final OrderActivity order = order("p5");
        // 19.90 each, 20 freight to Xinjiang; two cost 300 points, a third is past the balance
        await(() -> text(order, R.id.money_tv).equals("实付金额: ¥39.90"));
        order.findViewById(R.id.add_ib).performClick();
        // A second unit costs 2 × 19.90 + 20 = 59.80.
        assertEquals("实付金额: ¥59.80", text(order, R.id.money_tv));
        assertEquals("-300", text(order, R.id.currency_tv));
        // reopened, the picker keeps Xinjiang: a tap on its city lists Xinjiang's counties
        order.findViewById(R.id.region_fl).performClick();
        View picker = dialog(order, AddressDialogFragment.class).getView();
        // Only the city and county lists are tapped; the province kept from before still yields
        // Xinjiang.
        row(picker.findViewById(R.id.city_rv), 0).performClick();
        row(picker.findViewById(R.id.county_rv), 0).performClick();
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区", text(order, R.id.region_tv));
        order.findViewById(R.id.add_ib).performClick();
        // A third unit is refused because the 300 points are not enough for it.
        assertTrue(tip(order).endsWith("不足"));
        order.findViewById(R.id.down_ib).performClick();
        // The first down goes back to one unit; the second is refused, since one is the minimum.
        order.findViewById(R.id.down_ib).performClick();
        assertEquals("该商品不能减少了哟～", tip(order));
        // a points-only order takes one, with no freight
        final OrderActivity points = order("p4");
        await(() -> text(points, R.id.money_tv).endsWith(": 300"));
        points.findViewById(R.id.add_ib).performClick();
        // A points-only order can't go above one unit.
        assertEquals("该商品不能增加了哟～", tip(points));

        // what an order row offers by its pay, shipping and refund status
        String[][] cases = {
                {"\"pay_status\":1,\"time\":60", "待支付", "立即支付00:01:00", "取消"},
                {"\"pay_status\":2,\"status\":1,\"refund_status\":1", "已付款，未发货", "申请退款", ""},
                {"\"pay_status\":2,\"status\":1,\"refund_status\":2", "交易关闭", "审核中", ""},
                {"\"pay_status\":2,\"status\":2", "已发货", "查看订单", ""},
                {"\"pay_status\":3", "", "", ""},
                {"\"pay_status\":4", "", "联系客服", ""}};
        for (String[] c : cases) {
            ProductViewHolder row = new ProductViewHolder(LayoutInflater.from(points).inflate(R.layout.exchange_item_order_product, null));
            // Each status snippet is joined into a physical "p3" order with a fixed order number.
            row.setData(GsonUtils.jsonToObject("{\"id\":\"p3\",\"entity\":1,\"nonce_str\":\"n\"," + c[0] + "}", ProductPoJo.class), null);
            // The status snippet is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], ((TextView) row.itemView.findViewById(R.id.order_status_tv)).getText().toString());
            assertEquals(c[0], c[2], ((TextView) row.itemView.findViewById(R.id.detail_btn)).getText().toString());
            assertEquals(c[0], c[3], ((TextView) row.itemView.findViewById(R.id.use_btn)).getText().toString());
        }
    }
}
