/*
 * Keeps the user profile as one process-wide object, read once through Utils.readObjectFromFile
 * and created empty when nothing comes back. The object is Serializable, and every setter writes
 * the whole object back with Utils.writeObjectToFile, while getters read only memory. Login needs
 * both the stored login field and the IsLogin flag in the Config shared preferences.
 */
package com.teltelix.cardv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltelix.cardv.application.CarDvApplication;

import java.io.Serializable;

public class PersonModel implements Serializable{
    //单例模式
    private static final PersonModel dSingleton = storePerson();

    private String userId;
    private String phoneNum;
    private String iconUrl;
    private String nickName;
    private String descriptionStr;
    /**
     * A new instance starts with sex "0" and both push switches on; a loaded one keeps its stored
     * values.
     */
    private String sex = "0";
    private boolean systemPush = true;
    private boolean replyPush = true;
    private String carBrandUrl = null;

    private String growth;
    private String share_count,like_count;

    private PersonModel() {
    }

    /**
     * Runs during class initialization through dSingleton, so the file is read once per process
     * and whatever the setters last wrote comes back here.
     */
    private static PersonModel storePerson() {
        PersonModel person = (PersonModel) Utils.readObjectFromFile();
        if (person == null ){
            person = new PersonModel();
        }
        return person;
    }

    public static PersonModel getSingleton() {
        return dSingleton;
    }

    /**
     * Saved with the object, yet isLogin also needs the preference, so clearing IsLogin in Config
     * logs the user out without rewriting the file.
     */
    private boolean login;

    public boolean isLogin() {

        SharedPreferences sp = CarDvApplication.getAppContext().getSharedPreferences("Config",
                Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("IsLogin", false);
        // E.g. login true with no IsLogin key gives false, since the preference defaults to false.
        return login && isLogin;
    }


    public void setLogin(boolean login) {
        // Each setter saves at once, so setting several fields writes the file once per call.
        this.login = login;
        Utils.writeObjectToFile(this);
    }

    public String getUserId() {
        if (!isLogin()){
            // Logged-out callers get "0"; the stored userId is kept and returned again once both
            // flags are true.
            return "0";
        }
        return userId;
    }

    public void setUserId(String userId) {
        // A null argument is ignored and not saved, so this setter cannot clear the id.
        if (userId != null){
            this.userId = userId;
            Utils.writeObjectToFile(this);
        }
    }


    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        Utils.writeObjectToFile(this);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        Utils.writeObjectToFile(this);
    }

    public String userName(){
        // Falls back to phoneNum only when nickName is null; an empty nickname is returned as is.
        return null == nickName ? phoneNum : nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
        Utils.writeObjectToFile(this);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        Utils.writeObjectToFile(this);
    }

    public String getDescriptionStr() {
        return descriptionStr;
    }

    public void setDescriptionStr(String descriptionStr) {
        this.descriptionStr = descriptionStr;
        Utils.writeObjectToFile(this);
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
        Utils.writeObjectToFile(this);
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
        Utils.writeObjectToFile(this);
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
        Utils.writeObjectToFile(this);
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
        Utils.writeObjectToFile(this);
    }

    public boolean isSystemPush() {
        return systemPush;
    }

    public void setSystemPush(boolean systemPush) {
        this.systemPush = systemPush;
        Utils.writeObjectToFile(this);
    }

    public boolean isReplyPush() {
        return replyPush;
    }

    public void setReplyPush(boolean replyPush) {
        this.replyPush = replyPush;
        Utils.writeObjectToFile(this);
    }
}
