/*
 * Event object that carries only its source; doEvent prints that source to standard output.
 */
package com.yd.activity.helper.event;

import java.util.EventObject;

/**
 * <p>文件描述：事件对象<p>
 */
public class PrintEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public PrintEvent(Object source) {
        super(source);
    }
    // 通知事件，可以增加自己的业务逻辑
    public void doEvent() {
        System.out.println("通知一个事件源 source: " + this.getSource());
    }
}
