/*
 * Keeps this module's user state. Nickname, currency and dialog time are cached in memory and
 * written through HDSPUtil, so they survive a new instance. Getters fall back to the stored value
 * when the cached one is empty or zero. The task position lives only in preferences, and the
 * TaskPoJo only in memory. Domain, channel, vuid and device info used by the HTTP helpers are
 * inherited from HDBaseDataStorage.
 */
package com.yd.task.simple.luck.helper;

import android.text.TextUtils;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.util.HDSPUtil;
import com.yd.task.sign_in.module.home.pojo.TaskPoJo;

public class LuckDataStorage extends HDBaseDataStorage {

    private static LuckDataStorage instance;
    /**
     * Zero means not set in this instance, which makes getDialogTime read preferences.
     */
    private int dialogTime;

    public static LuckDataStorage getInstance() {
        if (instance == null) {
            synchronized (LuckDataStorage.class) {
                if (instance == null) instance = new LuckDataStorage();
            }
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    private String nickName;
    private String currency;

    public void putNickName(String nickName) {
        this.nickName = nickName;
        HDSPUtil.getInstance().putString(LuckConstants.SP.SP_NICK_NAME, nickName);
    }

    public String getNickName() {
        // An empty cache, as after destroy, triggers a preference read; if the stored value is
        // also empty, the next call reads again.
        if (TextUtils.isEmpty(nickName)) {
            nickName = HDSPUtil.getInstance().getString(LuckConstants.SP.SP_NICK_NAME);
        }
        return nickName;
    }

    public String getCurrency() {
        if (TextUtils.isEmpty(currency)) {
            currency = HDSPUtil.getInstance().getString("oiEt3XCTUn,6s/");
        }
        return currency;
    }

    public void putCurrency(String currency) {
        this.currency = currency;
        HDSPUtil.getInstance().putString("oiEt3XCTUn,6s/", currency);
    }

    /**
     * Held only in memory, so it is lost when destroy drops this instance.
     */
    private TaskPoJo taskPoJo;

    public TaskPoJo getTaskPoJo() {
        return taskPoJo;
    }

    public void setTaskPoJo(TaskPoJo taskPoJo) {
        this.taskPoJo = taskPoJo;
    }

    public void setTaskPosition(int position) {
        HDSPUtil.getInstance().putInt("U2,UWexpoh#DN7", position);
    }

    public int getTaskPosition() {
        return HDSPUtil.getInstance().getInt("U2,UWexpoh#DN7", 0);
    }

    @Override
    public void putDialogTime(int time) {
        dialogTime = time;
        HDSPUtil.getInstance().putInt("zar9/;&p[@Yo8D>L", time);
    }

    @Override
    public int getDialogTime() {
        // A cached 0 counts as unset, so the value comes from preferences, or 3 if nothing was
        // stored; e.g. a fresh install returns 3.
        return dialogTime == 0 ? HDSPUtil.getInstance().getInt("zar9/;&p[@Yo8D>L", 3) : dialogTime;
    }
}
