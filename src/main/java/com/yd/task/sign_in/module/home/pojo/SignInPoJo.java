/*
 * Parses the sign-in home page payload into one object: scalar settings, two ads, a prize and
 * lists of tasks and prize tickets, each nested part handed to its own class's parseData. After
 * parsing, four settings are written to the SignInDataStorage singleton, so other code can read
 * them without holding this object. For non-empty input the method returns this, even when parsing
 * stops early.
 */
package com.yd.task.sign_in.module.home.pojo;

import android.text.TextUtils;

import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.sign_in.pojo.BasePoJo;
import com.yd.activity.pojo.AdPoJo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInPoJo extends BasePoJo<SignInPoJo> {

    /**
     * 广告信息
     */
    public AdPoJo adPoJo;
    /**
     * 插屏广告信息
     */
    public AdPoJo insertAdPoJo;
    //币种
    public String currency;
    //倍率
    public int rate;
    public boolean showVideoClose;
    public int videoCloseTime;
    //图标跳转地址
    public String iconUrl;
    //任务页面跳转说明
    public String taskDesc;
    //任务页面说明
    public String tips;
    // 签到弹窗停留的时长
    public int dialogTime;
    public PrizePoJo prizePoJo;

    public List<TaskPoJo> tasks;
    public List<PrizeTicketPoJo> prizeTicketPoJos;

    @Override
    public SignInPoJo parseData(String s) {
        try {
            // Empty or null input returns null before any field or storage is touched.
            if (TextUtils.isEmpty(s)) return null;
            JSONObject mJSONObject = parseDataJsonObject(s);
            currency = mJSONObject.optString("currency");
            rate = mJSONObject.optInt("rate");
            // Only the exact value 1 enables closing; 0, 2 or a missing key all give false.
            showVideoClose = mJSONObject.optInt("show_video_close") == 1;
            // The raw value is scaled by 1000, so 5 is stored as 5000.
            videoCloseTime = mJSONObject.optInt("video_close_time") * 1000;
            iconUrl = mJSONObject.optString("icon_url");
            taskDesc = mJSONObject.optString("task_desc");
            tips = mJSONObject.optString("tips");
            dialogTime = mJSONObject.optInt("dialog_time");
            if (!mJSONObject.isNull("ad")) {
                JSONObject obj = mJSONObject.optJSONObject("ad");
                adPoJo = (new AdPoJo()).parseData(obj.toString());
                // The ad's videoMedia is taken from the top-level media_id key, not from inside
                // the ad object.
                adPoJo.videoMedia = mJSONObject.optString("media_id");
            }
            if (!mJSONObject.isNull("ad_insert")) {
                JSONObject obj = mJSONObject.optJSONObject("ad_insert");
                insertAdPoJo = (new AdPoJo()).parseData(obj.toString());
            }

            if (!mJSONObject.isNull("prize")) {
                JSONObject obj = mJSONObject.optJSONObject("prize");
                prizePoJo = (new PrizePoJo()).parseData(obj.toString());
            }

            if (!mJSONObject.isNull("task_list")) {
                JSONArray array = mJSONObject.optJSONArray("task_list");
                tasks = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Array elements that are not JSON objects are skipped, so the list can be
                    // shorter than task_list.
                    if (obj != null) {
                        tasks.add((new TaskPoJo()).parseData(obj.toString()));
                    }
                }
            }
            if (!mJSONObject.isNull("prize_tickets")) {
                JSONArray array = mJSONObject.optJSONArray("prize_tickets");
                prizeTicketPoJos = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        prizeTicketPoJos.add((new PrizeTicketPoJo()).parseData(obj.toString()));
                    }
                }
            }
            // These writes run only if every step above finished without throwing; on an exception
            // the storage keeps its earlier values while the fields set so far stay on this.
            SignInDataStorage.getInstance().putEnabledClose(showVideoClose);
            SignInDataStorage.getInstance().putVideoCloseTime(videoCloseTime);
            SignInDataStorage.getInstance().putCurrency(currency);
            SignInDataStorage.getInstance().putDialogTime(dialogTime);
        } catch (Exception e) {
            e.getMessage();
        }
        return this;
    }
}
