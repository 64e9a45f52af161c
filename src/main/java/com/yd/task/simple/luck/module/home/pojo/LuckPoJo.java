/*
 * Parses the home page response into one object: plain settings, an optional video ad, a tips ad,
 * a prize, a task list and turntable info, each nested object being passed as a JSON string to its
 * own parseData. After parsing, the close flag, close time, currency and dialog countdown are
 * written to the LuckDataStorage singleton for other code to read. Any exception is swallowed and
 * the partly filled object is still returned, and an exception skips the storage writes at the
 * end.
 */
package com.yd.task.simple.luck.module.home.pojo;

import com.yd.task.sign_in.module.home.pojo.PrizePoJo;
import com.yd.task.sign_in.module.home.pojo.TaskPoJo;
import android.text.TextUtils;

import com.yd.activity.pojo.AdPoJo;
import com.yd.task.simple.luck.helper.LuckDataStorage;
import com.yd.task.simple.luck.pojo.BasePoJo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckPoJo extends BasePoJo<LuckPoJo> {

    public String currency;
    public int rate;
    public boolean showVideoClose;
    public boolean isGoneTask;
    public int videoCloseTime;//视频关闭时间，转化为毫秒模式
    public String iconUrl;
    public String taskDesc;
    public String tips;
    public int dialogTime; // 弹窗倒计时
    public AdPoJo adPoJo;
    public AdPoJo tipsAdPoJo;
    /**
     * Typed by the PrizePoJo that the imports take from the sign_in package, not the class of that
     * name in this package; the same holds for TaskPoJo in tasks.
     */
    public PrizePoJo prizePoJo;
    public TurntableInfoPoJo turntableInfoPoJo;
    public List<TaskPoJo> tasks;

    @Override
    public LuckPoJo parseData(String json) {
        try {
            // Empty or null input returns null, while a failure during parsing still returns this.
            if(TextUtils.isEmpty(json)){
                return null;
            }

            JSONObject object = parseDataJsonObject(json);
            this.currency = object.optString("currency");
            this.rate = object.optInt("rate");

            int videoClose = object.optInt("show_video_close");
            // Only the value 1 sets the flag; 0, a missing key or any other number leaves it
            // false.
            this.showVideoClose = videoClose == 1;

            int shutTask = object.optInt("shut_task");
            this.isGoneTask = shutTask == 1;

            // Converts seconds to milliseconds, e.g. 5 becomes 5000; a missing key gives 0.
            this.videoCloseTime = object.optInt("video_close_time") * 1000;

            this.iconUrl = object.optString("icon_url");
            this.taskDesc = object.optString("task_desc");
            this.tips = object.optString("tips");
            this.dialogTime = object.optInt("dialog_time");

            // isNull is true for a missing key or JSON null, so adPoJo stays null unless media_id
            // has a value.
            if(!object.isNull("media_id")) {
                this.adPoJo = new AdPoJo();
                adPoJo.videoMedia = object.optString("media_id");
            }

            if(!object.isNull("ad")) {
                // The ad value must be a JSON object; any other non-null value makes toString
                // throw, which ends parsing here.
                JSONObject adObject = object.optJSONObject("ad");
                String json1 = adObject.toString();
                this.tipsAdPoJo = new AdPoJo().parseData(json1);
            }

            if(!object.isNull("prize")) {
                JSONObject prizeObject = object.optJSONObject("prize");
                String json1 = prizeObject.toString();
                this.prizePoJo = new PrizePoJo().parseData(json1);
            }

            // tasks stays null when task_list is absent and is an empty list when the array is
            // empty; entries that are not objects are skipped.
            if(!object.isNull("task_list")) {
                JSONArray taskArray = object.optJSONArray("task_list");
                tasks = new ArrayList<>();
                for (int i = 0; i < taskArray.length(); i++) {
                    JSONObject taskObject = taskArray.optJSONObject(i);
                    if(taskObject != null){
                        String taskJson = taskObject.toString();
                        tasks.add(new TaskPoJo().parseData(taskJson));
                    }
                }
            }

            if(!object.isNull("turntable_info")) {
                JSONObject info = object.optJSONObject("turntable_info");
                String json1 = info.toString();
                this.turntableInfoPoJo = new TurntableInfoPoJo().parseData(json1);
            }

            // Reached only if nothing above threw, so the storage keeps its old values after a
            // failed parse.
            LuckDataStorage.getInstance().putEnabledClose(showVideoClose);
            LuckDataStorage.getInstance().putVideoCloseTime(videoCloseTime);
            LuckDataStorage.getInstance().putCurrency(currency);
            LuckDataStorage.getInstance().putDialogTime(dialogTime);
        } catch (Exception e) {
            e.getMessage();
        }
        return this;
    }

}
