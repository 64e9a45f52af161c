/*
 * One stage of the accumulated rewards, parsed from an accumulative_reward entry: whether it is
 * open, its open count, the reward text and the stage label.
 */
package com.yd.task.sign_in.module.idiom.pojo;

import com.yd.task.sign_in.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class IdiomRewardPoJo extends BasePoJo<IdiomRewardPoJo> implements Serializable {
    public boolean isOpen;
    public int openNumber;
    public String reward;
    public String stage;
    public boolean isClick;
    public int needProgress;
    public int progress;

    @Override
    public IdiomRewardPoJo parseData(String response) {

        try {
            JSONObject object = new JSONObject(response);
            // isClick, needProgress and progress are not read from the JSON here, so they keep
            // their defaults unless other code sets them.
            isOpen = object.optBoolean("is_open");
            openNumber = object.optInt("open_num");
            reward = object.optString("reward");
            stage = object.optString("stage");
        } catch (Exception ignored) {

        }

        return this;
    }
}
