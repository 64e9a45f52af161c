package com.yd.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.yd.activity.TaskLaunchManager;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.task.cpc.DeepLaunchManager;

/**
 * The host's part: configures the task SDK, points it at the server (extra "domain") and launches
 * it for the channel and user of extras "channel" and "vuid"; extra "module" "deep" launches the
 * deep-link app tasks instead.
 */
public class ExampleHostActivity extends Activity {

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
        manager.launch(this, channel, vuid);
    }
}
