/* Compile-time stand-in, not in the build, until the task.manager issue (web and pay) joins; then delete it. */
package com.yd.task.manager.module.pay.wechat.pojo;

public class WeChatInfoPoJo {
}
