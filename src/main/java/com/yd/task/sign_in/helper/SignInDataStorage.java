/*
 * Keeps the sign-in module's persistent settings and counters in HDSPUtil, with most values cached
 * in a field after the first read. Getters load from HDSPUtil only when the field still holds its
 * marker, -1 for ints or an empty string for text. Putters update the field and write the value
 * through, so reads after a put skip storage. The task object is held only in memory. One shared
 * instance is created on demand, and destroy drops it so the next getInstance starts with empty
 * caches while values already written to HDSPUtil remain.
 */
package com.yd.task.sign_in.helper;

import android.text.TextUtils;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.util.HDSPUtil;
import com.yd.task.sign_in.module.home.pojo.TaskPoJo;

import java.math.BigDecimal;

public class SignInDataStorage extends HDBaseDataStorage {

    private static SignInDataStorage instance;

    /**
     * The null test is repeated under the lock so concurrent first calls create one instance;
     * after destroy the next call builds a fresh one.
     */
    public static SignInDataStorage getInstance() {
        if (null == instance) {
            synchronized (SignInDataStorage.class) {
                if (null == instance) {
                    instance = new SignInDataStorage();
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    /**
     * Held only in memory and never written to HDSPUtil, so it is null again after destroy.
     */
    private TaskPoJo taskPoJo;

    public void putBzzzikAd(String ad) {
        HDSPUtil.getInstance().putString("Pa8TqimbZ{9)", ad);
    }

    public void putCloseRedPackageDialog(boolean isClose) {
        HDSPUtil.getInstance().putBoolean("nbvdkwg]F8W%3t", isClose);
    }

    public boolean getCloseRedPackageDialog() {
        return HDSPUtil.getInstance().getBoolean("nbvdkwg]F8W%3t", false);
    }

    private String adJson;

    public void setTaskPosition(int position) {
        HDSPUtil.getInstance().putInt("U2,UWexpoh#DN7", position);
    }

    /**
     * Read from storage on every call; gives 0 when nothing has been stored.
     */
    public int getTaskPosition() {
        return HDSPUtil.getInstance().getInt("U2,UWexpoh#DN7", 0);
    }

    /************************* start 货币 *****************************/
    private String currency;

    public String getCurrency() {
        // An empty string counts as not loaded, so a stored empty value is read from storage again
        // on each call.
        if (TextUtils.isEmpty(currency)) {
            currency = HDSPUtil.getInstance().getString("oiEt3XCTUn,6s/");
        }
        return currency;
    }

    public void putCurrency(String currency) {
        this.currency = currency;
        HDSPUtil.getInstance().putString("oiEt3XCTUn,6s/", this.currency);
    }

    private String currencyUrl;

    public String getCurrencyUrl() {
        if (TextUtils.isEmpty(currencyUrl)) {
            currencyUrl = HDSPUtil.getInstance().getString("J7a>#JyTo3wgoy");
        }
        return currencyUrl;
    }

    public void putCurrencyUrl(String currencyUrl) {
        this.currencyUrl = currencyUrl;
        HDSPUtil.getInstance().putString("J7a>#JyTo3wgoy", this.currencyUrl);
    }

    private int exchangeRate = -1;

    public int getExchangeRate() {
        // -1 doubles as the not-loaded marker, so a stored rate of -1 is read from storage again
        // on every call.
        if (-1 == exchangeRate) {
            exchangeRate = HDSPUtil.getInstance().getInt(",JvL9PxFhXCw*9");
        }
        return exchangeRate;
    }

    public void putExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
        HDSPUtil.getInstance().putInt(",JvL9PxFhXCw*9", this.exchangeRate);
    }
    /************************* end 货币 *****************************/

    private int checkInCount = -1;

    public void putCheckInRemainCount(int count) {
        this.checkInCount = count;
        HDSPUtil.getInstance().putInt("4}G+s2=hdd)Jr[.Q", this.checkInCount);
    }

    public int getCheckInRemainCount() {
        if (-1 == checkInCount) {
            // Defaults to 7 when nothing is stored; as with the other int caches, a stored -1 is
            // fetched again on each call.
            checkInCount = HDSPUtil.getInstance().getInt("4}G+s2=hdd)Jr[.Q", 7);
        }
        return checkInCount;
    }

    /*************** start 请求金币相关逻辑 ****************/
    private int dialogTime = -1;
    private int mainActivityExistNumber = -1;

    public TaskPoJo getTaskPoJo() {
        return taskPoJo;
    }

    public void setTaskPoJo(TaskPoJo taskPoJo) {
        this.taskPoJo = taskPoJo;
    }

    /**
     * When the count has not been loaded it restarts from 0 instead of the stored value, so the
     * first call stores 1; after getActivityExistNumber has loaded, say, 2, a call stores 3.
     */
    public void addActivityExistNumber() {
        if (mainActivityExistNumber < 0) {
            mainActivityExistNumber = 0;
        }
        HDSPUtil.getInstance().putInt("2Uz4Wrtgq+G#Tz", ++mainActivityExistNumber);
    }

    /**
     * Decrements the in-memory value directly without loading it first; with a loaded count of 3
     * it stores 2.
     */
    public void minusActivityExistNumber() {
        HDSPUtil.getInstance().putInt("2Uz4Wrtgq+G#Tz", --mainActivityExistNumber);
    }

    public int getActivityExistNumber() {
        if (mainActivityExistNumber < 0) {
            mainActivityExistNumber = HDSPUtil.getInstance().getInt("2Uz4Wrtgq+G#Tz", 0);
        }
        return mainActivityExistNumber;
    }

    @Override
    public void putDialogTime(int time) {
        dialogTime = time;
        HDSPUtil.getInstance().putInt("zar9/;&p[@Yo8D>L", time);
    }

    @Override
    public int getDialogTime() {
        // -1 marks "not loaded yet"; storage is read once, defaulting to 3 when nothing is stored.
        if (-1 == dialogTime) {
            dialogTime = HDSPUtil.getInstance().getInt("zar9/;&p[@Yo8D>L", 3);
        }
        return dialogTime;
    }

    private int balance = -1;

    public void putBalance(int balance) {
        this.balance = balance;
        HDSPUtil.getInstance().putInt("C>oJMJunq9[LZ8", this.balance);
    }

    public void addBalance(int balance) {
        // getBalance runs first so the stored amount is loaded: with 500 stored and nothing
        // cached, adding 30 caches and stores 530.
        this.balance = getBalance() + balance;
        HDSPUtil.getInstance().putInt("C>oJMJunq9[LZ8", this.balance);
    }

    public int getBalance() {
        if (-1 == balance) {
            balance = HDSPUtil.getInstance().getInt("C>oJMJunq9[LZ8", 0);
        }
        return balance;
    }

    /**
     * Balance divided by rate, rounded half-up to two decimals. For example, 1235 / 1000 gives
     * "1.24" and 1234 / 100 gives "12.34". A rate of 0, the default when nothing is stored, gives
     * "0.00".
     */
    public String getMoney() {
        if (getRate() == 0) {
            return "0.00";
        }
        BigDecimal bd1 = new BigDecimal(getRate());
        BigDecimal bd2 = new BigDecimal(getBalance());
        return bd2.divide(bd1, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 赏金券
     */
    public void putVoucherNum(int voucherNum) {
        HDSPUtil.getInstance().putInt("z(.sKzr7da3kZa", voucherNum);
    }

    public int getVoucherNum() {
        // Not cached: each call reads storage and gives 0 when nothing is stored.
        int voucherNum = HDSPUtil.getInstance().getInt("z(.sKzr7da3kZa", 0);
        return voucherNum;
    }

    /**
     * Divisor used by getMoney; it is 0 when nothing is stored.
     */
    private int rate = -1;

    public void putRate(int rate) {
        this.rate = rate;
        HDSPUtil.getInstance().putInt("Jk9sin8qQV)a+W", this.rate);
    }

    public int getRate() {
        if (-1 == rate) {
            rate = HDSPUtil.getInstance().getInt("Jk9sin8qQV)a+W", 0);
        }
        return rate;
    }
    /*************** end 请求金币相关逻辑 ****************/

    /*************** 统计相关逻辑 ****************/
    private String baiDuAppKey;

    public void putAnalyseAppKey(String baiDuAppKey) {
        this.baiDuAppKey = baiDuAppKey;
        HDSPUtil.getInstance().putString("YLtzXW6V3*fpf/", this.baiDuAppKey);
    }

    public String getAnalyseAppKey() {
        // Like the other string getters, an empty value means not loaded; the put method stores
        // whatever it is given.
        if (TextUtils.isEmpty(baiDuAppKey)) {
            baiDuAppKey = HDSPUtil.getInstance().getString("YLtzXW6V3*fpf/");
        }
        return baiDuAppKey;
    }

    private String baiDuChannel;

    public void putAnalyseChannel(String baiDuChannel) {
        this.baiDuChannel = baiDuChannel;
        HDSPUtil.getInstance().putString("7Lv$j]zvGH8igf", this.baiDuChannel);
    }

    public String getAnalyseChannel() {
        if (TextUtils.isEmpty(baiDuChannel)) {
            baiDuChannel = HDSPUtil.getInstance().getString("7Lv$j]zvGH8igf");
        }
        return baiDuChannel;
    }

    /*************** end 统计相关逻辑 ****************/

}
