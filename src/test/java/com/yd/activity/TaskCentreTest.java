package com.yd.activity;

import static com.yd.activity.TaskLaunchManagerTest.await;
import static com.yd.task.cpc.DeepLinkTest.idle;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.yd.activity.activity.home.HDTaskActivity;
import com.yd.activity.base.R;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.util.HDConfig;
import com.yd.server.TaskServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
            await(() -> list.getAdapter().getItemCount() == 4 && balance.getText().toString().equals("0"));
            idle(100);
            Thread.sleep(1001);
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hd_task_btn).performClick();
            await(() -> balance.getText().toString().equals("10"));
            idle(100);
            assertEquals("看完一个视频  1/5", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.hd_task_desc_tv)).getText().toString());
            assertEquals("/task/new/completed u-centre h-video video ", server.reports.completed.get(0));
        } finally {
            server.stop();
        }
    }
}
