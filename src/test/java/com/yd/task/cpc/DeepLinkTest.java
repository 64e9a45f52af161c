package com.yd.task.cpc;

import static com.yd.activity.TaskLaunchManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.activity.TaskLaunchManagerTest;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.util.HDConfig;
import com.yd.example.ExampleHostActivity;
import com.yd.server.TaskServer;
import com.yd.task.cpc.activity.DeepLinkActivity;
import com.yd.task.cpc.helper.DeepHttpDataStorage;
import com.yd.task.cpc.holder.AppViewHolder;
import com.yd.task.cpc.pojo.VideoTaskPoJo;

import java.time.Duration;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The deep-link app tasks against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepLinkTest {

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
        new TaskLaunchManagerTest().resetStores();
    }

    /** Leaving the list stops its countdowns. */
    @After
    public void closeLists() {
        for (ActivityController<DeepLinkActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    static final List<ActivityController<DeepLinkActivity>> screens = new ArrayList<>();

    /** The list screen of the given launch, once its apps are shown. */
    public static RecyclerView openList(Intent intent) throws Exception {
        screens.add(Robolectric.buildActivity(DeepLinkActivity.class, intent).setup());
        final RecyclerView list = screens.get(screens.size() - 1).get().recyclerView();
        await(() -> list.getAdapter().getItemCount() == 3);
        idle(100);
        return list;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An app on the device answers the link of the server's first app. */
    public static void installReader() {
        ResolveInfo reader = new ResolveInfo();
        reader.activityInfo = new ActivityInfo();
        reader.activityInfo.packageName = "com.example.reader";
        reader.activityInfo.name = "com.example.reader.ArticleActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("examplereader://article/1")).addCategory(Intent.CATEGORY_DEFAULT), reader);
    }

    public static String tap(RecyclerView list, int row) {
        ((AppViewHolder) list.findViewHolderForAdapterPosition(row)).openAppButton.performClick();
        idle(100);
        return dialogText();
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc)).getText().toString();
    }

    static List<String> completedBy(String vuid) {
        List<String> result = new ArrayList<>();
        for (String report : server.reports.completed) {
            if (report.split(" ")[1].equals(vuid)) result.add(report);
        }
        return result;
    }

    @Test
    public void hostLaunchesTheListATriedAppCountsDownAndReportsOnce() throws Exception {
        Intent host = new Intent().putExtra("module", "deep").putExtra("channel", "deep").putExtra("vuid", "u-host")
                .putExtra("domain", server.domain()).putExtra("cost_time", 3);
        ExampleHostActivity hostActivity = Robolectric.buildActivity(ExampleHostActivity.class, host).setup().get();
        RecyclerView list = openList(shadowOf(hostActivity).getNextStartedActivity());
        installReader();
        assertEquals("启动成功", tap(list, 0));
        assertEquals("com.example.reader", shadowOf(hostActivity).getNextStartedActivity().resolveActivityInfo(
                hostActivity.getPackageManager(), 0).packageName);
        idle(1000);
        AppViewHolder row = (AppViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("2秒", row.openAppButton.getText().toString());
        // a re-bind of the counting row (as when it scrolls back into view)
        list.getAdapter().notifyItemChanged(0);
        idle(2100);
        final TextView hostText = (TextView) ((ViewGroup) hostActivity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> hostText.getText().toString().equals("Example host: a deep-link task is done"));
        idle(500);
        assertEquals("体验完成，可继续体验下款 APP", dialogText());
        assertEquals("[/task/new/completed u-host  deep com.example.reader]", completedBy("u-host").toString());
        assertEquals("已体验", ((AppViewHolder) list.findViewHolderForAdapterPosition(0)).openAppButton.getText().toString());
    }

    /** As a module's task list opens it: the report goes to that module's path with the task. */
    @Test
    public void openedFromALuckTaskListReportsToTheLuckPath() throws Exception {
        HDConfig.getInstance().build(RuntimeEnvironment.getApplication(), "luck", "u-luck");
        HDDataStorage.getInstance().putDomain(server.domain());
        RecyclerView list = openList(new Intent().putExtra("task_id", "t9").putExtra("sdk_type", 3));
        installReader();
        tap(list, 0);
        idle(15100);
        await(() -> completedBy("u-luck").size() == 1);
        assertEquals("/smokeprize/task/completed u-luck t9 deep com.example.reader", completedBy("u-luck").get(0));
    }

    @Test
    public void remindersForAFailedLaunchAndASecondAppWhileOneCounts() throws Exception {
        HDConfig.getInstance().build(RuntimeEnvironment.getApplication(), "deep", "u-remind");
        HDDataStorage.getInstance().putDomain(server.domain());
        RecyclerView list = openList(new Intent());
        assertEquals("请重试", tap(list, 1));
        assertEquals("体验", ((AppViewHolder) list.findViewHolderForAdapterPosition(1)).openAppButton.getText().toString());
        installReader();
        assertEquals("启动成功", tap(list, 0));
        assertEquals("请完成上一个任务。", tap(list, 2));
    }

    @Test
    public void theReportPathFollowsTheSdkTypeAndTheRewardIsReadFromTheAnswer() throws Exception {
        HDConfig.getInstance().build(RuntimeEnvironment.getApplication(), "deep", "u-paths");
        HDDataStorage.getInstance().putDomain(server.domain());
        final List<VideoTaskPoJo> answers = new ArrayList<>();
        for (int sdkType = 0; sdkType <= 5; sdkType++) {
            DeepHttpDataStorage.getInstance().requestVideoReport("p" + sdkType, sdkType, "deep", "t",
                    new DeepHttpDataStorage.OnHttpDataListener<VideoTaskPoJo>() {
                        @Override
                        public void resort(VideoTaskPoJo videoTaskPoJo) {
                            answers.add(videoTaskPoJo);
                        }

                        @Override
                        public void error(Exception e) {
                        }
                    });
            final int reports = sdkType + 1;
            await(() -> answers.size() == reports);
        }
        String[] paths = {"/task/new/completed", "/checkin/task/completed", "/prize/task/completed",
                "/smokeprize/task/completed", "/checkin/task/completed", "/checkin/task/completed"};
        for (int sdkType = 0; sdkType <= 5; sdkType++) {
            assertEquals(paths[sdkType] + " u-paths t deep p" + sdkType, completedBy("u-paths").get(sdkType));
        }
        assertEquals("获得10金币", answers.get(0).desc);
        assertEquals(10, answers.get(0).reward);
        assertEquals(200, answers.get(0).code);
    }
}
