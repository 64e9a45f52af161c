/*
 * Deal result pojo of this package; its fields and parsing are inherited.
 */
package com.yd.base.pojo.deal;

public class DealResultPoJo extends com.yd.activity.pojo.deal.DealResultPoJo {
}
