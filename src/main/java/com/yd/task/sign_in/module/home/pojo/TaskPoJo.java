/*
 * Describes one task from the task list: parseData copies its JSON fields onto this instance,
 * makes sure an AdPoJo is attached, then derives the numeric type from execute_way and sdk_code
 * through setType. Several fields are read from keys with different names, and integer flags
 * become booleans only when exactly 1. Because parseData returns this even on failure, callers get
 * a non-null object, possibly only partly filled.
 */
package com.yd.task.sign_in.module.home.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;
import com.yd.activity.pojo.AdPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class TaskPoJo extends BasePoJo<TaskPoJo> implements Serializable {

    public String bannerUrl;
    public String taskId;
    public String name;
    public String description;
    public String reward;
    /**
     * 图标跳转地址
     */
    public String iconUrl;
    public String listIconUrl;
    /**
     * 跳转地址
     */
    public String url;
    public String appId;
    public String secret;
    public String packageName;
    public String scheme;
    public String key;
    /**
     * 阅读时长
     */
    public long time;
    /**
     * 任务类型
     */
    public int taskType;
    /**
     * 是否显示完成次数
     */
    public boolean isShowCompletions;
    /**
     * 完成次数
     */
    public int completionNum;
    /**
     * 最大任务次数
     */
    public int maxCompletionNum;
    /**
     * 是否可以无限次执行
     */
    public boolean isInfinite;

    /**
     * Derived by setType, never read from JSON; stays 0 on a fresh instance when execute_way or
     * sdk_code matches no case.
     */
    public int type;

    public int costTime;

    public String hint;

    public int exchangeRate;

    public String remind;

    public String textColor;

    public int position;

    public boolean isDone;
    /**
     * 执行方式，与 sdkCode 一起决定 type
     */
    private int executeWay;
    public String sdkCode;
    /**
     * 广告位
     */
    public String locationId;

    public String mediaId;
    /**
     * 任务按钮显示内容
     */
    public String buttonValue;

    public String finishButtonValue;

    /**
     * 任务按钮图标
     */
    public String buttonUrl;

    public boolean isSignIn;

    public AdPoJo adPoJo;

    private int infinite;
    private int showCompletions;
    public long interval;
    public String innerTime;

    public String tip;

    @Override
    public TaskPoJo parseData(String s) {
        TaskPoJo taskPoJo;
        try {
            // If parseDataJsonObject returns null, the raw text is parsed directly; invalid text
            // then throws into the catch below.
            JSONObject mJSONObject = parseDataJsonObject(s);
            if (mJSONObject == null) {
                mJSONObject = new JSONObject(s);
            }

            costTime = mJSONObject.optInt("cost_time");
            innerTime = mJSONObject.optString("inner_time");

            // The task id comes from the id key; a missing string key gives the empty string, and
            // missing numbers give 0.
            taskId = mJSONObject.optString("id");
            name = mJSONObject.optString("name");
            description = mJSONObject.optString("description");
            reward = mJSONObject.optString("reward");
            completionNum = mJSONObject.optInt("completion_num");
            maxCompletionNum = mJSONObject.optInt("max_completion_num");
            isShowCompletions = mJSONObject.optInt("is_show_completions") == 1;
            executeWay = mJSONObject.optInt("execute_way");
            locationId = mJSONObject.optString("location_id");
            mediaId = mJSONObject.optString("media_id");
            appId = mJSONObject.optString("app_id");
            secret = mJSONObject.optString("secret");
            url = mJSONObject.optString("url");
            interval = mJSONObject.optLong("interval");
            packageName = mJSONObject.optString("package_name");
            scheme = mJSONObject.optString("scheme");
            bannerUrl = mJSONObject.optString("banner_url");

            time = mJSONObject.optLong("time");
            // Key names differ from field names here: iconUrl from icon, listIconUrl from
            // title_icon, and taskType below from is_icon.
            iconUrl = mJSONObject.optString("icon");
            listIconUrl = mJSONObject.optString("title_icon");
            taskType = mJSONObject.optInt("is_icon");

            sdkCode = mJSONObject.optString("sdk_code");
            // Only the exact value 1 sets isInfinite; the same rule applies to isShowCompletions
            // and isSignIn.
            isInfinite = mJSONObject.optInt("infinite") == 1;

            hint = mJSONObject.optString("task_hint");

            buttonValue = mJSONObject.optString("button_value");

            buttonUrl = mJSONObject.optString("button_icon");

            finishButtonValue = mJSONObject.optString("finish_button_value");

            isSignIn = mJSONObject.optInt("is_sign_in") == 1;

            tip = mJSONObject.optString("tip");

            exchangeRate = mJSONObject.optInt("exchange_rate");

            // remind reads the same tip key as tip, so both hold the same text.
            remind = mJSONObject.optString("tip");

            textColor = mJSONObject.optString("color");

            if (!mJSONObject.isNull("ad")) {
                JSONObject obj = mJSONObject.optJSONObject("ad");
                adPoJo = (new AdPoJo()).parseData(obj.toString());
            }
            // Whether or not the JSON had an ad, adPoJo is non-null from here on, and its
            // videoMedia is then overwritten with this task's media_id.
            if (adPoJo == null) {
                adPoJo = new AdPoJo();
            }
            adPoJo.videoMedia = mediaId;
            // Runs last so it sees executeWay and sdkCode as parsed above.
            setType(executeWay, sdkCode);

            taskPoJo = this;
        } catch (Exception e) {
            // Any exception still returns this, keeping the fields assigned before the failure and
            // leaving type as it was if the failure came before setType.
            return this;
        }
        return taskPoJo;
    }


    /**
     * Maps executeWay to type; for executeWay 2, sdkCode is first turned into an intermediate
     * value and that value into type. For example executeWay 9 gives type 13, and executeWays 1,
     * 20 and 21 all give type 5. An executeWay with no case, such as 8, leaves type unchanged.
     */
    private void setType(int executeWay, String sdkCode) {
        switch (executeWay) {
            case 0:
                type = 19;// 其他或者第三方 h5
                break;
            case 1:
                type = 5;
                break;
            case 9:
                type = 13;
                break;
            case 2:// 原生 sdk 任务
                int value;
                // Switching on a String compares with equals, so codes must match exactly, case
                // included; an unlisted code becomes -1.
                switch (sdkCode) {
                    case "toutiao":
                        value = 0;
                        break;
                    case "taoqu":
                        value = 2;
                        break;
                    case "taoqu-cpa":
                        value = 3;
                        break;
                    case "midong-cpa":
                        value = 4;
                        break;
                    case "xianwan":
                        value = 5;
                        break;
                    case "juzhang":
                        value = 6;
                        break;
                    case "midong":
                        value = 1;
                        break;
                    case "shanhu":
                        value = 7;
                        break;
                    default:
                        value = -1;
                        break;
                }
                // -1 has no case, so an unknown sdk code leaves type unchanged; intermediate
                // values 2 and 3 both yield type 6.
                switch (value) {
                    case 0:// 字节广播看广告
                        type = 2;
                        break;
                    case 1:// 蜜动下载任务
                        type = 4;
                        break;
                    case 2:// 淘趣 cpc 任务
                    case 3://  淘趣 cpa 任务
                        type = 6;
                        break;
                    case 4:// 蜜动 cpa 任务

                        type = 7;
                        break;
                    case 5:// 闲玩任务
                        type = 3;
                        break;
                    case 6:// 橘长任务
                        type = 11;
                        break;
                    case 7:// smile shanhu
                        type = 20;
                        break;
                }
                break;
            case 15:// 秒针 任务
                type = 14;
                break;
            case 16:// 积木
                type = 15;
                break;
            case 20:// 短视频任务
            case 21:// 头条任务
                type = 5;
                break;
            case 17:// 牛品汇 h5 任务
                type = 16;
                break;
            case 18:// SMILE 闯关任务 应该是 其他 任务
                type = 17;
                break;
            // executeWay 19 gives type 18, while executeWay 0 gives type 19; the two are separate
            // cases.
            case 19:// 其他或者第三方 h5
                type = 18;
                break;
            case 3:// 头条 cps
                type = 1;
                break;
            case 4:// 个推互动广告
                type = 8;
                break;
            case 5:// 个推H5任务
                type = 9;
                break;
            case 6:// Fomson 统计的 TCL 任务
                type = 10;
                break;

            case 7:// Ad minus 广利任务
                type = 12;
                break;

        }
    }
}
