/* Compile-time stand-in, not in the build, until the task.manager issue (web and pay) joins; then delete it. */
package com.yd.task.manager.module.pay.broadcast;

public class PaymentResult {
    public static String ACTION = "PaymentResult";

    public static void postWeChatPayResult(android.content.Context context, com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
    }
}
