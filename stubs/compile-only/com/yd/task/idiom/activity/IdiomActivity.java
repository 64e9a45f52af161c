package com.yd.task.idiom.activity;

import android.content.Context;

import com.yd.base.pojo.TaskPoJo;

/**
 * Compile-time stand-in for the idiom module's screen (not in this code base): javac sees it, the
 * build does not hold it, so the task dispatch's Class.forName check finds it absent.
 */
public class IdiomActivity {

    public static void launch(Context context, TaskPoJo taskPoJo, int appType, Class<?> clx) {
    }
}
