/*
 * Groups the module's constants into inner classes by use: screen bundle keys, status codes, an
 * animation key, preference keys and server endpoint paths, on top of what HDConstant provides.
 * All are compile-time constants, so callers read them as ExchangeConstants.SP.SP_TYPE and never
 * need an instance of an inner class.
 */
package com.yd.task.exchange.mall.helper;

import com.yd.base.util.HDConstant;

public class ExchangeConstants extends HDConstant {
    /**
     * Keys for extras passed between screens; the sender and receiver must use the same constant
     * for a value to arrive.
     */
    public class Bundle{
        public static final String BUNDLE_MALL_DETAIL                   = "A,8ygY.Di7Bb";
        public static final String BUNDLE_PRODUCT_DETAIL                = "A6fNQ6*Koz&M";
    }
    /**
     * The coupon codes and the order codes both use 0, 1 and 2, so an int status has meaning only
     * when you know which group it belongs to.
     */
    public class Stauts {
        public static final int COUPON_UNUSED = 0;
        public static final int COUPON_USED = 1;
        public static final int COUPON_EXPIRED = 2;
        public static final int ORDER_UNCOMPLETED = 0;
        public static final int ORDER_COMPLETED = 1;
        public static final int ORDER_ALL = 2;
    }

    /**
     * Key string for the product animation; treat it as an opaque identifier.
     */
    public class ANIMATION {
        public static final String ANIMATION_PRODUCT                    = "NcbB7L7*EMG;Xh";
    }

    /**
     * Preference keys read and written by ExchangeDataStorage; changing a value leaves data
     * already saved under the old key unreachable.
     */
    public class SP {
        public static final String SP_TYPE                              = "U9Zsb%9kV.jK";
        public static final String SP_UNIT                              = "C.kLEe8E9]qt";
        public static final String SP_UNIT_ICON                         = "xd7Xc$E/j2pn";
        public static final String SP_ORDER_ADDRESS                     = "6x$PAH*bT8LL";
        public static final String SP_ORDER_NAME                        = "ix(U2wpwg9B*";
        public static final String SP_ORDER_PHONE                       = "*9Zur8gFJf@P";
        public static final String SP_ORDER_DETAIL_ADDRESS              = "/VDfGN8hK3Q+";
    }

    /**
     * Endpoint paths, each starting with a slash and holding no host. EXCHANGE_LIST and MALL_LIST
     * both hold /mall/exchange/list, so they name the same endpoint.
     */
    public class DAO {

        /**兑换列表*/
        public static final String EXCHANGE_LIST           = "/mall/exchange/list";
        /**兑换更多列表*/
        public static final String EXCHANGE_MORE           = "/mall/exchange/more";

        /**报名*/
        public static final String REPORT_EXCHANGE         = "/mall/exchange/report";

        /**领取兑换券*/
        public static final String GET_COUPONS              = "/mall/exchange/getcoupons";

        /** 兑换详情 */
        public static final String DETAILED                 = "/mall/exchange/detailed";

        /**去支付*/
        public static final String UNIFIED_ORDER            = "/mall/exchange/unifiedorder";

        /** 秒杀列表 */
        public static final String SEC_KILL                 = "/mall/exchange/seckill";
        /**
         * 获取弹窗抽奖享好礼配置
         */
        public static final String GET_ENTITY_LIST          = "/turntable/getEntityList";
        /**
         * 获取弹窗任务规则
         */
        public static final String GET_RULE                 = "/single/task/getRule";
        /**
         * 获取弹窗任务客服信息
         */
        public static final String GET_CONTACT              = "/single/task/getContact";
        /**
         * 获取中奖信息滚动列表
         */
        public static final String GET_RECENT_REWARD        = "/turntable/getRecentReward";

        /** 选择优惠卷 */
        public static final String SELECT_COUPON            = "/mall/exchange/selectcoupon";
        /**
         * 退款接口
         */
        public static final String REFUND                   = "/mall/exchange/refund";

        /**
         * 任务列表详情
         */
        public static final String MALL_DETAIL              = "/mall/exchange/details";
        /**
         * 获取商城列表
         */
        public static final String MALL_LIST                = "/mall/exchange/list";
        /***
         * 订单取消
         */
        public static final String ORDER_CANCEL             = "/mall/exchange/ordercancle";

        /**
         * 用户订单列表
         */
        public static final String ORDERS                   = "/mall/exchange/orders";

        /**
         * 获取通道价格列表
         */
        public static final String GET_MALL_LIST       = "/mall/exchange/channel/gethomecenter";


        /**
         * 用户兑换记录
         */
        public static final String RECORDS                  = "/mall/exchange/records";

        /**
         * Like most paths here, CONFIRM sits under /mall/exchange/; only the turntable and
         * single/task paths fall outside that prefix.
         */
        public static final String CONFIRM                  = "/mall/exchange/confirm";
    }
}
