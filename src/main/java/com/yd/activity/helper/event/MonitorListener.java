/*
 * Callback contract used by EventSource for dispatched events and type-based navigation requests.
 */
package com.yd.activity.helper.event;

import java.util.EventListener;

/**
 * <p>文件描述：监听接口<p>
 */
public interface MonitorListener extends EventListener {

    void handleEvent(PrintEvent Ev);
    void navigatorByType(int type);

}
