/*
 * Checks that both payment paths of PayUtil report back through the local PaymentResult broadcast.
 * listen() registers a receiver that collects each PaymentRespInfoPoJo from the "result" extra. It
 * also builds an order from a server answer that carries both Alipay and WeChat details. The
 * Alipay test sets the payment's answer through PayTask.answerWith, and the WeChat test posts a
 * PayResp itself. await is the polling helper shared from TaskLaunchManagerTest.
 */
package com.yd.task.manager;

import static com.yd.activity.TaskLaunchManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yd.base.util.gson.GsonUtils;
import com.yd.task.manager.module.pay.PayUtil;
import com.yd.task.manager.module.pay.broadcast.PaymentResult;
import com.yd.task.manager.module.pay.pojo.PayResultPoJo;
import com.yd.task.manager.module.pay.pojo.PaymentRespInfoPoJo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Payment: the result of either way goes out as the PaymentResult broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayTest {

    /**
     * Filled by the receiver in arrival order; the tests wait on its size.
     */
    final List<PaymentRespInfoPoJo> results = new ArrayList<>();
    FragmentActivity activity;
    PaymentRespInfoPoJo order;

    @Before
    public void listen() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add((PaymentRespInfoPoJo) intent.getParcelableExtra("result"));
            }
        }, new IntentFilter(PaymentResult.ACTION));
        // the server's answer to an order
        PayResultPoJo payResult = GsonUtils.jsonToObject("{\"order_id\":\"o1\",\"alipay_info\":\"order=o1\",\"wechat_info\":"
                + "{\"appid\":\"wx1\",\"partnerid\":\"m1\",\"prepayid\":\"p1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}",
                PayResultPoJo.class);
        // Wraps the answer with product id "product1" and price "9.90".
        order = new PaymentRespInfoPoJo(payResult, "product1", "9.90", 1);
    }

    @Test
    public void aliPayAnswersCancelledUnlessPaidAndBroadcastsItsStatus() throws Exception {
        PayUtil.aliPay(activity, order.getPayResultPoJo().getAliPayInfo(), order);
        await(() -> results.size() == 1);
        // With no answer set, the payment reports "6001" and keeps the order id "o1".
        assertEquals("6001", results.get(0).getPayResult());
        assertEquals("o1", results.get(0).getOrderId());
        // The answer set here holds for later calls, so the finally block puts "6001" back for
        // other tests.
        PayTask.answerWith("9000");
        try {
            PayUtil.aliPay(activity, order.getPayResultPoJo().getAliPayInfo(), order);
            await(() -> results.size() == 2);
            assertEquals("9000", results.get(1).getPayResult());
        } finally {
            PayTask.answerWith("6001");
        }
    }

    @Test
    public void weChatPayGoesToTheWeChatSdkAndItsAnswerComesBackWithTheOrder() throws Exception {
        PayUtil.weChatPay(activity, order.getPayResultPoJo().getWeChatInfoPoJo(), order);
        // Handing the order to the WeChat SDK shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // WeChat answers the host's entry activity, which hands it on
        PayResp answer = new PayResp();
        answer.errCode = -2;
        // The order travels as extData, and the assertions below read its product id and prepay id
        // back from the broadcast result.
        answer.extData = order.toString();
        PaymentResult.postWeChatPayResult(activity, answer);
        await(() -> results.size() == 1);
        assertEquals("-2", results.get(0).getPayResult());
        assertEquals("product1", results.get(0).getProductId());
        assertEquals("p1", results.get(0).getPayResultPoJo().getWeChatInfoPoJo().getPrepayId());
    }
}
