/*
 * Robolectric tests of the sign-in prize draw, opened through ExampleHostActivity on the "sign-in"
 * channel against a TaskServer started for each test. home() waits for the host to start
 * HomePageActivity and for its task list to load; the other screens are opened directly with
 * open(), which points any intent at the wanted class. The static helpers (startServer, open,
 * text, row, dialog, dialogView, closeVideo, next, await) are reused by LuckTest. Each test starts
 * from destroyed and re-initialised store singletons, so no state carries over between tests.
 */
package com.yd.task.sign_in;

import static com.yd.activity.TaskLaunchManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.activity.activity.AliPayDealActivity;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.util.HDSPUtil;
import com.yd.example.ExampleHostActivity;
import com.yd.server.TaskServer;
import com.yd.task.cpc.activity.DeepLinkActivity;
import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.sign_in.module.detail.activity.DetailActivity;
import com.yd.task.sign_in.module.history.activity.CurrentHistoryActivity;
import com.yd.task.sign_in.module.history.activity.HistoryActivity;
import com.yd.task.sign_in.module.history.adapter.HistoryPageFragmentAdapter;
import com.yd.task.sign_in.module.home.activity.HomePageActivity;
import com.yd.task.sign_in.module.home.fragment.HomePageFragment;
import com.yd.task.sign_in.module.home.pojo.PrizePoJo;
import com.yd.task.sign_in.module.idiom.activity.IdiomActivity;
import com.yd.task.sign_in.module.rule.activity.RuleActivity;
import com.yd.task.simple.luck.module.web.WebActivity;
import com.yd.task.sign_in.third.news.SignInFullNewsActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in prize draw against the server stand-in, opened as the example host opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignInTest {

    /**
     * One server per test, started in start() and stopped in stop(), so its counters begin at zero
     * in every test.
     */
    TaskServer server;

    @Before
    public void start() throws Exception {
        server = startServer();
        // Only this suite's own store is cleared here; the shared stores are reset inside
        // startServer.
        SignInDataStorage.destroy();
    }

    /** The server stand-in, with the SDK's singletons (they outlive a test) reset to an empty store. */
    public static TaskServer startServer() throws Exception {
        // The three destroy calls come before init, so the preference helper is built anew and
        // bound to this test's application.
        HDSPUtil.destroy();
        HDBaseDataStorage.destroy();
        HDDataStorage.destroy();
        HDSPUtil.getInstance().init(RuntimeEnvironment.getApplication());
        return new TaskServer(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The example host on the "sign-in" channel (the server answers task_type 2), then the screen it starts. */
    HomePageActivity home() throws Exception {
        // The vuid "u1" is the user whose completions server.signIn.count is asked about.
        Intent intent = new Intent().putExtra("channel", "sign-in").putExtra("vuid", "u1").putExtra("domain", server.domain());
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class, intent).setup().get();
        // The host starts its screen only after a server reply, so the test waits with peek, which
        // leaves the intent in place for the get on the next line.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The task list fills in asynchronously; tests that read its rows need it non-empty first.
        await(() -> home.taskRecyclerView().getAdapter().getItemCount() > 0);
        return home;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass rewrites the target, so an empty intent or one started for another screen can
        // open the given class.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A row of the list as the list binds it. */
    public static View row(RecyclerView list, int position) {
        // Creates and binds a fresh holder for the position on each call, so the views reflect the
        // adapter's current data and clicks run the handlers that binding sets; a row must be
        // fetched again to see later changes.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of the view id in the newest dialog that holds one, or null without one. */
    public static String dialog(FragmentActivity activity, int id) {
        View view = dialogView(activity, id);
        return view == null ? null : text(view);
    }

    /** The view id in the newest dialog that holds one, or null without one. */
    public static View dialogView(FragmentActivity activity, int id) {
        // Every DialogFragment holding the id is visited and the last match in the fragment
        // manager's list is kept; non-dialog fragments and fragments without a view are skipped.
        View view = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                view = fragment.getView().findViewById(id);
            }
        }
        return view;
    }

    /** Closes the ad stand-in's reward video, as its viewer does, once it shows. */
    public static void closeVideo() {
        await(() -> video() != null);
        video().performClick();
    }

    static View video() {
        // The video counts only if the latest dialog is still showing and its first content child
        // is a text view starting with the prefix checked below; otherwise null is returned, so
        // the await keeps polling.
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        View view = latest == null || !latest.isShowing() ? null : ((ViewGroup) latest.findViewById(android.R.id.content)).getChildAt(0);
        return view instanceof TextView && text(view).startsWith("视频广告") ? view : null;
    }

    public static Intent next(Activity activity) {
        // Waits without consuming, then consumes, so the returned intent is also removed from the
        // activity's started list.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void await(java.util.function.BooleanSupplier done) {
        // Turns the interrupt into an unchecked exception, so callers without a throws clause,
        // such as lambdas and LuckTest.home(), can wait.
        try {
            com.yd.activity.TaskLaunchManagerTest.await(done);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void launchShowsThePrizeCardTheTasksAndTheTips() throws Exception {
        HomePageActivity home = home();
        assertEquals("第 5 期 现金抽奖", text(home.titleTextView()));
        assertEquals("1000", text(home.rewardTextView()));
        assertEquals("立即报名", text(home.submitButton()));
        assertEquals(6, home.taskRecyclerView().getAdapter().getItemCount());
        assertEquals("看视频", text(row(home.taskRecyclerView(), 0).findViewById(R.id.tv_title)));
        // The tips dialog is already showing when the page loads.
        assertEquals("完成任务可获得抽奖券", dialog(home, R.id.tv_desc));
        // the countdown to activity_end_time (600 s) reloads the page
        long loads = server.requests.stream().filter(r -> r.startsWith("/prize/task/getTasks ")).count();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(600));
        await(() -> server.requests.stream().filter(r -> r.startsWith("/prize/task/getTasks ")).count() > loads);

        // The same page as a fragment, from the SDK builder, inside a plain activity with a second
        // vuid; commitNow attaches it at once so its view exists for the await.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageFragment fragment = new SignInLaunchManager.Builder().build().getTaskFragment(host, "sign-in", "u2");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> fragment.getView().<RecyclerView>findViewById(R.id.task_rv).getAdapter().getItemCount() == 6);
        assertEquals("立即报名", text(fragment.getView().findViewById(R.id.submit_btn)));
    }

    @Test
    public void submitClaimsATicketThenRaisesTheOddsByAVideo() throws Exception {
        HomePageActivity home = home();
        // The first submit claims a ticket: the button text, the dialog and a one-row prize list
        // all change.
        home.submitButton().performClick();
        await(() -> "提高中奖率".equals(text(home.submitButton())));
        assertEquals("报名成功，获得 1 张抽奖券", dialog(home, R.id.tv_desc));
        assertEquals(1, home.prizeRecyclerView().getAdapter().getItemCount());

        Thread.sleep(1100); // clicks within 1 s are ignored
        // The second submit plays a reward video; once it is closed, the button moves to its next
        // state and the server holds two tickets.
        home.submitButton().performClick();
        closeVideo();
        await(() -> "待开奖".equals(text(home.submitButton())));
        assertEquals(2, server.signIn.tickets);
        // The getTicket request body names the stage shown on the card, 5.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/prize/task/getTicket ") && r.contains("\"stage\":5")));
    }

    @Test
    public void tasksOpenTheirScreensAndAVideoReportsCompletion() throws Exception {
        HomePageActivity home = home();
        RecyclerView tasks = home.taskRecyclerView();
        Thread.sleep(1100); // clicks within 1 s are ignored
        // The second click comes within a second of the first and is dropped, which is why the
        // server counts one click and one completion.
        row(tasks, 0).findViewById(R.id.btn_submit).performClick();
        row(tasks, 0).findViewById(R.id.btn_submit).performClick();
        // row() rebinds from the adapter, so this await sees the updated progress text.
        await(() -> text(row(tasks, 0).findViewById(R.id.tv_desc)).equals("(1/3)"));
        assertEquals(1, server.clicks.size());
        assertEquals(1, server.signIn.count("u1", "v1"));

        // Index 0 is null because row 0, the video task, was checked above; rows 1 to 4 each map
        // to the screen they open.
        Class<?>[] screens = {null, WebActivity.class, IdiomActivity.class, DeepLinkActivity.class, SignInFullNewsActivity.class};
        for (int i = 1; i < screens.length; i++) {
            if (screens[i] == null) continue;
            Thread.sleep(1100); // clicks within 1 s are ignored
            row(tasks, i).performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
    }

    @Test
    public void recordsShowEachStatusTabAndAPeriodsResult() throws Exception {
        // Called only to set things up: the screens below get empty or copied intents and work
        // from the state home() leaves.
        home();
        HistoryActivity history = open(HistoryActivity.class, new Intent());
        HistoryPageFragmentAdapter tabs = (HistoryPageFragmentAdapter) history.viewPager().getAdapter();
        assertEquals(3, history.tabLayout().getTabCount());
        RecyclerView pending = tabs.getItem(0).getView().findViewById(R.id.srv);
        // The first tab's list loads asynchronously and holds one period.
        await(() -> pending.getAdapter().getItemCount() == 1);
        assertEquals("第 1 期", text(row(pending, 0).findViewById(R.id.stage_tv)));

        CurrentHistoryActivity recent = open(CurrentHistoryActivity.class, new Intent());
        RecyclerView periods = recent.findViewById(R.id.srv);
        await(() -> periods.getAdapter().getItemCount() == 4);
        row(periods, 0).performClick();
        Intent won = next(recent);
        // The clicked period passes an int extra under this key; the same key opens the other
        // periods' details below with 3 and 1.
        assertEquals(4, won.getIntExtra("7Qkmeq8@aDJ{", 0));

        DetailActivity detail = open(DetailActivity.class, won);
        await(() -> text(detail.detailRewardTextView()).equals("250元"));
        int[] title = new int[2];
        detail.titleTextView().getLocationInWindow(title);
        // The title's top in the window must lie at or below the topic root's bottom, so the two
        // do not overlap.
        assertTrue(title[1] >= detail.getTopicRootLinearLayout().getBottom());
        assertEquals("138****0421", text(row(detail.rankRecyclerView(), 0).findViewById(R.id.user_tv)));
        assertEquals("立即提现>", text(detail.detailGoTextView()));
        detail.detailGoTextView().performClick();
        Intent withdraw = next(detail);
        assertEquals(AliPayDealActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw intent carries 2 under its own key, in addition to the target screen.
        assertEquals(2, withdraw.getIntExtra("u3QY$4LLf$qH", 0));
        // paid once, the period shows as paid; a second withdrawal is refused
        AliPayDealActivity aliPay = withdraw(withdraw);
        await(aliPay::isFinishing);
        shadowOf(detail).receiveResult(withdraw, Activity.RESULT_OK, null);
        await(() -> "签到赚钱>".equals(text(detail.detailGoTextView())));
        // The same intent used again is refused with a toast, and the deal screen stays open.
        AliPayDealActivity again = withdraw(withdraw);
        await(() -> "没有可提现的奖品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // Period 3 shows the receive button and eight rank rows with a more link; receiving opens
        // a web page, hides the button and reports period 3 to the server.
        DetailActivity lost = open(DetailActivity.class, new Intent().putExtra("7Qkmeq8@aDJ{", 3));
        await(() -> lost.receiveButton().getVisibility() == View.VISIBLE);
        assertEquals(8, lost.rankRecyclerView().getAdapter().getItemCount());
        assertEquals("查看更多", text(lost.rankMoreTextView()));
        lost.receiveButton().performClick();
        assertEquals(WebActivity.class.getName(), next(lost).getComponent().getClassName());
        await(() -> lost.receiveButton().getVisibility() == View.GONE);
        assertTrue(server.signIn.reported.contains(3));

        // For period 1 the panel shows and the detail link is hidden.
        DetailActivity drawing = open(DetailActivity.class, new Intent().putExtra("7Qkmeq8@aDJ{", 1));
        await(() -> drawing.panelRelativeLayout().getVisibility() == View.VISIBLE);
        assertEquals("签到赚钱>", text(drawing.panelGoTextView()));
        assertFalse(drawing.detailGoTextView().isShown());
    }

    static AliPayDealActivity withdraw(Intent intent) {
        // Fills the account field and submits, leaving the caller to wait on the outcome.
        AliPayDealActivity aliPay = open(AliPayDealActivity.class, intent);
        ((android.widget.EditText) aliPay.findViewById(R.id.hd_deal_account_et)).setText("user@example.org");
        aliPay.findViewById(R.id.hd_deal_submit_btn).performClick();
        return aliPay;
    }

    @Test
    public void ruleIdiomAndWebPage() throws Exception {
        home();
        RuleActivity rule = open(RuleActivity.class, new Intent());
        await(() -> shadowOf(rule.webView()).getLastLoadDataWithBaseURL() != null);
        // The rule page is loaded as HTML data; the assertion checks for one paragraph of it.
        assertTrue(shadowOf(rule.webView()).getLastLoadDataWithBaseURL().data.contains("<p>每期开奖一次 & 奖金平分</p>"));

        IdiomActivity idiom = open(IdiomActivity.class, new Intent().putExtra("taskId", "i1"));
        RecyclerView panel = idiom.findViewById(R.id.panel_rv);
        await(() -> panel.getAdapter().getItemCount() == 4);
        // The help dialog appears only after the main looper runs.
        idiom.descTextView().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("选出空格中的字，组成两个成语", dialog(idiom, R.id.help_tv));
        // Row 1 is a wrong pick that offers the answer behind a video; after the video is closed,
        // row 0 is picked, the finish dialog shows and one completion of i1 is counted.
        row(panel, 1).performClick();
        await(() -> "获取正确答案".equals(dialog(idiom, R.id.btn_submit)));
        dialogView(idiom, R.id.btn_submit).performClick();
        await(() -> "正确答案：一".equals(dialog(idiom, R.id.tv_desc)));
        closeVideo();
        row(panel, 0).performClick();
        await(() -> "我知道了".equals(dialog(idiom, R.id.btn_submit)));
        await(() -> server.signIn.count("u1", "i1") == 1);
        assertEquals("今日累计答对 1 次", text(idiom.headTextView()));

        // WebActivity.launch starts from the idiom screen; the screen built from that intent loads
        // the given url.
        WebActivity.launch(idiom, "http://127.0.0.1/page", null);
        WebActivity web = open(WebActivity.class, next(idiom));
        assertEquals("http://127.0.0.1/page", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void submitButtonTextFollowsThePrizeStatus() {
        // Indexed by status: 0 and 1 share the first text, 2 and 3 have their own, and 4 gives an
        // empty string.
        String[] texts = {"立即报名", "立即报名", "提高中奖率", "待开奖", ""};
        for (int status = 0; status < texts.length; status++) {
            PrizePoJo prize = new PrizePoJo();
            prize.status = status;
            assertEquals(texts[status], prize.getStatus());
        }
    }
}
