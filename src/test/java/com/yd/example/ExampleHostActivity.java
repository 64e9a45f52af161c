package com.yd.example;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yd.activity.TaskLaunchManager;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.ReportTaskPoJo;
import com.yd.base.pojo.TaskPoJo;
import com.yd.task.exchange.mall.ExchangeLaunchManager;
import com.yd.task.manager.TaskManager;
import com.yd.task.cpc.DeepLaunchManager;

/**
 * The host's part: configures the task SDK, points it at the server (extra "domain") and launches
 * it for the channel and user of extras "channel" and "vuid"; extra "module" "deep" launches the
 * deep-link app tasks instead, "tasks" shows task rows that the SDK's task dispatch opens; extra
 * "mall" opens the exchange mall: "launch" its home, "request" its sections in this page, a
 * product id its detail.
 */
public class ExampleHostActivity extends FragmentActivity {

    /** Task rows as the server sends them: news, reward video, web page, deep-link apps. */
    static final String[] TASKS = {
            "{\"id\":\"news\",\"name\":\"Read the news\",\"execute_way\":3,\"cost_time\":10,\"max_completion_num\":3}",
            "{\"id\":\"video\",\"name\":\"Watch a video\",\"execute_way\":2,\"sdk_code\":\"toutiao\",\"media_id\":\"example-video\"}",
            "{\"id\":\"web\",\"name\":\"Open a page\",\"execute_way\":1,\"url\":\"https://example.org/\"}",
            "{\"id\":\"deep\",\"name\":\"Try apps\",\"execute_way\":6}"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = new TextView(this);
        text.setText("Example host");
        text.setGravity(Gravity.CENTER);
        setContentView(text);

        String channel = getIntent().getStringExtra("channel");
        String vuid = getIntent().getStringExtra("vuid");
        TaskLaunchManager manager = new TaskLaunchManager.Builder()
                .setMarker("example")
                .setMasterColor("#E5533A")
                .setNickName("Host user")
                .setDebug(true)
                .build();
        manager.update(channel, vuid);
        HDBaseDataStorage.getInstance().putDomain(getIntent().getStringExtra("domain"));
        HDDataStorage.getInstance().putDomain(getIntent().getStringExtra("domain"));
        if ("deep".equals(getIntent().getStringExtra("module"))) {
            new DeepLaunchManager.Builder().setMarker("example").setMasterColor("#E5533A").setDebug(true)
                    .setCostTime(getIntent().getIntExtra("cost_time", 0)).build()
                    .launch(this, channel, vuid, new DeepLaunchManager.Builder.OnResult() {
                        @Override
                        public void onSuccess(Activity activity) {
                            text.setText("Example host: a deep-link task is done");
                        }
                    });
            return;
        }
        if ("tasks".equals(getIntent().getStringExtra("module"))) {
            LinearLayout rows = new LinearLayout(this);
            rows.setOrientation(LinearLayout.VERTICAL);
            for (int position = 0; position < TASKS.length; position++) {
                TaskPoJo task = (TaskPoJo) new TaskPoJo().parseData(TASKS[position]);
                Button row = new Button(this);
                row.setText(task.name);
                row.setOnClickListener(TaskManager.getInstance().onClickListener(0, position, task,
                        new BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo>() {
                            @Override
                            public void resort(ReportTaskPoJo report) {
                                text.setText("Example host: " + report.data);
                            }

                            @Override
                            public void error(Exception e) {
                            }
                        }));
                rows.addView(row);
            }
            addContentView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        String mall = getIntent().getStringExtra("mall");
        if (mall == null) {
            manager.launch(this, channel, vuid);
        } else if (mall.equals("request")) {
            // the host's page with the mall's sections embedded in its own containers
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            ViewGroup[] sections = new ViewGroup[4];
            for (int i = 0; i < sections.length; i++) {
                sections[i] = new FrameLayout(this);
                page.addView(sections[i]);
            }
            ScrollView scroll = new ScrollView(this);
            scroll.addView(page);
            setContentView(scroll);
            new ExchangeLaunchManager.Builder().setNickname("Host user").setLuckyViewGroup(sections[0])
                    .setSecKillViewGroup(sections[1]).setWelfareViewGroup(sections[2]).setBargainViewGroup(sections[3])
                    .build().request(this, channel, vuid);
        } else if (mall.equals("launch")) {
            new ExchangeLaunchManager.Builder().setNickname("Host user").build().launch(this, channel, vuid);
        } else {
            new ExchangeLaunchManager.Builder().build().launchProductDetailActivity(this, channel, vuid, mall);
        }
    }
}
