/* Compile-time stand-in, not in the build, until the task.manager issue (web and pay) joins; then delete it. */
package com.yd.task.manager.module.pay.pojo;

public class PaymentRespInfoPoJo implements android.os.Parcelable {
    public PaymentRespInfoPoJo() {
    }

    public PaymentRespInfoPoJo(PayResultPoJo payResultPoJo, String productId, String price, int payType) {
    }

    public boolean isSuccess() {
        return false;
    }

    public void setSuccess(boolean success) {
    }

    public int getPayType() {
        return 0;
    }

    public String getPrice() {
        return null;
    }

    public String getOrderId() {
        return null;
    }

    public String getPayResult() {
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(android.os.Parcel dest, int flags) {
    }
}
