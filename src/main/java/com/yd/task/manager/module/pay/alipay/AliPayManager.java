/*
 * Runs an Alipay payment on a background thread and sends the outcome out as a local broadcast.
 * pay() starts a new thread that blocks in PayTask.payV2 and wraps the result map in a Message. It
 * posts that Message to a Handler on the main looper, created for that call. The Handler copies
 * resultStatus onto the caller's PaymentRespInfoPoJo and passes it to
 * PaymentResult.postAliPayResult.
 */
package com.yd.task.manager.module.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yd.config.utils.LogcatUtil;
import com.yd.task.manager.module.pay.broadcast.PaymentResult;
import com.yd.task.manager.module.pay.pojo.PaymentRespInfoPoJo;

import java.util.Map;

public class AliPayManager {

    /**
     * Message.what tag for the result message; handleMessage ignores any message without it.
     */
    private static final int ALI_PAY_FLAG = 9000;
    private static AliPayManager sInstance;

    /**
     * Creates the shared instance lazily on first call; the instance has no fields, so callers
     * share nothing through it.
     */
    public static AliPayManager getInstance() {
        if (sInstance == null) {
            synchronized (AliPayManager.class) {
                sInstance = new AliPayManager();
            }
        }
        return sInstance;
    }


    /**
     * 调用支付宝支付
     *
     * @param postInfoBean
     */
    public void pay(final Activity activity, final String orderInfo, final PaymentRespInfoPoJo postInfoBean) {

        // payV2 blocks until the Alipay flow ends, so it runs here on a new thread and not on the
        // caller's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = ALI_PAY_FLAG;
                msg.obj = result;

                // Each call builds its own main-looper Handler, so handleMessage runs on the UI
                // thread with this call's activity and postInfoBean.
                getAliResultHandler(activity, postInfoBean).sendMessage(msg);

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private Handler getAliResultHandler(final Context context, PaymentRespInfoPoJo postInfoBean) {
        return new Handler(Looper.getMainLooper()) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ALI_PAY_FLAG:
                        // Only resultStatus reaches the bean; result and memo are read and logged
                        // but not forwarded. A key missing from the map leaves its variable at "",
                        // so with no resultStatus key the bean gets payResult "".
                        Map<String, String> resultMap = (Map<String, String>) msg.obj;
                        String resultInfo = "";// 同步返回需要验证的信息
                        String resultStatus = "";// 同步返回码
                        String memo = "";// 同步返回失败原因
                        for (String key : resultMap.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = resultMap.get(key);
                            } else if (TextUtils.equals(key, "result")) {
                                resultInfo = resultMap.get(key);
                            } else if (TextUtils.equals(key, "memo")) {
                                memo = resultMap.get(key);
                            }
                            LogcatUtil.e("YdAiPay", key + "=" + resultMap.get(key));
                        }
                        // Overwrites payResult on the caller's own bean. The application context
                        // is used for the broadcast, so sending it does not hold the activity.
                        postInfoBean.setPayResult(resultStatus);
                        PaymentResult.postAliPayResult(context.getApplicationContext(), postInfoBean);
                        break;
                }
            }
        };
    }


}
