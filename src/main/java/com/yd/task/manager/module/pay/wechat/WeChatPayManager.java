/*
 * Starts a WeChat payment by copying the prepay fields from WeChatInfoPoJo into a PayReq and
 * sending it through an IWXAPI. The PaymentRespInfoPoJo goes in as JSON in extData, so
 * PaymentResult.postWeChatPayResult can rebuild it from the response.
 */
package com.yd.task.manager.module.pay.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yd.task.manager.module.pay.pojo.PaymentRespInfoPoJo;
import com.yd.task.manager.module.pay.wechat.pojo.WeChatInfoPoJo;

public class WeChatPayManager {

    private static WeChatPayManager sInstance;


    /**
     * Creates the shared instance lazily; it has no fields.
     */
    public static WeChatPayManager getInstance() {
        if (sInstance == null) {
            synchronized (WeChatPayManager.class) {
                sInstance = new WeChatPayManager();
            }
        }
        return sInstance;
    }


    /**
     * 调用微信支付
     */
    public void pay(Context context, WeChatInfoPoJo weChatInfoPoJo, PaymentRespInfoPoJo paymentRespInfoPoJo) {
        // An API object is created for each call, using the appId of this order.
        IWXAPI api = WXAPIFactory.createWXAPI(context, weChatInfoPoJo.getAppId());
        PayReq request = new PayReq();
        request.appId = weChatInfoPoJo.getAppId();
        request.partnerId = weChatInfoPoJo.getPartnerId();
        request.prepayId = weChatInfoPoJo.getPrepayId();
        request.packageValue = weChatInfoPoJo.getPackageValue();
        request.nonceStr = weChatInfoPoJo.getNonceStr();
        request.timeStamp = weChatInfoPoJo.getTimestamp();
        request.sign = weChatInfoPoJo.getSign();
        // toString gives JSON here, which toRespInfo later parses back into a PaymentRespInfoPoJo.
        request.extData = paymentRespInfoPoJo.toString();
        api.sendReq(request);
    }

}
