/*
 * Maps one product or order record from JSON into fields through Gson key annotations and hands
 * them to display code. Many string getters pass the raw value through the inherited emptyContent
 * helper, while explain, helper, name, money, effective date and create time turn null or empty
 * into "" inline. Price getters build display text by appending the unit read from the
 * ExchangeDataStorage singleton, so their output follows whatever unit that singleton holds at
 * call time. The nested ConfigPoJo is created on first read when absent.
 */
package com.yd.task.exchange.mall.pojo.product;

import android.text.TextUtils;

import com.yd.base.pojo.BaseToGsonPoJo;
import com.yd.base.thrid.gson.annotations.SerializedName;
import com.yd.task.exchange.mall.helper.ExchangeDataStorage;
import com.yd.task.exchange.mall.pojo.ConfigPoJo;

import java.io.Serializable;

public class ProductPoJo extends BaseToGsonPoJo<ProductPoJo> implements Serializable{

    @SerializedName("nonce_str")
    private String nonceStr;

    @SerializedName("order_id")
    private String orderId;

    // 商品id
    @SerializedName(value = "id")
    private String id;
    @SerializedName("date_id")
    private String dateId;

    // 商品销售进度
    @SerializedName("percent")
    private int progress;
    @SerializedName("percent_desc")
    private String percentDesc;

    // 商品描述图
    @SerializedName("background_img")
    private String descPic;

    /**
     * With no key annotation, Gson matches this to the key "rule"; tip and configPoJo are matched
     * the same way by their field names.
     */
    private String rule;


    @SerializedName("stock")
    private int stock;
    @SerializedName("stock_desc")
    private String stockDesc;

    // 是否为实物商品,(1 -> 是; 0 -> 虚拟商品)
    @SerializedName("entity")
    private int entity;
    // 剩余数量(商品数量)
    @SerializedName("number")
    private int number;

    @SerializedName("explain")
    private String explain;
    @SerializedName("explain_desc")
    private String explainDesc;
    // 兑换说明
    private String tip;

    //过期时间
    @SerializedName("effective_date")
    private String effectiveDate;
    // 兑换时间
    @SerializedName("create_time")
    private String createTime;


    //图片的url
    @SerializedName("icon")
    private String pic;
    // 商品名称
    @SerializedName("name")
    private String name;

    // 兑换积分
    @SerializedName("integral")
    private int currency;
    // 商品原价(原先标识积分)
    @SerializedName("old_integral")
    private String oldCurrency;
    // 商品原价(人民币标识)
    @SerializedName("old_money")
    private String oldMoney;

    //商品详情
    @SerializedName("description")
    private String desc;

    // 兑换人民币
    @SerializedName("money")
    private String money;

    // 兑换码
    @SerializedName("exchange_code")
    private String exchangeCode;
    /**
     * Like status, pay_status and refund_status, this code is stored and returned as a raw int, 0
     * when the key is absent; no method here maps it to a meaning.
     */
    @SerializedName("exchange_status")
    private int exchangeStatus;
    // 订单状态
    @SerializedName("status")
    private int status;
    // 是否打开浏览器
    @SerializedName("is_browser")
    private boolean browser;
    // 落地页链接
    @SerializedName("url")
    private String landingUrl;
    // 时间
    @SerializedName("time")
    private long time;

    @SerializedName("pay_status")
    private int payStatus;
    @SerializedName("refund_status")
    private int refundStatus;

    // 快递单号
    @SerializedName("express")
    private String express;

    // 帮助说明
    @SerializedName("helper")
    private String helper;

    // 特殊商品状态按钮值
    private ConfigPoJo configPoJo;

    @SerializedName("button_value")
    private String buttonValue;
    @SerializedName("button_value2")
    private String buttonValue2;

    public String getRule() {
        return emptyContent(rule);
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * Returns the field as is, so it is null when the key is absent; getExplainDesc behaves the
     * same way.
     */
    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    /**
     * Creates an empty ConfigPoJo on the first read and keeps it, so later reads return the same
     * instance, and a null passed to setConfigPoJo is replaced again on the next read.
     */
    public ConfigPoJo getConfigPoJo() {
        if (configPoJo == null) {
            configPoJo = new ConfigPoJo();
        }
        return configPoJo;
    }

    public String getTip() {
        return emptyContent(tip);
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getButtonValue2() {
        return emptyContent(buttonValue2);
    }

    public void setButtonValue2(String buttonValue2) {
        this.buttonValue2 = buttonValue2;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setConfigPoJo(ConfigPoJo configPoJo) {
        this.configPoJo = configPoJo;
    }

    public int getEntity() {
        return entity;
    }

    public String getId() {
        return emptyContent(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescPic() {
        return emptyContent(descPic);
    }

    public void setDescPic(String descPic) {
        this.descPic = descPic;
    }

    /**
     * Maps null or empty to "" on each call without storing it, unlike getMoney, which writes ""
     * back into the field.
     */
    public String getExplain() {
        if (TextUtils.isEmpty(explain)) {
            return "";
        }
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getHelper() {
        if (TextUtils.isEmpty(helper)) {
            return "";
        }

        return helper;
    }

    public void setHelper(String helper) {
        this.helper = helper;
    }

    /**
     * Only exactly 1 counts as physical; 0 or any other code gives false, while getEntity returns
     * the raw code.
     */
    public boolean isEntity() {
        return entity == 1;
    }

    public void setEntity(int entity) {
        this.entity = entity;
    }

    /**
     * Writes "" back into the field when it is null or empty, so reading changes the object and
     * later code that reads the field finds "" instead of null.
     */
    public String getMoney() {
        if (TextUtils.isEmpty(money)) money = "";
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPic() {
        return emptyContent(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Holds the value read from the JSON key "integral", not a key named after the field.
     */
    public int getCurrency() {
        return currency;
    }

    /**
     * Joins the integer and the unit with no separator; for currency 100 the result is "100"
     * directly followed by the unit text.
     */
    public String getCurrencyStr() {
        return currency + ExchangeDataStorage.getInstance().getUnit();
    }

    /**
     * Takes money through getMoney, so an absent price still gives a string; with currency 100, a
     * unit U and money "9.9" the result is "100U+￥9.9", and with no money it ends in "+￥".
     */
    public String getCurrencyByEntity() {
        return String.format("%s%s+￥%s", getCurrency(), ExchangeDataStorage.getInstance().getUnit(), getMoney());
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public String getOldCurrency() {
        // oldCurrency is a String and is concatenated as received, with the unit appended; none
        // shows nothing.
        return TextUtils.isEmpty(oldCurrency) ? "" : oldCurrency + ExchangeDataStorage.getInstance().getUnit();
    }

    public void setOldCurrency(String oldCurrency) {
        this.oldCurrency = oldCurrency;
    }

    public String getOldMoney() {
        // Adds the market-price prefix. For example, oldMoney "99" gives "市场价：￥99"; none shows
        // nothing.
        return TextUtils.isEmpty(oldMoney) ? "" : String.format("市场价：￥%s", oldMoney);
    }

    public void setOldMoney(String oldMoney) {
        this.oldMoney = oldMoney;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPercentDesc() {
        return emptyContent(percentDesc);
    }

    public void setPercentDesc(String percentDesc) {
        this.percentDesc = percentDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getButtonValue() {
        return emptyContent(buttonValue);
    }

    public void setButtonValue(String buttonValue) {
        this.buttonValue = buttonValue;
    }

    public String getDesc() {
        return emptyContent(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getStockDesc() {
        return emptyContent(stockDesc);
    }

    public void setStockDesc(String stockDesc) {
        this.stockDesc = stockDesc;
    }

    public String getExplainDesc() {
        return explainDesc;
    }

    public void setExplainDesc(String explainDesc) {
        this.explainDesc = explainDesc;
    }

    /**
     * Like getMoney, this stores "" back into the field when it is empty, and getCreateTime does
     * the same.
     */
    public String getEffectiveDate() {
        if (TextUtils.isEmpty(effectiveDate)) {
            effectiveDate = "";
        }
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getCreateTime() {
        if (TextUtils.isEmpty(createTime)) {
            createTime = "";
        }
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getTime() {
        return time;
    }

    /**
     * Scales time by 1000, which turns seconds into milliseconds, in long arithmetic; time 1500
     * gives 1500000.
     */
    public long getTimeTm() { return time * 1000; }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(int exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    public boolean isBrowser() {
        return browser;
    }

    public void setBrowser(boolean browser) {
        this.browser = browser;
    }

    public String getLandingUrl() {
        return emptyContent(landingUrl);
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getExchangeCode() {
        return emptyContent(exchangeCode);
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getExpress() {
        return emptyContent(express);
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getOrderId() {
        return emptyContent(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getNonceStr() {
        return emptyContent(nonceStr);
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }
}
