/*
 * getCallingIntent stores its arguments as extras, and onCreate reads channel, user id, colour,
 * debug flag and marker back under the same keys to build HDConfig.
 */
package com.yd.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yd.activity.base.BaseActivity;
import com.yd.activity.util.HDConfig;

/**
 * A screen of the task centre's family, opened with the host's user: getCallingIntent carries the
 * configuration, and the screen builds it before it shows.
 */
public abstract class BaseCustomMainActivity extends BaseActivity {

    public static Intent getCallingIntent(Context context, String marker, String channel, String userId,
                                          String masterColor, boolean isDebug, int selectedPage, Class<?> clx) {
        Intent intent = new Intent(context, clx);
        // These keys must match the ones onCreate reads.
        intent.putExtra("y@3b^Dfs9kyv", marker);
        intent.putExtra("z]82wmaJsGd=", masterColor);
        intent.putExtra("mvMtLvN.{4J6", channel);
        intent.putExtra("U3>9;dqWaQDf", userId);
        intent.putExtra("Y4kn]T9yauy+", isDebug);
        intent.putExtra("ViL4%rEk?Z2e", selectedPage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String channel = intent.getStringExtra("mvMtLvN.{4J6");
        String userId = intent.getStringExtra("U3>9;dqWaQDf");
        // Both channel and user id must be non-empty; otherwise HDConfig is left as it is and the
        // screen goes on with any configuration already built.
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(userId)) {
            HDConfig.getInstance()
                    .setMasterColor(intent.getStringExtra("z]82wmaJsGd="))
                    .setImmersion()
                    .setStatusBarColor(null)
                    .setDebug(intent.getBooleanExtra("Y4kn]T9yauy+", false))
                    .setMarker(intent.getStringExtra("y@3b^Dfs9kyv"))
                    .build(getApplicationContext(), channel, userId);
        }
        // super.onCreate comes after the build, so the configuration is in place before the base
        // activity's creation runs.
        super.onCreate(savedInstanceState);
    }
}
