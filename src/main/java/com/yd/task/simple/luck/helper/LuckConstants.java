/*
 * Holds the preference key and the server paths for this module; the paths are relative and get
 * the stored domain put in front by LuckBaseHttpHelper.
 */
package com.yd.task.simple.luck.helper;

import com.yd.activity.util.HDConstant;

public class LuckConstants extends HDConstant {

    public class SP {
        /**
         * Preference key under which LuckDataStorage stores the nickname.
         */
        public static final String SP_NICK_NAME = "ffE8@mEp8Yv$";
    }

    public class DAO {

        /**
         * Paths appended to the stored domain by the HTTP helpers; the report, rotate and chance
         * paths are sent with an MD5 token built from a server timestamp.
         */
        public static final String PRIZE_REPORT_TASK = "/smokeprize/task/completed"; // 任务完成时上报
        public static final String PRIZE_GET_TASKS = "/smokeprize/task/getTasks"; // 获取任务列表
        public static final String PRIZE_REPORT_CHANCE = "/smokeprize/task/reportChance"; // 上报机会
        public static final String PRIZE_RULE = "/smokeprize/task/getRule"; // 规则说明

        public static final String GET_RESULT_INFO = "/smokeprize/task/getResultInfo"; // 查询开奖记录

        public static final String ROTATE_TURNTABLE = "/smokeprize/task/rotateTurntable"; // 转盘抽奖

        public static final String SMOKE_PRIZE_GET_RECENT_REWARD = "/smokeprize/task/getRecentReward"; // 获取最近的中奖记录 - RecentReward
        public static final String SMOKE_PRIZE_GET_CHANNEL_REWARD_DETAIL = "/smokeprize/task/getChannelRewardDetail"; // 获取 channel 中奖明细 - ChannelRewardDetail
    }
}
