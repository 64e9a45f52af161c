/*
 * Starts a WeChat or Alipay payment through its manager after checking that the SDK class is
 * present, and shows any failure as a tip dialog.
 */
package com.yd.task.manager.module.pay;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yd.base.dialog.TipDialogFragment;
import com.yd.base.pojo.HelpPoJo;
import com.yd.task.manager.module.pay.alipay.AliPayManager;
import com.yd.task.manager.module.pay.pojo.PaymentRespInfoPoJo;
import com.yd.task.manager.module.pay.wechat.WeChatPayManager;
import com.yd.task.manager.module.pay.wechat.pojo.WeChatInfoPoJo;

import java.lang.ref.WeakReference;

public class PayUtil {

    public static void weChatPay(FragmentActivity context, WeChatInfoPoJo weChatInfo, PaymentRespInfoPoJo paymentRespInfo) {
        try {
            // With the SDK absent, forName throws ClassNotFoundException, caught below, so the
            // user sees a tip instead of a crash; exceptions from pay itself land there too.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            WeChatPayManager.getInstance().pay(context, weChatInfo, paymentRespInfo);
        } catch (Exception e) {
            show(context, e.getMessage());
        }
    }

    public static boolean checkWeChatPay(FragmentActivity context) {
        // 判断微信支付最低版本
        IWXAPI api = WXAPIFactory.createWXAPI(context, "");
        // Compares the installed app's supported API level with a fixed minimum; anything lower
        // counts as unsupported.
        return api.getWXAppSupportAPI() >= 0x22000001;
    }

    public static void aliPay(FragmentActivity context, String payInfo, PaymentRespInfoPoJo paymentRespInfo) {
        try {
            Class.forName("com.alipay.sdk.app.PayTask");
            AliPayManager.getInstance().pay(context, payInfo, paymentRespInfo);
        } catch (Exception e) {
            show(context, e.getMessage());
        }
    }

    private static void show(FragmentActivity context, String desc) {
        // The dialog shows the exception message as its text under a fixed title and button.
        HelpPoJo helpPoJo = new HelpPoJo();
        helpPoJo.title = "提醒";
        helpPoJo.desc = desc;
        helpPoJo.button = "我知道了";
        Bundle bundle = new Bundle();
        bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
        new TipDialogFragment().showDialog(context.getSupportFragmentManager(), bundle);
    }
}
