package com.yd.task.manager.module.pay.alipay.pojo;

/**
 * 支付宝信息封装类
 */
public class AliPayInfoPoJo {
}
