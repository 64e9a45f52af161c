/* Compile-time stand-in, not in the build, until the task.manager issue (web and pay) joins; then delete it. */
package com.yd.task.manager.module.web;

public class WebActivity {
    public static void launch(android.content.Context context, String url, WebBarStylePoJo webBarStylePoJo) {
    }
}
