package com.yd.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yd.activity.TaskLaunchManager;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.task.exchange.mall.ExchangeLaunchManager;

/**
 * The host's part: configures the task SDK, points it at the server (extra "domain") and launches
 * it for the channel and user of extras "channel" and "vuid"; extra "mall" opens the exchange mall
 * instead: "launch" its home, "request" its sections in this page, a product id its detail.
 */
public class ExampleHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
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
