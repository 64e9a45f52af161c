/*
 * Keeps one shared instance that holds the nickname in memory and writes each new value through to
 * HDSPUtil. When the memory copy is empty, for example after destroy and a fresh getInstance,
 * getNickName reloads the nickname from that store.
 */
package com.yd.base.helper;

import android.text.TextUtils;

import com.yd.base.util.HDSPUtil;

public class HDBaseDataStorage extends BaseDataStorage {

    private static HDBaseDataStorage instance;

    public static HDBaseDataStorage getInstance() {
        // The outer check avoids the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (HDBaseDataStorage.class) {
                if (null == instance) {
                    instance = new HDBaseDataStorage();
                }
            }
        }
        return instance;
    }

    public void destroy() {
        instance = null;
    }

    private String nickName;

    public void putNickName(String nickName) {
        this.nickName = nickName;
        HDSPUtil.getInstance().putString("ffE8@mEp8Yv$", nickName);
    }

    public String getNickName() {
        if (TextUtils.isEmpty(nickName)) {
            nickName = HDSPUtil.getInstance().getString("ffE8@mEp8Yv$");
        }
        return nickName;
    }

    /**
     * Nothing in the SDK switches the Baidu statistics on.
     */
    public boolean isActivateBaiDuAnalyse() {
        return false;
    }
}
