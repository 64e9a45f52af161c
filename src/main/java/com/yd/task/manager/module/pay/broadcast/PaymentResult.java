/*
 * Sends payment outcomes as in-process broadcasts through LocalBroadcastManager, always with
 * action ACTION and a PaymentRespInfoPoJo under the extra "result". Receivers get the same extra
 * shape from both the WeChat path and the Alipay path.
 */
package com.yd.task.manager.module.pay.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yd.task.manager.module.pay.pojo.PaymentRespInfoPoJo;

public class PaymentResult {

    /**
     * Public and not final, so reassigning it changes the action used by both senders.
     */
    public static String ACTION = "PaymentResult";

    /**
     * Rebuilds the bean from the response's extData via toRespInfo, so extData must hold the JSON
     * written by WeChatPayManager.
     */
    public static void postWeChatPayResult(Context context, BaseResp baseResp) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra("result", new PaymentRespInfoPoJo().toRespInfo(baseResp));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void postAliPayResult(Context context, PaymentRespInfoPoJo paymentRespInfoPoJo) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra("result", paymentRespInfoPoJo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
