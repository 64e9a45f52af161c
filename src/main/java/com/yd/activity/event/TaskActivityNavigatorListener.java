/*
 * Implements MonitorListener with empty handlers, so events and navigation types passed to it are
 * ignored; a static field keeps the instance getInstance creates while that field is null.
 */
package com.yd.activity.event;

import com.yd.activity.helper.event.MonitorListener;
import com.yd.activity.helper.event.PrintEvent;

public class TaskActivityNavigatorListener implements MonitorListener {

    private static TaskActivityNavigatorListener instance;

    public TaskActivityNavigatorListener getInstance() {
        if (instance == null) {
            synchronized (TaskActivityNavigatorListener.class) {
                instance = new TaskActivityNavigatorListener();
            }
        }
        return instance;
    }

    @Override
    public void handleEvent(PrintEvent event) {
    }

    @Override
    public void navigatorByType(int type) {
    }
}
