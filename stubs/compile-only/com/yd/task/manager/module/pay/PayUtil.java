/* Compile-time stand-in, not in the build, until the task.manager issue (web and pay) joins; then delete it. */
package com.yd.task.manager.module.pay;

import android.support.v4.app.FragmentActivity;
import com.yd.task.manager.module.pay.pojo.PaymentRespInfoPoJo;
import com.yd.task.manager.module.pay.wechat.pojo.WeChatInfoPoJo;

public class PayUtil {
    public static void weChatPay(FragmentActivity context, WeChatInfoPoJo weChatInfo, PaymentRespInfoPoJo paymentRespInfo) {
    }

    public static void aliPay(FragmentActivity context, String payInfo, PaymentRespInfoPoJo paymentRespInfo) {
    }
}
