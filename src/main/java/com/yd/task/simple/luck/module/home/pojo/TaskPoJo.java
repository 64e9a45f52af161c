/*
 * Parses one task entry into flat public fields and then derives two values from them. The first
 * is an AdPoJo that carries mediaId as its video media, and the second is a numeric type that
 * setType picks from execute_way and, for way 2, from sdk_code. parseData tries
 * parseDataJsonObject first and parses the raw string itself when that returns null. Exceptions
 * are swallowed and this is still returned, so a failed parse keeps whatever fields were set
 * before the failure.
 */
package com.yd.task.simple.luck.module.home.pojo;

import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class TaskPoJo extends BasePoJo<TaskPoJo> implements Serializable {

    public int costTime;
    public String innerTime;
    public String taskId;
    public String name;
    public String description;
    public String reward;
    public int completionNum;// 已完成次数
    public int maxCompletionNum;// 总完成次数
    public boolean isShowCompletions;// 是否展示完成次数
    /**
     * Private and read only by setType, where it decides the public type.
     */
    private int executeWay;// 广告类型
    public String locationId;
    public String mediaId;
    public String appId;
    public String secret;
    public String url;
    public long interval;
    public String packageName; // 包名
    public String scheme; // 跳转链接
    public String bannerUrl;
    public long time;
    public String iconUrl; // 任务内icon
    public String listIconUrl;// 任务列表的icon
    public int taskType;
    public String sdkCode;
    public boolean isInfinite;
    public String hint;
    public String buttonValue;
    public String buttonUrl;
    public String finishButtonValue;
    public boolean isSignIn;
    public String tip;
    public int exchangeRate;
    public String remind; // 任务提醒
    public String textColor; // 文字颜色
    /**
     * parseData does not set this field or isDone, so they keep their defaults until other code
     * assigns them.
     */
    public int position; // 在列表中的位置
    public boolean isDone;
    public AdPoJo adPoJo;
    public String key;
    private int showCompletions;
    private int infinite;
    //广告类型
    public int type;

    @Override
    public TaskPoJo parseData(String json) {
        try {
            JSONObject jsonObject = parseDataJsonObject(json);
            if(jsonObject == null) {
                // This fallback throws on invalid JSON, which sends control to the empty catch
                // with every field unset.
                jsonObject = new JSONObject(json);
            }
            this.costTime = jsonObject.optInt("cost_time");
            this.innerTime = jsonObject.optString("inner_time");
            this.taskId = jsonObject.optString("id");
            this.name = jsonObject.optString("name");
            this.description = jsonObject.optString("description");
            this.reward = jsonObject.optString("reward");
            this.completionNum = jsonObject.optInt("completion_num");
            this.maxCompletionNum = jsonObject.optInt("max_completion_num");
            int showCompletions = jsonObject.optInt("is_show_completions");
            this.isShowCompletions = showCompletions == 1;
            this.executeWay = jsonObject.optInt("execute_way");
            this.locationId = jsonObject.optString("location_id");
            this.mediaId = jsonObject.optString("media_id");
            this.appId = jsonObject.optString("app_id");
            this.secret = jsonObject.optString("secret");
            this.url = jsonObject.optString("url");
            this.interval = jsonObject.optLong("interval");
            this.packageName = jsonObject.optString("package_name");
            this.scheme = jsonObject.optString("scheme");
            this.bannerUrl = jsonObject.optString("banner_url");
            this.time = jsonObject.optLong("time");
            // iconUrl is taken from the icon key and listIconUrl from title_icon.
            this.iconUrl = jsonObject.optString("icon");
            this.listIconUrl = jsonObject.optString("title_icon");
            // taskType comes from the is_icon key, not from a type key.
            this.taskType = jsonObject.optInt("is_icon");
            this.sdkCode = jsonObject.optString("sdk_code");
            int infinite = jsonObject.optInt("infinite");
            this.isInfinite = infinite == 1;
            this.hint = jsonObject.optString("task_hint");
            this.buttonValue = jsonObject.optString("button_value");
            // buttonUrl comes from the button_icon key.
            this.buttonUrl = jsonObject.optString("button_icon");
            this.finishButtonValue = jsonObject.optString("finish_button_value");
            int signIn = jsonObject.optInt("is_sign_in");
            this.isSignIn = signIn == 1;
            this.tip = jsonObject.optString("tip");
            this.exchangeRate = jsonObject.optInt("exchange_rate");

            // Read from the same tip key as tip, so remind and tip always hold the same text.
            this.remind = jsonObject.optString("tip");
            this.textColor = jsonObject.optString("color");

            if(!jsonObject.isNull("ad")) {
                JSONObject object = jsonObject.optJSONObject("ad");
                String json1 = object.toString();
                adPoJo = new AdPoJo().parseData(json1);
            }

            // Whether or not an ad object was present, adPoJo is non-null after this step, so the
            // next line can set videoMedia without a check.
            if(adPoJo == null) {
                adPoJo = new AdPoJo();
            }

            // Overwrites videoMedia with the task's media_id whether or not the ad object set it;
            // a missing media_id gives an empty string.
            adPoJo.videoMedia = mediaId;
            // Runs last, after executeWay and sdkCode have both been read, and is skipped if any
            // earlier step threw.
            setType(executeWay, sdkCode);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Maps execute_way to the numeric type, and several ways share one value, e.g. 1, 20 and 21
     * all give 5.
     */
    private void setType(int executeWay, String sdkCode) {
        switch (executeWay) {
            case 0:
                this.type = 19;
                break;
            case 1:
                this.type = 5;
                break;
            case 2:
                // 按 sdkCode 区分，未知的 sdkCode 不修改类型
                switch (sdkCode) {
                    case "toutiao":
                        this.type = 2;
                        break;
                    case "taoqu":
                        this.type = 6;
                        break;
                    case "taoqu-cpa":
                        this.type = 6;
                        break;
                    case "midong":
                        this.type = 4;
                        break;
                    case "midong-cpa":
                        this.type = 7;
                        break;
                    case "juzhang":
                        this.type = 11;
                        break;
                    case "xianwan":
                        this.type = 3;
                        break;
                    case "shanhu":
                        this.type = 20;
                        break;
                }
                break;
            case 3:
                this.type = 1;
                break;
            case 4:
                this.type = 8;
                break;
            case 5:
                this.type = 9;
                break;
            case 6:
                this.type = 10;
                break;
            case 7:
                this.type = 12;
                break;
            // Way 8 sets nothing, so type keeps its current value, as it also does for ways 10 to
            // 14 and any other unlisted way.
            case 8:
                break;
            case 9:
                this.type = 13;
                break;
            // From 15 to 19 each way maps to the way minus one, e.g. 15 gives 14 and 19 gives 18.
            case 15:
                this.type = 14;
                break;
            case 16:
                this.type = 15;
                break;
            case 17:
                this.type = 16;
                break;
            case 18:
                this.type = 17;
                break;
            case 19:
                this.type = 18;
                break;
            case 20:
            case 21:
                this.type = 5;
                break;
        }
    }

}
