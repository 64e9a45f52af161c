/*
 * Carries one payment's order, product, price, type and result through the payment flow. It is
 * built from a PayResultPoJo before paying and turned into JSON by toString for WeChat's extData.
 * toRespInfo rebuilds it from that JSON, and it travels as a Parcelable extra in the result
 * broadcast.
 */
package com.yd.task.manager.module.pay.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.base.util.gson.GsonUtils;

public class PaymentRespInfoPoJo implements Parcelable {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("product_id")
    private String productId;

    /**
     * With no SerializedName, Gson uses the field name "price" as the JSON key; the same applies
     * to success and payResultPoJo.
     */
    private String price;

    @SerializedName("pay_result")
    private String payResult;

    @SerializedName("paytype")
    private int payType;

    private boolean success;

    /**
     * Included in the toString JSON, so the whole nested result also travels inside WeChat's
     * extData.
     */
    private PayResultPoJo payResultPoJo;



    public PayResultPoJo getPayResultPoJo() {
        return payResultPoJo;
    }

    public void setPayResultPoJo(PayResultPoJo payResultPoJo) {
        this.payResultPoJo = payResultPoJo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }


    /**
     * Returns JSON, not debug text. WeChatPayManager sends it as extData and toRespInfo parses it
     * back, so changing the format breaks that round trip.
     */
    @Override
    public String toString() {
        return GsonUtils.objectToJson(this);
    }

    public PaymentRespInfoPoJo() {
    }

    /**
     * orderId is copied from payResultPoJo, so passing null throws NullPointerException here.
     */
    public PaymentRespInfoPoJo(PayResultPoJo payResultPoJo, String productId, String price, int payType) {
        this.payResultPoJo = payResultPoJo;
        this.orderId = payResultPoJo.getOrderId();
        this.productId = productId;
        this.price = price;
        this.payType = payType;
    }

    /**
     * Ignores this object's state and returns a new one parsed from the response's extData.
     * baseResp must be a PayResp, or the cast throws ClassCastException. errCode is stored as
     * text, so errCode 0 gives payResult "0".
     */
    public PaymentRespInfoPoJo toRespInfo(BaseResp baseResp) {
        PaymentRespInfoPoJo paymentRespInfoPoJo = GsonUtils.jsonToObject(((PayResp) baseResp).extData, PaymentRespInfoPoJo.class);
        paymentRespInfoPoJo.setPayResult(String.valueOf(baseResp.errCode));
        return paymentRespInfoPoJo;
    }





    /**
     * Reads fields in exactly the order writeToParcel writes them: four strings, payType, success,
     * then payResultPoJo. Any reordering on one side must be made on the other.
     */
    protected PaymentRespInfoPoJo(Parcel in) {
        this.orderId = in.readString();
        this.productId = in.readString();
        this.price = in.readString();
        this.payResult = in.readString();
        this.payType = in.readInt();
        this.success = in.readInt() == 1;
        this.payResultPoJo = (PayResultPoJo) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.productId);
        dest.writeString(this.price);
        dest.writeString(payResult);
        dest.writeInt(payType);
        // The boolean is written as 1 for true or 0 for false; the constructor reads it back with
        // == 1.
        dest.writeInt(this.success ? 1 : 0);
        dest.writeSerializable(this.payResultPoJo);
    }

    /**
     * Parcelable requires this CREATOR so the broadcast receiver can rebuild the object from the
     * "result" extra.
     */
    public static final Creator<PaymentRespInfoPoJo> CREATOR = new Creator<PaymentRespInfoPoJo>() {
        @Override
        public PaymentRespInfoPoJo createFromParcel(Parcel source) {
            return new PaymentRespInfoPoJo(source);
        }

        @Override
        public PaymentRespInfoPoJo[] newArray(int size) {
            return new PaymentRespInfoPoJo[size];
        }
    };
}
