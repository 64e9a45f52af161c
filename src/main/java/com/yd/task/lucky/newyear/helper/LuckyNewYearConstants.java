/*
 * Holds string and int constants shared by the lucky new-year and mall modules, grouped in nested
 * classes by use. The groups are intent extra keys, shared-preference keys for the saved order
 * contact, a shared-element transition name, server request paths and type codes. Because the
 * class extends HDConstant, the base constants are reachable through it as well.
 */
package com.yd.task.lucky.newyear.helper;

import com.yd.base.util.HDConstant;

public class LuckyNewYearConstants extends HDConstant {


    /**
     * Extra keys. Navigator stores the mall detail product under BUNDLE_MALL_DETAIL and the order
     * product under BUNDLE_PRODUCT, so a receiving screen must read the same key.
     */
    public class Bundle {
        public static final String BUNDLE_MALL_DETAIL = "A,8ygY.Di7Bb";
        public static final String BUNDLE_PRODUCT = "6tq}yLRG9MY)";
    }

    /**
     * Preference keys for the order's address, detail address, name and phone.
     */
    public class SP {
        public static final String SP_ORDER_ADDRESS = "6x$PAH*bT8LL";
        public static final String SP_ORDER_DETAIL_ADDRESS = "/VDfGN8hK3Q+";

        public static final String SP_ORDER_NAME = "ix(U2wpwg9B*";
        public static final String SP_ORDER_PHONE = "*9Zur8gFJf@P";
    }

    public class ANIMATION {
        /**
         * Navigator passes this name to makeSceneTransitionAnimation for the product image. The
         * destination view needs the same transition name for the animation to pair up.
         */
        public static final String ANIMATION_PRODUCT = "NcbB7L7*EMG;Xh";
    }

    /**
     * Relative request paths: the turntable endpoints, one single-task rule endpoint and the mall
     * exchange endpoints.
     */
    public class DAO {
        public static final String ROTATE = "/turntable/new/rotate";
        public static final String GET_HOME_PAGE_DATA = "/turntable/new/getHomePageData";
        public static final String GET_RESULT_INFO = "/turntable/new/getResultInfo";
        public static final String EXCHANGE = "/turntable/new/exchange";
        public static final String ORDER_SUBMIT = "/turntable/new/ordersubmit";
        public static final String QUERY_INFO = "/turntable/new/queryinfo";
        public static final String GET_CHANNEL_REWARD_DETAIL = "/turntable/new/getChannelRewardDetail";
        public static final String GET_RECENT_REWARD = "/turntable/new/getRecentReward";
        public static final String GET_USER_INFO = "/turntable/new/getUserInfo";
        public static final String MULTIPLE = "/turntable/new/multiple";
        public static final String CHECK_IN = "/turntable/new/checkin";
        public static final String GET_RULE = "/single/task/getRule";
        public static final String MALL_LIST = "/mall/exchange/list";
        public static final String DETAILED = "/mall/exchange/detailed";
        public static final String RECORDS = "/mall/exchange/records";
        public static final String REPORT_EXCHANGE = "/mall/exchange/report";
        public static final String  MALL_DETAIL= "/mall/exchange/details";
    }

    /**
     * Type codes are compared by value. The small codes run from 1 to 8 with 6 left unassigned,
     * and the four large codes sit well apart from them.
     */
    public class Type {
        public final static int RULE = 43678;
        public final static int MONEY_DEBRIS = 467238;
        public final static int PRODUCT_DETAIL = 132678;
        public final static int SIGN_IN = 623781;
        public final static int  INTEGRAL= 1;
        public final static int PRODUCT_DEBRIS = 2;
         public final static int GOLD = 3;
        public final static int  PRODUCT= 4;
        public final static int AD = 5;
        public final static int OTHER = 7;
        public final static int MALL_DETAIL = 8;
    }
}
