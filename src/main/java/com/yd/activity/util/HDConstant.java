/*
 * Collects the fixed keys, codes, server paths and class names that other code refers to, grouped
 * into nested classes by kind: string keys, cache and bundle keys, dialog, ad, task and activity
 * codes, server paths and external class names. Nothing here holds state or runs logic. Every
 * field is a static final compile-time constant, so the Java compiler copies each value into the
 * classes that read it, and a changed value only reaches those callers once they are rebuilt too.
 * Several groups reuse the same small integers, so a code only has meaning together with the group
 * it is checked against.
 */
package com.yd.activity.util;

/**
 * 常量管理
 */
public class HDConstant {
    /**
     * Declared as an inner class, but its fields are constant variables, so they are read as
     * SP.NAME with no enclosing instance. Each key is an opaque fixed string rather than a
     * readable name. Renaming a constant is harmless, but changing its string means a lookup no
     * longer finds anything saved under the old string.
     */
    public class SP {
        /**
         * 缓存配置
         */
        public static final String SP_CONFIG = "vq2Qh,N[twr6iN";
        /**
         * 红包金额列表
         */
        public static final String SP_CURRENCY = "oiEt3XCTUn,6s/";
        /**
         * 金额链接
         */
        public static final String SP_CURRENCY_URL = "J7a>#JyTo3wgoy";
        /**
         * 计算时间
         */
        public static final String SP_COUNT_TIME = "]TPf8Zm3)ZRx";
        /**
         * 红包关闭时的时间
         */
        public static final String SP_VIDEO_CLOSE_TIME = "#7]nuHAahp3zBe";
        /**
         * 失败弹窗时间
         */
        public static final String SP_DIALOG_TIME = "zar9/;&p[@Yo8D>L";
        /**
         * 比率
         */
        public static final String SP_RATE = "Jk9sin8qQV)a+W";
        /**
         * 决定比率
         */
        public static final String SP_MARKER = "K#WrJs*tf4Cg3p";
        /**
         * 决定位置
         */
        public static final String SP_POSITION = "U2,UWexpoh#DN7";
        /**
         * 用户余额
         */
        public static final String SP_BALANCE = "C>oJMJunq9[LZ8";
        /**
         * 是否签到
         */
        public static final String SP_CHECKED = "9p;NMghN$K9LMj";
        /**
         * 代金券
         */
        public static final String SP_VOUCHER_NUMBER = "z(.sKzr7da3kZa";

        public static final String SP_ENABLED_CLOSE = "nbvdkwg]F8W%3t";
        /**
         * 主页活动存在的数量
         */
        public static final String SP_MAIN_ACTIVITY_EXIST_NUMBER = "2Uz4Wrtgq+G#Tz";
        /**
         * 下载路径名称
         */
        public static final String SP_DOWN_PATH_NAME = "2#vU,X,6(,PukN%D";
        /**
         * 虚拟用户id
         */
        public static final String SP_VIRTUAL_USER_ID = "[EUDffFJ6qjt7{";
        /**
         * 样式切换
         */
        public static final String SP_STYLE = "q6J+a.nhTQxL7E";
        /**
         * 域名版本
         */
        public static final String SP_DOMAIN_VERSION = "n}inGBYq6A8pd+";

        /**
         * This key and the next one are separate entries. Code that updates one of the pair has to
         * update the other itself if the two must describe the same reading.
         */
        public static final String SP_STEP_COUNTER_LAST_SYSTEM_STEP_COUNTS = "D*/tKu==9}B=x3DR";

        public static final String SP_STEP_COUNTER_LAST_SYSTEM_STEP_TIMESTAMP = "a>2DD.*+]D[6hZhy";

         public static final String SP_EXCHANGE_RATE = ",JvL9PxFhXCw*9";

         public static final String SP_RED_PACKAGE_DIALOG_CLOSE = "nbvdkwg]F8W%3t";
         /**
          * 日志打印
          */
         public static final String SP_DEBUG = "]FBV3z7?UHTdfX";

         public static final String SP_DOMAIN = "Hc9Geu*hHAX?8A";

        public static final String SP_ALI_PAY = "6ud9d/iitCNQT?";

        public static final String SP_CHECK_IN_REMAIN_COUNT = "4}G+s2=hdd)Jr[.Q";

        public static final String SP_SDK_TYPE = "(+4ZV}%xR2H(qR$W";

        public static final String SP_WIDTH_PIXEL = "2c*p$AHgUc3Nqs";
        /**
         * 视频广告错误超时
         */
        public static final String SP_AD_VIDEO_TIMEOUT = "o;7XYBoiGb{2";
        /**
         * 视频广告错误次数
         */
        public static final String SP_AD_VIDEO_ERROR_NUM = "rtngm[9.K2sz";
        /**
         * 视频广告错误日期
         */
        public static final String SP_AD_VIDEO_ERROR_DAY = "b>r46sk.qidt";
        /**
         * 视频广告当前错误次数
         */
        public static final String SP_AD_VIDEO_CURRENT_ERROR_NUM = "8bU6fHCc#co@";

        public static final String SP_BZZZIK_AD = "Pa8TqimbZ{9)";

        public static final String SP_BAI_DU_ANALYSE_APP_KEY = "YLtzXW6V3*fpf/";

        public static final String SP_BAI_DU_ANALYSE_CHANNEL = "7Lv$j]zvGH8igf";

        public static final String SP_CHANNEL = "*R93zYH/FutYBB";
    }

    /**
     * Same opaque-string style as the keys above, and distinct from every one of them. A cached
     * entry is only found again while its key string stays unchanged.
     */
    public class CACHE {
        public static final String CACHE_HOME = "dB3npZcxVQ+2/a";
        public static final String CACHE_BANNER = "&Rav{N3v2CGeVv";
    }

    /**
     * Keys for values passed along with a call. The sender and the receiver must use the same
     * constant, because a key that differs on either side simply yields no value.
     */
    public class BUNDLE {
        public static final String BUNDLE_DIALOG = "xzDJ82iMCrP&]H";
        public static final String BUNDLE_DIALOG_TYPE = ";JG2BsW6+oPnhu";
        public static final String BUNDLE_DIALOG_LUCK_DRAW = "sNx4$vTRDi4H&p";
        public static final String BUNDLE_TOTAL_NUMBER = "R%6qQ=KMeG9B";
        public static final String BUNDLE_DIALOG_BALANCE = "z6rv&4P(DrAbjR";
        public static final String BUNDLE_DIALOG_GET_GOLD = "CCyQ8U^#N8qioi";
        public static final String BUNDLE_RATE = "XiuZ$Ryp4e.4";
        public static final String BUNDLE_TOTAL_GOLD = "tH@bq7bEprt6)Z";
        public static final String BUNDLE_COST_TIME = "k>t2P;h9UEus";
        /**
         * 成语
         */
        public static final String BUNDLE_IDIOM_REWARD = "&o2nnqU@vL2EFr";
        public static final String BUNDLE_IDIOM_RED_PACKAGE_REWARD = "f2J*u7yNk.uKHx";
        public static final String BUNDLE_IDIOM_REPLY_SUCCESS = "g7amR$PvJr8y+K";
        public static final String BUNDLE_IDIOM_REPLY_FAILED = "/TThyat^z4g8oa";
        public static final String BUNDLE_IDIOM_HELP = "LJc&mJ$QKCJB89";
        public static final String BUNDLE_IDIOM_ACTIVITY_BZZZIK = "]7K?{?7nPLCLpU./";
        public static final String BUNDLE_IDIOM_RED_PACKAGE_BZZZIK = "%Z(ARCJDrDj8T7";

        public static final String BUNDLE_AD_SPLASH_MEDIA = "x4*7dKwN$hgiGu";

        public static final String BUNDLE_HINT = "=)3;hj9j]z{*Lyox";

        public static final String BUNDLE_PAY_RESULT = "dbw9+gvYU3uP@N";

        public static final String BUNDLE_DEAL_RESULT = "PQdP4n3VWK?@Ys";

        public static final String BUNDLE_DEAL_BALANCE = "EhCp[ja]cCF78t";

        public static final String BUNDLE_DEAL_MONEY = "ARRmK6%B^Ae4Ho";

        public static final String BUNDLE_DIALOG_SECURITIES_NUMBER = "och9w)sEr&rQV9";

        public static final String BUNDLE_TASK_ID = "M$DU2eJu9[XV";

        public static final String BUNDLE_TASK_TYPE = "u3QY$4LLf$qH";

        public static final String BUNDLE_DIALOG_CONTENT = "nWiB4>Jw3Md%zN";

        public static final String BUNDLE_DIALOG_BUTTON_CONTENT = "dzQ2M9Z#Nz[XFx";

        public static final String BUNDLE_MAIN_ACTIVITY = "APsNHG$.2uMKF9";

        public static final String BUNDLE_DIALOG_NATIVE = "aBc3pUa]z8#cqQ";

        public static final String BUNDLE_SCHEME_URL = "crt9fAJ]Xo3D?H";

        public static final String BUNDLE_EXCHANGE = "P)bemE}Z^.g3x};4";

        public static final String BUNDLE_DISCOUNT = "Y]hc7%DdHnE2Ru";

        public static final String BUNDLE_DIALOG_NATIVE_TEMPLATE = "kK/=8mTcLQFBj8";
    }

    /**
     * A fixed tag plus three dialog type codes from 1 to 3. Any other int matches none of these
     * types.
     */
    public class DIALOG {
        public static final String DIALOG_RESULT_DIALOG_TAG = "@!#$%^&*";
        public static final int DIALOG_TYPE_VIDEO = 1;
        public static final int DIALOG_TYPE_GAME = 2;
        public static final int DIALOG_TYPE_CONVERT = 3;
    }

    /**
     * A single fixed int. It only works when the sender and the receiver both compare against this
     * same constant.
     */
    public static final class ACTIVITY_CODE {
        public static final int RESET = 217;
    }

    public static final class LOG {
        /**
         * Three separate int constants declared in one statement, numbered 1 to 3.
         */
        public static final int GREEN = 1, RED = 2, BLUE = 3;
    }

    /**
     * Template kinds numbered from 0. Each has a scale factor below whose name matches it, for
     * example the insert kind 1 and 1.32f.
     */
    public static final class AD {
        public static final int AD_TYPE_NATIVE_TEMPLATE_BANNER = 0;
        public static final int AD_TYPE_NATIVE_TEMPLATE_INSERT = 1;
        public static final int AD_TYPE_NATIVE_TEMPLATE_CAROUSEL = 2;
    }

    /**
     * These floats match the three AD kinds by name only. Nothing here ties a kind to its factor,
     * so a caller choosing by kind must pick the factor itself, for example carousel kind 2 with
     * 1.78f.
     */
    public static final float SCALE_NATIVE_TEMPLATE_BANNER = 3f;

    public static final float SCALE_NATIVE_TEMPLATE_INSERT = 1.32f;

    public static final float SCALE_NATIVE_TEMPLATE_CAROUSEL = 1.78f;

    /**
     * ALI_PAY is 2 and WECHAT_PAY is 1, the reverse of their order here. Compare against the
     * constants, not their position.
     */
    public static final int ALI_PAY = 2;

    public static final int WECHAT_PAY = 1;

    public static final String SLOT = "YOUR_SIGN_SALT";

    public static final String SLOT_PAY = "YOUR_PAY_SIGN_SALT";

    /**
     * Three codes from 1 to 3. Only 1 lines up by name with MAIN_ACTIVITY: the value 2 means money
     * here but idiom in that group.
     */
    public static final int TASK_TYPE_BUS = 1;

    public static final int TASK_TYPE_MONEY = 2;

    public static final int TASK_TYPE_MOBILE = 3;

    /**
     * Lowercase string tags. A comparison only matches the exact spelling and case.
     */
    public static final String TOU_TIAO_VIDEO = "toutiao";

    /**
     * 聚长游戏
     */
    public static final String JU_ZHANG_GAME = "juzhang";

    /**
     * 登录key
     */
    public static final String LOGIN_KEY = "yqlogin";

    /**
     * A colour in #RRGGBB hex form. Here red is 0x28 = 40, green is 0x88 = 136 and blue is 0xFF =
     * 255.
     */
    public static final String COLOR = "#2887FF";
    /**
     * 迷动微信公众号
     */
    public static final String MI_DONG_WE_CHAT = "midong";

    /**
     * 迷动cpa类型
     */
    public static final String MI_DONG_CPA = "midong-cpa";

    /**
     * 闪鹄cpa类型
     */
    public static final String SHAN_HU_CPA = "shanhu";

    /**
     * 淘趣游戏
     */
    public static final String TAO_QU_GAME = "taoqu";

    /**
     * 淘趣游戏cpa类型
     */
    public static final String TAO_QU_GAME_CPA = "taoqu-cpa";

    /**
     * 仙玩游戏
     */
    public static final String XIAN_WAN_GAME = "xianwan";

    /**
     * Literal marker text, double underscores included. It only matches the exact, case-sensitive
     * string.
     */
    public static final String VIDEO_MACRO_KEY = "__ISMULTI__";

    /**
     * Numbered from 0, unlike most groups here, which start at 1. An int field that was never
     * assigned holds 0, so it already reads as SDK_TYPE_TASK.
     */
    public static class SDK_TYPE {
        public static final int SDK_TYPE_TASK = 0;

        public static final int SDK_TYPE_TASK_SIMPLE = 1;

        public static final int SDK_TYPE_TASK_SIGN_IN = 2;

        public static final int SDK_TYPE_TASK_LUCK = 3;

        public static final int SDK_TYPE_TASK_BS = 4;

        public static final int SDK_TYPE_TASK_ZS = 5;
    }

    /**
     * Codes 1 to 10, then 14 and 15, with 11 to 13 unused. The combined names are separate codes,
     * not sums or bit flags: TYPE_IDIOM 2 plus TYPE_MONEY 4 gives 6, which is
     * TYPE_LUCK_DRAW_MONEY, not TYPE_IDIOM_MONEY 5.
     */
    public class MAIN_ACTIVITY {
        public static final int TYPE_BUS = 1;

        public static final int TYPE_IDIOM = 2;
        public static final int TYPE_LUCK_DRAW = 3;

        public static final int TYPE_MONEY = 4;

        public static final int TYPE_IDIOM_MONEY = 5;

        public static final int TYPE_LUCK_DRAW_MONEY = 6;

        public static final int TYPE_IDIOM_BUS = 7;

        public static final int TYPE_LUCK_DRAW_BUS = 8;

        public static final int TYPE_WEB = 9;

        public static final int TYPE_TAO_QU = 10;

        public static final int TYPE_SIGN_IN_TASK = 14;

        public static final int TYPE_LUCK_TASK = 15;
    }

    /**
     * One key in the same opaque style as the other key groups.
     */
    public class ANIMATION {
        public static final String ANIMATION_BALANCE = "NcbB7L7*EMG;Xh";
    }

    /**
     * 接口管理
     */
    public class DAO {
        /**
         * The base address, kept as its own constant. The paths in this class hold no host part.
         */
        public static final String DOMAIN = "https://api.example";

        /**
         * 校验版本号
         */
        public static final String TASK_VERSION = "task-version";

        /**
         * Paired by name with TASK_VERSION just above. Both are fixed when compiled, so a new
         * value only takes effect after rebuilding.
         */
        public static final String TASK_VERSION_NAME = "1.1";

        /**
         * 任务签到流程
         */
        public static final String GET_HOME_PAGE_DATA = "/task/getHomePageData";

        /**
         * The task detail, click, completion and expose paths all share the /task prefix.
         * REPORT_TASK here holds the same text as REPORT.REPORT_TASK.
         */
        public static final String GET_TASK_BY_ID = "/task/taskDetail";

        public static final String TASK_CLICK = "/task/click";

        public static final String REPORT_TASK = "/task/new/completed";

        public static final String TASK_REPORT_EXPOSE = "/task/reportExpose";

        /**
         * 余额
         */
        public static final String USER_BALANCE = "/user/getUserBalance";

        public static final String USER_BALANCE_DETAIL = "/user/getUserBalanceDetail";
        /**
         * 兑换
         */
        public static final String DEAL_HISTORY = "/withdraw/userCashDetail";

        /**
         * The withdraw paths come in two sets. The /withdraw/two variants differ only by that
         * extra segment, so they name different endpoints.
         */
        public static final String DEAL_DRAW_MONEY = "/withdraw/usercash";

        public static final String DEAL_GET_DRAW_MONEY_INFO = "/withdraw/getType";

        public static final String DEAL_CHECK_DATA = "/withdraw/withdrawCondition";

        public static final String DEAL_UPLOAD_OPEN_ID = "withdraw/uploadOpenId";

        public static final String TWO_DEAL_HISTORY = "/withdraw/two/userCashDetail";

        public static final String TWO_DEAL_DRAW_MONEY = "/withdraw/two/usercash";

        public static final String TWO_DEAL_GET_DRAW_MONEY_INFO = "/withdraw/two/getType";

        /**
         * 任务完成上报
         */
        public class REPORT {
            /**
             * REPORT_BS, REPORT_ZS and REPORT_CUSTOM hold the same path as SIMPLE_REPORT_TASK
             * further down. Each is still its own constant, so editing one leaves the others
             * unchanged.
             */
            public static final String REPORT_BS = "/checkin/task/completed";

            public static final String REPORT_SIGN_IN = "/prize/task/completed";

            public static final String REPORT_LUCK = "/smokeprize/task/completed";

            public static final String REPORT_ZS = "/checkin/task/completed";

            public static final String REPORT_VIDEO = "/simple/task/completed";

            public static final String REPORT_CUSTOM = "/checkin/task/completed";

            public static final String REPORT_SINGLE = "single/task/feedCompleted";

            public static final String REPORT_TASK = "/task/new/completed";
        }

        /**
         * 签到转盘
         */
        public static final String TURNTABLE = "/task/turntable";

        /**
         * The rotate paths share their last segment but differ in prefix, /task against
         * /checkin/task, so they are different endpoints.
         */
        public static final String GET_TURNTABLE = "/task/getTurntable";

        public static final String ROTATE_TURNTABLE = "/task/rotateTurntable";

        public static final String CHECKIN_ROTATE_TURNTABLE = "/checkin/task/rotateTurntable";

        /**
         * 代金券明细
         */
        public static final String DISCOUNT_DETAIL = "/user/getDiscountDetail";
        /**
         * 兑换代金券
         */
        public static final String EXCHANGE_VOUCHER = "/user/exchangeVoucher";
        /**
         * 代金券余额
         */
        public static final String USER_VOUCHER_DETAIL = "/user/getUserVoucherDetail";

        /**
         * 迷动签到
         */
        public static final String GET_BENSE_TASKS = "/checkin/task/getBenseTasks";

        /**
         * Check-in task paths, all under /checkin/task. The completion path here matches several
         * of the REPORT entries.
         */
        public static final String GET_TASKS = "/checkin/task/getTasks";

        public static final String CHECK_IN_TASK_BY_ID = "/checkin/task/taskDetail";

        public static final String REPORT_SUBMIT = "/checkin/task/rewardReport";

        public static final String SIMPLE_CHECK_IN = "/checkin/task/checkIn";

        public static final String SIMPLE_REPORT_TASK = "/checkin/task/completed";

        /**
         * App上报任务信息
         */
        public static final String BS_DOWN_APP = "/task/downloadApp";

        /**
         * 步行活动
         */
        public static final String GET_WALK_ACTIVITY = "/task/getWalkActivity";

        /**
         * The walk paths fetch the activity, read and report steps, stage progress and exchange a
         * reward. Their order of use is set by the callers, not here.
         */
        public static final String GET_USER_STEP = "/task/getUserStep";

        public static final String STAGED_WALK = "/task/stagedWalk";

        public static final String REPORT_STEP = "/task/reportStep";

        public static final String EXCHANGE_WALK_REWARD = "/task/exchangeWalkReward";

        /**
         * 喝水兑换活动
         */
        public static final String GET_DRINK = "/task/getDrinkActivity";

        /**
         * The drink paths pair a fetch path with a staged path, as the walk group does.
         */
        public static final String STAGED_DRINK = "/task/stagedDrink";

        /**
         * 成语接龙活动
         */
        public static final String NEW_TASK_IDIOM_REPORT = "/single/task/getNextIdiomInfo";

        /**
         * The /single/task idiom paths are separate endpoints from the /task idiom paths just
         * below, even though the names match.
         */
        public static final String NEW_TASK_INFO = "/single/task/getIdiomInfo";

        public static final String IDIOM_REPORT = "/task/reportIdiom";

        public static final String TASK_SIGN_IN = "/task/checkIn";

        public static final String IDIOM_INFO = "/task/getIdiomInfo";

        public static final String IDIOM_STAGED_REPORT = "/task/stagedIdiom";

        /**
         * Top N 活动接口
         */
        public static final String GET_TOP_N = "/task/getTopnActivity";

        /**
         * Paired with GET_TOP_N as its staged path, following the same get-then-stage naming as
         * the walk and drink groups.
         */
        public static final String STAGED_TOP_N = "/task/stagedTopn";

        /**
         * 获取抽奖数据
         */
        public static final String GET_TS = "/task/getTs";
        /**
         * 签到奖励
         */
        public static final String SIGN_IN_REWARD = "/task/signInReward";

        public static final String CROWD_REWARD = "/task/crowdReward";

        public static final String RECENT_REWARD = "/task/getRecentReward";

        /**
         * 轮播
         */
        public static final String GET_CAROUSEL_DATA = "/task/getCarouselData";
        /**
         * 积分墙轮播
         */
        public static final String GET_TOP_N_PAGE = "/task/getTopnPage";

        /**
         * 上报下载
         */
        public static final String REPORT_TZ_DOWNLOAD = "/report/download";
        /**
         * 上报安装
         */
        public static final String REPORT_TZ_INSTALL = "/report/install";

        /**
         * RED_PACKAGE_STATUS further down shares this path's last segment stem with Status
         * appended. It is a separate endpoint.
         */
        public static final String RED_PACKAGE = "/task/timeReward";

        public static final String REPORT_CPA = "/task/reportCpa";

        /**
         * 获取三方游戏配置和活动配置
         */
        public static final String THIRD_CONFIGURE = "/task/thirdConfigure";

        /**
         * The deep link, check-in remind and status paths sit under /task like most of the paths
         * in this class.
         */
        public static final String DEEP_LINK = "/task/getDeepApps";

        public static final String REPORT_CHECK_IN_REMIND = "/task/reportCheckInRemind";

        public static final String RED_PACKAGE_STATUS = "/task/timeRewardStatus";
    }

    /**
     * Fully qualified class names kept as plain strings, so nothing here references those classes
     * at compile time. The compiler does not check these strings, so a class renamed in its
     * library has to be updated here by hand.
     */
    public class OTHER_SDK {
        /**
         * 聚长
         */
        public static final String CLASS_PATH_YD_GAME = "com.yd.game.YdGameConfig";

        /**
         * This path differs from the one above only by its sdw package segment, so the two name
         * different classes.
         */
        public static final String CLASS_PATH_YD_SDW_GAME = "com.yd.game.sdw.YdSdwGamePage";

        public static final String CLASS_PATH_XIAN_WAN = "com.xianwan.sdklibrary.helper.XWAdSdk";

        public static final String CLASS_PATH_BAI_DU_ANALYSE = "com.baidu.mobstat.StatService";

        /**
         * 广告
         */
        public static final String CLASS_PATH_AD_VIDEO = "com.yd.ydsdk.YdVideo";

        /**
         * The ad class names share one package and differ only in their simple class names.
         */
        public static final String CLASS_PATH_AD_NATIVE = "com.yd.ydsdk.YdNative";

        public static final String CLASS_PATH_AD_SPLASH = "com.yd.ydsdk.YdSpread";

        public static final String CLASS_PATH_AD_INSERT = "com.yd.ydsdk.YdInterstitial";

        /**
         * 迷动
         */
        public static final String CLASS_PATH_MI_DONG = "com.mdad.sdk.mduisdk.AdManager";
    }

    /**
     * Numbered 0 to 2, on a separate scale from the top-level task codes. CUSTOM and NEWS are both
     * 1 but mean different things.
     */
    public class NEWS_TYPE {
        public static final int TASK = 0;

        public static final int CUSTOM = 1;

        public static final int SIMPLE_TASK = 2;
    }

    /**
     * 任务类型
     */
    public static final int NEWS = 1;
    /**
     * These continue the run from NEWS = 1 with no gaps up to 21. TOP_N is 14 here, the same int
     * as MAIN_ACTIVITY.TYPE_SIGN_IN_TASK, so codes must not be mixed across groups.
     */
    public static final int AD_VIDEO = 2;
    public static final int FALSE_GAME = 3;
    public static final int WE_CHAT_FANS = 4;
    public static final int GO_WEB = 5;
    public static final int TAO_QU_DOWNLOAD = 6;
    public static final int MI_DONG_DOWNLOAD = 7;
    public static final int SIGN_IN = 8;
    public static final int LUCK_DRAW = 9;
    public static final int AROUSE = 10;
    public static final int J_Z_GAME = 11;
    public static final int IDIOM = 12;
    public static final int NEWS_VIDEO = 13;
    public static final int TOP_N = 14;
    public static final int DRINK = 15;
    public static final int WALK = 16;
    public static final int REMIND = 17;
    public static final int ROUSE = 18;
    public static final int AD_BANNER = 19;
    public static final int SHAN_HU = 20;
    /**
     * The highest task code, 21. A range check from 1 to 21 covers every task type declared in
     * this run.
     */
    public static final int DONWN_LOAD_APP = 21;
}
