/*
 * Holds string keys for the sign-in module, grouped in two nested classes: request paths and
 * Bundle keys.
 */
package com.yd.task.sign_in.helper;

import com.yd.activity.util.HDConstant;

public class SignInConstants extends HDConstant {

    /**
     * These paths begin with "/" rather than "http", so SignInBaseHttpHelper's doGet and doPost
     * put the stored domain in front of them. The nested classes are not static, but their fields
     * are compile-time constants and are read as SignInConstants.DAO.NAME with no instance.
     */
    public class DAO {
        /**
         * 领取任务结果接口
         */
        public static final String PRIZE_GET_RESULT = "/prize/task/getResult";
        /**
         * 上报接口
         */
        public static final String PRIZE_REPORT = "/prize/task/report";

        /**
         * 任务列表接口
         */
        public static final String PRIZE_GET_TASKS = "/prize/task/getTasks";

        /**
         * 任务完成上报接口
         */
        public static final String PRIZE_REPORT_TASK = "/prize/task/completed";

        /**
         * 规则接口
         */
        public static final String PRIZE_RULE = "/prize/task/getRule";

        /**
         * 领取奖品资格接口
         */
        public static final String PRIZE_GET_TICKET = "/prize/task/getTicket";

        /**
         * 领取任务结果信息接口
         */
        public static final String PRIZE_GET_RESULT_INFO = "/prize/task/getResultInfo";

        /**
         * 个人信息接口
         */
        public static final String PRIZE_GET_PERSONAL_INFO = "/prize/task/getPersonalInfo";

        /**
         * 成语信息接口
         */
        public static final String PRIZE_GET_IDIOM_INFO = "/prize/task/getIdiomInfo";

        /**
         * 上报成语信息
         */
        public static final String PRIZE_REPORT_IDIOM = "/prize/task/reportIdiom";
    }

    /**
     * Key names for use with Android Bundle objects; the code that puts a value and the code that
     * reads it must use the same constant.
     */
    public class BUNDLE {
        public static final String BUNDLE_STAGE = "7Qkmeq8@aDJ{";
        public static final String BUNDLE_HISTORY = "Z=7KhybK9J)L";
    }
}
