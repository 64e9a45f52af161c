package com.yd.em.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the news SDK's video page (no registry serves that SDK): a plain text in place of
 * the video.
 */
public class EmVideoDetailActivity extends Activity {

    public static void launch(Context context, int type, String taskId, String vuid, String locationId, String channel) {
        Intent intent = new Intent(context, EmVideoDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Video");
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
    }
}
