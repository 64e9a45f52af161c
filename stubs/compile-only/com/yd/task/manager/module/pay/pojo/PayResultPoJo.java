/* Compile-time stand-in, not in the build, until the task.manager issue (web and pay) joins; then delete it. */
package com.yd.task.manager.module.pay.pojo;

public class PayResultPoJo {
    public com.yd.task.manager.module.pay.wechat.pojo.WeChatInfoPoJo getWeChatInfoPoJo() {
        return null;
    }

    public String getAliPayInfo() {
        return null;
    }

    public String getOrderId() {
        return null;
    }
}
