package com.yd.task.manager;

import static com.yd.activity.TaskLaunchManagerTest.await;
import static com.yd.task.cpc.DeepLinkTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.activity.TaskLaunchManagerTest;
import com.yd.base.base.R;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.ReportTaskPoJo;
import com.yd.base.pojo.TaskPoJo;
import com.yd.em.EmCallbackManager;
import com.yd.em.rest.EmEventPassListener;
import com.yd.example.ExampleHostActivity;
import com.yd.server.TaskServer;
import com.yd.task.cpc.DeepLinkTest;
import com.yd.task.manager.module.draw_video.DrawVideoActivity;
import com.yd.task.manager.module.news.NewsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The task dispatch, as a host's task list calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskManagerTest {

    static TaskServer server;
    final List<ReportTaskPoJo> reports = new ArrayList<>();
    final BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> listener = new BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo>() {
        @Override
        public void resort(ReportTaskPoJo reportTaskPoJo) {
            reports.add(reportTaskPoJo);
        }

        @Override
        public void error(Exception e) {
        }
    };
    FragmentActivity host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TaskServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void configure() {
        new TaskLaunchManagerTest().resetStores();
        host = Robolectric.buildActivity(ExampleHostActivity.class, new Intent().putExtra("module", "tasks")
                .putExtra("channel", "tasks").putExtra("vuid", "u-tasks").putExtra("domain", server.domain())).setup().get();
    }

    @After
    public void closeLists() {
        new DeepLinkTest().closeLists();
    }

    /** A task row as the server sends it. */
    static TaskPoJo task(String json) {
        return (TaskPoJo) new TaskPoJo().parseData(json);
    }

    /** A tap on the task's row (a second apart: the dispatch takes one tap a second). */
    void tap(int sdkType, int position, TaskPoJo taskPoJo) throws Exception {
        Thread.sleep(1001);
        idle(1001);
        TaskManager.getInstance().onClickListener(sdkType, position, taskPoJo, listener).onClick(new View(host));
        idle(100);
    }

    String started() {
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTaskTypeOpensItsScreenAndEveryTapIsReportedOnceASecond() throws Exception {
        int before = server.clicks.size();
        tap(0, 0, task("{\"id\":\"w1\",\"execute_way\":1,\"url\":\"https://example.org/page\"}"));
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals("com.yd.task.simple.luck.module.web.WebActivity", web.getComponent().getClassName());
        assertEquals("https://example.org/page", web.getStringExtra("url"));
        tap(0, 1, task("{\"id\":\"n1\",\"execute_way\":3,\"cost_time\":2,\"max_completion_num\":1}"));
        assertEquals(NewsActivity.class.getName(), started());
        tap(0, 2, task("{\"id\":\"d1\",\"execute_way\":6}"));
        assertEquals("com.yd.task.cpc.activity.DeepLinkActivity", started());
        TaskPoJo draw = task("{\"id\":\"k1\",\"cost_time\":30,\"max_completion_num\":1}");
        draw.type = 22;
        tap(0, 3, draw);
        assertEquals(DrawVideoActivity.class.getName(), started());
        TaskPoJo cpa = task("{\"id\":\"c1\"}");
        cpa.type = 21;
        ShadowLog.clear();
        tap(0, 4, cpa);
        tap(0, 5, task("{\"id\":\"i1\",\"execute_way\":7}"));
        assertEquals(null, started());
        assertEquals("[DOWNLOAD_APP_CLASS_NOT_FOND, IDIOM_CLASS_NOT_FOND]", messages());
        // a second tap within the second is dropped
        TaskManager.getInstance().onClickListener(0, 6, task("{\"id\":\"x1\",\"execute_way\":1}"), listener).onClick(new View(host));
        await(() -> server.clicks.size() >= before + 6);
        idle(300);
        assertEquals("[w1, n1, d1, k1, c1, i1]", server.clicks.subList(before, server.clicks.size()).toString());
    }

    static String messages() {
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YdTask")) {
            result.add(item.msg);
        }
        return result.toString();
    }

    @Test
    public void aReadNewsTaskIsReportedAndItsRewardShown() throws Exception {
        final List<Boolean> passed = new ArrayList<>();
        EmCallbackManager.getInstance().setOnEventPassListener(new EmEventPassListener() {
            @Override
            public void eventPass(boolean isPass) {
                passed.add(isPass);
            }
        });
        tap(1, 0, task("{\"id\":\"n2\",\"execute_way\":3,\"cost_time\":2,\"max_completion_num\":1}"));
        Robolectric.buildActivity(NewsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle(2100);
        await(() -> reports.size() == 1);
        assertEquals("获得10金币", reports.get(0).data);
        assertEquals("n2", reports.get(0).getTaskPoJo().taskId);
        assertEquals("[true]", passed.toString());
        assertTrue(server.reports.completed.contains("/checkin/task/completed u-tasks n2  "));
        idle(100);
        assertEquals("获得10金币", dialogText(ShadowDialog.getLatestDialog(), R.id.yd_base_toast_desc_tv));
    }

    @Test
    public void aRewardVideoIsReportedOnceRewardedOrAsksToRetry() throws Exception {
        Thread.sleep(1001);
        final TextView hostText = (TextView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(1)).getChildAt(1).performClick();
        await(() -> hostText.getText().toString().equals("Example host: 获得10金币"));
        assertTrue(server.reports.completed.contains("/task/new/completed u-tasks video video "));
        tap(2, 1, task("{\"id\":\"v2\",\"execute_way\":2,\"sdk_code\":\"toutiao\"}"));
        assertEquals("正在准备视频，请稍后重试", dialogText(ShadowDialog.getLatestDialog(), R.id.yd_base_toast_desc_tv));
        assertEquals(0, reports.size());
    }

    @Test
    public void aDeepLinkTaskHandsItsReportToTheListener() throws Exception {
        tap(3, 0, task("{\"id\":\"d2\",\"execute_way\":6}"));
        android.support.v7.widget.RecyclerView apps = DeepLinkTest.openList(shadowOf(host).getNextStartedActivity());
        DeepLinkTest.installReader();
        DeepLinkTest.tap(apps, 0);
        idle(15100);
        await(() -> reports.size() == 1);
        assertEquals("获得10金币", reports.get(0).data);
        assertTrue(server.reports.completed.contains("/smokeprize/task/completed u-tasks d2 deep com.example.reader"));
    }

    @Test
    public void theShortVideoFeedCountsDownAsksBeforeTheEndAndReportsAtIt() throws Exception {
        TaskPoJo draw = task("{\"id\":\"k2\",\"cost_time\":3,\"max_completion_num\":1,\"tip\":\"再看一会儿就有奖励\"}");
        draw.type = 22;
        tap(5, 0, draw);
        ActivityController<DrawVideoActivity> feed = Robolectric.buildActivity(DrawVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        idle(100);
        assertEquals(View.VISIBLE, feed.get().findViewById(com.yd.task.manager.R.id.fl_countDown).getVisibility());
        feed.get().onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("再看一会儿就有奖励", dialogText(confirm, android.R.id.message));
        confirm.dismiss();
        idle(3100);
        feed.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(feed.get()).getResultCode());
        await(() -> reports.size() == 1);
        assertTrue(server.reports.completed.contains("/checkin/task/completed u-tasks k2  "));
    }
}
