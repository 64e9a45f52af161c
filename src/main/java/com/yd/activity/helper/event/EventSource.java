/*
 * Keeps a synchronized list of MonitorListener callbacks and passes each PrintEvent to the
 * registered listeners in the order they were added.
 */
package com.yd.activity.helper.event;

import java.util.Vector;

/**
 * <p>文件描述：事件通知管理器<p>
 */
public class EventSource {

    private Vector<MonitorListener> listenerList;

    /**
     * Lazily creates the instance held in the static field, checking again under the class lock so
     * two threads cannot both create one.
     */
    public EventSource getInstance(){
        if (instance == null) {
            synchronized (EventSource.class) {
                if (instance == null) {
                    instance = new EventSource();
                }
            }
        }
        return instance;
    }

    public EventSource() {
        listenerList = new Vector<>();
    }
    /** 注册回调*/
    public void addListener(MonitorListener li) {
        listenerList.add(li);
    }
    /** 注销通知 */
    public void removeListener(MonitorListener li) {
        if (listenerList.indexOf(li) >= 0)
            listenerList.remove(li);
    }
    /** 通知所有调用都进行状态更新 */
    public void notifyListenerEvents(PrintEvent li) {
        // Walking a copied array lets a listener add or remove listeners while it is being
        // notified without breaking the loop.
        for(MonitorListener listener : listenerList.toArray(new MonitorListener[0])){
            listener.handleEvent(li);
        }
    }
    private static EventSource instance;
}
