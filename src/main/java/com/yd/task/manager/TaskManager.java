/*
 * Builds click listeners for task items: each click is debounced, reported as a task click, then
 * routed by task type to Navigator or AdManager.
 */
package com.yd.task.manager;

import android.content.Context;
import android.view.View;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.ReportTaskPoJo;
import com.yd.base.pojo.TaskPoJo;
import com.yd.task.manager.module.ad.AdManager;

import java.lang.ref.WeakReference;

public class TaskManager {

    private static TaskManager instance;
    /**
     * Shared by every listener this singleton creates, so a click on one task also blocks a click
     * on another within the delay.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public View.OnClickListener onClickListener(
            final int sdkType,
            final int position,
            final TaskPoJo taskPoJo,
            final BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防止多次点击
                if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME && System.currentTimeMillis() - lastClickTime != 0) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }

                int type = taskPoJo.type;
                final String taskId = taskPoJo.taskId;
                final String sdkCode = taskPoJo.sdkCode;
                // The task is updated with the clicked position and SDK type before it is handed
                // to the navigation code.
                taskPoJo.position = position;
                taskPoJo.sdkType = sdkType;
                // The click is reported before navigation, with no listener for its reply.
                BaseHttpDataStorage.getInstance().requestTaskClick(position, taskId, sdkCode, null);
                // Read immediately while the view still holds its context, so get() returns that
                // context here.
                WeakReference<Context> reference = new WeakReference<>(view.getContext());
                // Types not listed do nothing beyond the click report.
                switch (type) {
                    case 1:
                        Navigator.getInstance().navigateToNews(reference.get(), taskPoJo, sdkType, onHttpDataListener);
                        break;
                    case 2:
                        AdManager.getInstance().showVideo(
                                reference.get(),
                                position,
                                taskPoJo,
                                sdkType,
                                onHttpDataListener);
                        break;

                    case 5:
                        Navigator.getInstance().navigateToWeb(reference.get(), taskPoJo);
                        break;
                    case 10:
                        Navigator.getInstance().navigateToArouse(reference.get(), taskPoJo, sdkType, onHttpDataListener);
                        break;
                    case 12:
                        Navigator.getInstance().navigateToIdiom(reference.get(), taskPoJo, sdkType, onHttpDataListener);
                        break;
                    case 21:

                        Navigator.getInstance().navigateToCpa(reference.get(), taskId, sdkType, onHttpDataListener);
                        break;
                    case 22:

                        Navigator.getInstance().navigateToKsDrawVideo(reference.get(), taskPoJo, sdkType, onHttpDataListener);
                        break;
                }
            }
        };

    }

    /**
     * Only AdManager is released; the debounce time is kept.
     */
    public void onDestroy() {
        AdManager.getInstance().onDestroy();
    }
}
