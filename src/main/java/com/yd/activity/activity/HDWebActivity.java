package com.yd.activity.activity;

import android.content.Context;

import com.yd.base.pojo.other.WebBarStylePoJo;

/**
 * The task centre's web page: the modules' web screen, with the bar style the host passed.
 */
public class HDWebActivity extends com.yd.task.manager.module.web.WebActivity {

    public static void launch(Context context, String url, WebBarStylePoJo webBarStylePoJo) {
        com.yd.task.manager.module.web.WebBarStylePoJo style = null;
        if (webBarStylePoJo != null) {
            style = new com.yd.task.manager.module.web.WebBarStylePoJo();
            style.backgroundColor = webBarStylePoJo.backgroundColor;
            style.iconColor = webBarStylePoJo.iconColor;
            style.barHeight = webBarStylePoJo.barHeight;
        }
        com.yd.task.manager.module.web.WebActivity.launch(context, url, style);
    }
}
