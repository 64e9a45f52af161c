package com.yd.activity;

import static com.yd.activity.TaskLaunchManagerTest.await;
import static com.yd.task.cpc.DeepLinkTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.activity.activity.AliPayDealActivity;
import com.yd.activity.activity.BaseCustomMainActivity;
import com.yd.activity.activity.DealActivity;
import com.yd.activity.activity.DrinkActivity;
import com.yd.activity.activity.home.HDTaskActivity;
import com.yd.activity.base.R;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.pojo.deal.DealResultPoJo;
import com.yd.activity.util.HDConfig;
import com.yd.base.third.SplashActivity;
import com.yd.server.TaskServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The task centre against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskCentreTest {

    @Test
    public void theTaskCentreListsTheTasksOpensOneAndReloadsAfterItsReport() throws Exception {
        TaskServer server = new TaskServer(0);
        try {
            new TaskLaunchManagerTest().resetStores();
            HDConfig.getInstance().build(RuntimeEnvironment.getApplication(), "centre", "u-centre");
            HDDataStorage.getInstance().putDomain(server.domain());
            HDTaskActivity centre = Robolectric.buildActivity(HDTaskActivity.class).setup().get();
            final RecyclerView list = (RecyclerView) centre.findViewById(R.id.hd_task_rv);
            final TextView balance = (TextView) centre.findViewById(R.id.hd_task_balance_tv);
            // Four tasks and a balance of 0 coins must both arrive before any click, or the row
            // and its button would not exist yet.
            await(() -> list.getAdapter().getItemCount() == 4 && balance.getText().toString().equals("0金币"));
            idle(100);
            Thread.sleep(1001);
            // Completing the task in row 1 credits 10 coins and moves that row to 1 of 5 videos.
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hd_task_btn).performClick();
            await(() -> balance.getText().toString().equals("10金币"));
            idle(100);
            assertEquals("看完一个视频  1/5", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.hd_task_desc_tv)).getText().toString());
            // The logged report is compared exactly, trailing space included.
            assertEquals("/task/new/completed u-centre h-video video ", server.reports.completed.get(0));
        } finally {
            server.stop();
        }
    }

    /** Drink, walk and TopN: one screen on their own paths. */
    @Test
    public void aStagedActivityLoadsItsStateAndClaimsTheNextStage() throws Exception {
        TaskServer server = new TaskServer(0);
        try {
            new TaskLaunchManagerTest().resetStores();
            HDDataStorage.getInstance().putDomain(server.domain());
            DrinkActivity drink = Robolectric.buildActivity(DrinkActivity.class, BaseCustomMainActivity.getCallingIntent(
                    RuntimeEnvironment.getApplication(), "m", "centre", "u-drink", "#E5533A", true, 0, DrinkActivity.class)).setup().get();
            final TextView desc = (TextView) drink.findViewById(R.id.hd_stage_desc_tv);
            final Button stage = (Button) drink.findViewById(R.id.hd_stage_btn);
            await(() -> desc.getText().toString().equals("喝水：已完成 0/8"));
            assertEquals("领取第 1 阶段", stage.getText().toString());
            stage.performClick();
            await(() -> desc.getText().toString().equals("喝水：已完成 1/8"));
            assertEquals("领取第 2 阶段", stage.getText().toString());
            assertEquals("获得5金币", ShadowToast.getTextOfLatestToast());
            // Claims are counted per user and path; this key has exactly one claim.
            assertEquals(Integer.valueOf(1), server.stages.claimed.get("u-drink /task/getDrinkActivity"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withdrawalsTakeTheBalanceOrAWonRewardToAnAlipayAccount() throws Exception {
        TaskServer server = new TaskServer(0);
        try {
            new TaskLaunchManagerTest().resetStores();
            HDDataStorage.getInstance().putDomain(server.domain());
            server.reports.credit("u-deal", 100); // what the user's tasks earned
            Intent intent = BaseCustomMainActivity.getCallingIntent(RuntimeEnvironment.getApplication(), "m", "centre",
                    "u-deal", "#E5533A", true, 0, DealActivity.class).putExtra("u3QY$4LLf$qH", 1);
            DealActivity deal = Robolectric.buildActivity(DealActivity.class, intent).setup().get();
            final TextView balance = (TextView) deal.findViewById(R.id.hd_deal_balance_tv);
            final ViewGroup options = (ViewGroup) deal.findViewById(R.id.hd_deal_options_ll);
            // Both withdrawal options and the credited balance of 100 coins must show before
            // clicking.
            await(() -> options.getChildCount() == 2 && balance.getText().toString().equals("100金币"));
            // Option 1 takes the whole 100, which drops the balance to 0; option 0 then has
            // nothing left to take and only a toast appears.
            options.getChildAt(1).performClick();
            await(() -> balance.getText().toString().equals("0金币"));
            assertEquals("提现成功，1-3 个工作日到账", ShadowToast.getTextOfLatestToast());
            options.getChildAt(0).performClick();
            await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

            DealResultPoJo won = new DealResultPoJo();
            won.drawMoneyId = "prize-7";
            won.rewardDesc = "5元现金";
            won.payWay = 2;
            final AliPayDealActivity aliPay = Robolectric.buildActivity(AliPayDealActivity.class, BaseCustomMainActivity.getCallingIntent(
                    RuntimeEnvironment.getApplication(), "m", "centre", "u-deal", "#E5533A", true, 0, AliPayDealActivity.class)
                    .putExtra("u3QY$4LLf$qH", 2).putExtra("PQdP4n3VWK?@Ys", won)).setup().get();
            // The reward text comes from the DealResultPoJo passed in the intent, not from the
            // server.
            assertEquals("5元现金", ((TextView) aliPay.findViewById(R.id.hd_deal_reward_tv)).getText().toString());
            ((EditText) aliPay.findViewById(R.id.hd_deal_account_et)).setText("user@example.org");
            aliPay.findViewById(R.id.hd_deal_submit_btn).performClick();
            // no such prize was won
            await(() -> "没有可提现的奖品".equals(ShadowToast.getTextOfLatestToast()));
            // A refused withdrawal leaves the page open, so the user can try again.
            assertFalse(aliPay.isFinishing());
            // The list holds a single entry, the balance withdrawal; neither the second option nor
            // the prize left another.
            assertEquals("[u-deal d100 1 ]", server.deals.withdrawals.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSplashAdShowsItsCountdownAndClosesWithout() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                SplashActivity.getCallingIntent(RuntimeEnvironment.getApplication(), "splash-1")).setup().get();
        idle(100);
        assertEquals(1, ((ViewGroup) splash.findViewById(com.yd.base.base.R.id.yd_base_splash_container)).getChildCount());
        assertEquals("3s 跳过", ((TextView) splash.findViewById(com.yd.base.base.R.id.yd_base_splash_skip_tv)).getText().toString());
        idle(3100);
        assertTrue(splash.isFinishing());
        SplashActivity empty = Robolectric.buildActivity(SplashActivity.class,
                SplashActivity.getCallingIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        idle(100);
        assertTrue(empty.isFinishing());
    }
}
