/*
 * Robolectric tests of the lucky wheel, opened through ExampleHostActivity on the "luck" channel
 * against a TaskServer reset for each test by SignInTest.startServer. They cover the home page's
 * wheel, spins, tasks and dialogs, the history, winners, deal, rule and idiom screens, and the
 * fragment built by LuckLaunchManager. Most steps click a view and then wait on a text, a dialog
 * or a server counter, using the helpers imported from SignInTest. server.luck holds the spin
 * counts and per-user task completions, and reports() counts requests by path.
 */
package com.yd.task.simple.luck;

import static com.yd.task.sign_in.SignInTest.await;
import static com.yd.task.sign_in.SignInTest.dialog;
import static com.yd.task.sign_in.SignInTest.next;
import static com.yd.task.sign_in.SignInTest.open;
import static com.yd.task.sign_in.SignInTest.row;
import static com.yd.task.sign_in.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.yd.activity.activity.DealActivity;
import com.yd.example.ExampleHostActivity;
import com.yd.server.TaskServer;
import com.yd.task.sign_in.SignInTest;
import com.yd.task.simple.luck.helper.LuckDataStorage;
import com.yd.task.simple.luck.module.dialog.LuckNativeDialogFragment;
import com.yd.task.simple.luck.module.history.activity.AcceptanceHistoryActivity;
import com.yd.task.simple.luck.module.history.activity.HistoryActivity;
import com.yd.task.simple.luck.module.home.activity.HomePageActivity;
import com.yd.task.simple.luck.module.home.fragment.HomePageFragment;
import com.yd.task.simple.luck.module.idiom.activity.IdiomActivity;
import com.yd.task.simple.luck.module.rule.activity.RuleActivity;
import com.yd.task.simple.luck.news.LuckFullNewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The lucky wheel against the server stand-in, opened as the example host opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LuckTest {

    /**
     * Started per test, so spins, earned spins and completions begin from the server's defaults
     * unless a test sets them before home().
     */
    TaskServer server;

    @Before
    public void start() throws Exception {
        server = SignInTest.startServer();
        // Clears this suite's own store on top of the shared ones reset by startServer.
        LuckDataStorage.destroy();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The example host on the "luck" channel (the server answers task_type 3), then the screen it starts. */
    HomePageActivity home() {
        Intent intent = new Intent().putExtra("channel", "luck").putExtra("vuid", "u1").putExtra("domain", server.domain());
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class, intent).setup().get();
        // next() waits for the host to start the page and consumes that intent.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next(host)).setup().get();
        await(() -> home.taskRecyclerView().getAdapter().getItemCount() > 0);
        return home;
    }

    @Test
    public void launchShowsThePrizeTheWinnersTheWheelTheTasksAndTheDialogs() {
        HomePageActivity home = home();
        assertEquals("幸运大转盘", text(home.titleTextView()));
        // With the defaults, one spin is left and the task list has four rows.
        assertEquals("剩余次数：1", text(home.drawCountTextView()));
        assertEquals(View.VISIBLE, home.luckDrawLinearLayout().getVisibility());
        await(() -> home.dialImageView().getDrawable() != null);
        assertEquals(4, home.taskRecyclerView().getAdapter().getItemCount());
        // The flipper gets its adapter only after the winners reply, so both its presence and its
        // count are awaited.
        await(() -> home.adapterViewFlipper().getAdapter() != null && home.adapterViewFlipper().getAdapter().getCount() == 3);
        assertEquals("转动转盘赢金币", dialog(home, R.id.tv_desc));
        // The native ad dialog is found by the tag string shown; it must hold exactly one ad view.
        Fragment ad = home.getSupportFragmentManager().findFragmentByTag("@!#$%^&*");
        assertTrue(ad instanceof LuckNativeDialogFragment && ad.getView().<ViewGroup>findViewById(R.id.ad_ll).getChildCount() == 1);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/smokeprize/task/getRecentReward/luck ")));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The colour given to the builder ends up in the shared LuckDataStorage, which is checked
        // after the fragment loads.
        HomePageFragment fragment = new LuckLaunchManager.Builder().setMasterColor("#123456").build().getTaskFragment(host, "luck", "u2");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> fragment.getView().<RecyclerView>findViewById(R.id.task_rv).getAdapter().getItemCount() == 4);
        assertEquals("#123456", LuckDataStorage.getInstance().getMasterColor());
    }

    @Test
    public void spinTurnsToTheAnswerThenOnlyTheTipThenAVideoEarnsASpin() throws Exception {
        HomePageActivity home = home();
        // The get-spins button is disabled while a spin is left, and becomes enabled once the spin
        // is used.
        assertFalse(home.drawGetCountButton().isEnabled());
        home.dialSubmitButton().performClick();
        await(() -> home.dialImageView().getAnimation() != null);
        // the frames the screen would draw: six turns and the answered 45 degrees in 3 s
        Animation spin = home.dialImageView().getAnimation();
        Transformation frame = new Transformation();
        // The start time is -1 until the first frame, so the first call runs at time 0 to start
        // the animation; the second call jumps to its end.
        spin.getTransformation(Math.max(spin.getStartTime(), 0), frame);
        spin.getTransformation(spin.getStartTime() + spin.getDuration(), frame);
        float[] matrix = new float[9];
        frame.getMatrix().getValues(matrix);
        // atan2 of the matrix's sine and cosine entries gives the angle modulo 360, so six turns
        // plus 45 degrees, 2205 in all, reads as 45.
        assertEquals(45, Math.toDegrees(Math.atan2(matrix[3], matrix[0])), 0.1);
        await(() -> "恭喜获得 10 金币".equals(dialog(home, R.id.tv_desc)));
        assertEquals("立即提现", dialog(home, R.id.btn_submit));
        await(() -> "剩余次数：0".equals(text(home.drawCountTextView())));

        Thread.sleep(1100); // taps within 1 s are ignored
        // With no spins left, only the tip dialog shows, and the server's spin count stays at 1.
        home.dialSubmitButton().performClick();
        await(() -> "今日抽奖次数已用完".equals(dialog(home, R.id.tv_desc)));
        assertEquals(1, server.luck.spins);

        assertTrue(home.drawGetCountButton().isEnabled());
        Thread.sleep(1100);
        // getTasks requests so far; earning a spin must not reload the task list.
        long loads = reports(server, "/smokeprize/task/getTasks ");
        home.drawGetCountButton().performClick();
        // the video rewards when shown (the chance is reported); closed by its viewer, the page shows the spin
        await(() -> server.luck.spinsEarned == 1 && server.luck.spinsLeft == 1);
        assertEquals(loads, reports(server, "/smokeprize/task/getTasks "));
        SignInTest.closeVideo();
        await(() -> "剩余次数：1".equals(text(home.drawCountTextView())));
    }

    @Test
    public void getSpinsStopsAtTheDailyCap() {
        // Setting these before home() means the page loads with no spins left and two already
        // earned, which shows the capped label and keeps the button disabled.
        server.luck.spinsLeft = 0;
        server.luck.spinsEarned = 2;
        HomePageActivity home = home();
        assertFalse(home.drawGetCountButton().isEnabled());
        assertEquals("每日最多 2 次", text(home.drawGetCountButton()));
    }

    @Test
    public void tasksReportAVideoAndNewsReadingAsksBeforeLeaving() throws Exception {
        HomePageActivity home = home();
        // Row 0 is a video task whose completion, v2, is counted for u1 on the server.
        row(home.taskRecyclerView(), 0).performClick();
        await(() -> server.luck.count("u1", "v2") == 1);
        Thread.sleep(1100); // clicks within 1 s are ignored
        row(home.taskRecyclerView(), 2).performClick();
        // Row 2 starts a screen with sdk_type 3.
        assertEquals(3, next(home).getIntExtra("sdk_type", 0));
        Thread.sleep(1100);
        row(home.taskRecyclerView(), 1).performClick();
        Intent news = next(home);
        assertEquals(LuckFullNewsActivity.class.getName(), news.getComponent().getClassName());
        LuckFullNewsActivity reading = Robolectric.buildActivity(LuckFullNewsActivity.class, news).setup().get();
        // Leaving early shows a confirm dialog, and the screen stays open.
        reading.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(reading.isFinishing());
        // read for its cost_time (30 s): the news feed reports the task done
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        await(() -> server.luck.count("u1", "n2") == 1);
        // read again from the row as it was: past the task's max_completion_num, refused
        Robolectric.buildActivity(LuckFullNewsActivity.class, news).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        await(() -> reports(server, "/smokeprize/task/completed ") == 3);
        assertEquals(1, server.luck.count("u1", "n2"));
        Thread.sleep(1100);
        // Row 3 opens the idiom screen.
        row(home.taskRecyclerView(), 3).performClick();
        assertEquals(IdiomActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /** The requests on path so far. */
    static long reports(TaskServer server, String path) {
        // Counts every request whose line starts with the path, from the start of this test's
        // server.
        return server.requests.stream().filter(r -> r.startsWith(path)).count();
    }

    @Test
    public void recordsWinnersPagesRuleAndIdiom() throws Exception {
        HomePageActivity home = home();
        // one balance: the wheel's 10 gold and a video task's 10, also the withdrawal's
        home.dialSubmitButton().performClick();
        await(() -> "恭喜获得 10 金币".equals(dialog(home, R.id.tv_desc)));
        row(home.taskRecyclerView(), 0).performClick();
        await(() -> server.luck.count("u1", "v2") == 1);
        HistoryActivity history = open(HistoryActivity.class, new Intent());
        // The balance of 20 is the wheel's 10 plus the video task's 10, and the deal screen shows
        // the same amount.
        await(() -> "20".equals(text(history.findViewById(R.id.current_gold_tv))));
        history.findViewById(R.id.withdrawal_btn).performClick();
        Intent withdrawal = next(history);
        assertEquals(DealActivity.class.getName(), withdrawal.getComponent().getClassName());
        DealActivity deal = open(DealActivity.class, withdrawal);
        await(() -> "20金币".equals(text(deal.findViewById(R.id.hd_deal_balance_tv))));

        AcceptanceHistoryActivity winners = open(AcceptanceHistoryActivity.class, new Intent());
        RecyclerView list = winners.findViewById(R.id.list_rv);
        await(() -> list.getAdapter().getItemCount() >= 10);
        // Scrolling to the last shown row loads the next page; the loop repeats until 25 rows are
        // shown, and the first load plus those scrolls make three detail requests.
        while (list.getAdapter().getItemCount() < 25) {
            int shown = list.getAdapter().getItemCount();
            list.scrollToPosition(shown - 1);
            await(() -> list.getAdapter().getItemCount() > shown);
        }
        assertEquals(3, server.requests.stream().filter(r -> r.startsWith("/smokeprize/task/getChannelRewardDetail ")).count());
        list.scrollToPosition(24);
        // Once the list has reached 25 rows and is scrolled to the end, the tips label appears.
        await(() -> winners.findViewById(R.id.tips_tv).getVisibility() == View.VISIBLE);
        assertEquals("仅展示最近 25 条", text(winners.findViewById(R.id.tips_tv)));

        RuleActivity rule = open(RuleActivity.class, new Intent());
        await(() -> shadowOf(rule.webView()).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(rule.webView()).getLastLoadDataWithBaseURL().data.contains("<p>每天可抽奖 3 次</p>"));

        IdiomActivity idiom = open(IdiomActivity.class, new Intent().putExtra("taskId", "i2"));
        RecyclerView panel = idiom.findViewById(R.id.panel_rv);
        await(() -> panel.getAdapter().getItemCount() == 4);
        // As in SignInTest, a wrong pick, here row 2, offers the answer behind a video; row 0 then
        // finishes the idiom, and one completion of i2 is counted.
        row(panel, 2).performClick();
        await(() -> "获取正确答案".equals(dialog(idiom, R.id.btn_submit)));
        SignInTest.dialogView(idiom, R.id.btn_submit).performClick();
        await(() -> "正确答案：一".equals(dialog(idiom, R.id.tv_desc)));
        SignInTest.closeVideo();
        row(panel, 0).performClick();
        await(() -> "我知道了".equals(dialog(idiom, R.id.btn_submit)));
        await(() -> server.luck.count("u1", "i2") == 1);
    }
}
