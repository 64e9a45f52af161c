/*
 * Gson-mapped result holding an order id and the payment parameters for WeChat or Alipay. It is
 * Serializable because PaymentRespInfoPoJo writes it into a Parcel with writeSerializable. The
 * nested WeChatInfoPoJo is serialized along with it whenever it is set.
 */
package com.yd.task.manager.module.pay.pojo;

import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.task.manager.module.pay.wechat.pojo.WeChatInfoPoJo;

import java.io.Serializable;

/**
 * 支付结果获取
 */
public class PayResultPoJo implements Serializable {

    /**
     * The SerializedName values, not the field names, must match the keys of the JSON being
     * parsed.
     */
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("wechat_info")
    private WeChatInfoPoJo weChatInfoPoJo;

    @SerializedName("alipay_info")
    private String aliPayInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public WeChatInfoPoJo getWeChatInfoPoJo() {
        return weChatInfoPoJo;
    }

    public void setWeChatInfoPoJo(WeChatInfoPoJo weChatInfoPoJo) {
        this.weChatInfoPoJo = weChatInfoPoJo;
    }

    public String getAliPayInfo() {
        return aliPayInfo;
    }

    public void setAliPayInfo(String aliPayInfo) {
        this.aliPayInfo = aliPayInfo;
    }
}
