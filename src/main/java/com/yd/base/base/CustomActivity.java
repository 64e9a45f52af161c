/*
 * AppCompat activity base that can make the status bar translucent and forwards page and event
 * data to Baidu Mobile Statistics. Each statistics call first checks that the StatService class
 * loads at runtime, then that analytics is switched on in HDBaseDataStorage, then that an app key
 * is set. It logs the failed check instead of calling the library, except baiDuAnalyseStart, which
 * says nothing about an empty key. onResume and onPause report page resume and pause on their own;
 * subclasses call the custom page and event methods themselves.
 */
package com.yd.base.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.util.StatusBarUtil;
import com.yd.base.util.log.LogUtil;

public class CustomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        // Runs before super.onCreate, so the status bar setup happens ahead of the platform's own
        // creation work.
        if (isTopBarTranslucent()) {
            setTopBarTranslucent();
        }
        super.onCreate(icicle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        baiDuAnalysePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baiDuAnalyseResume();
    }

    /**
     * top bar 是否设置为半透明开关
     */
    public boolean isTopBarTranslucent() {
        // Off by default; a subclass returns true to get the translucent status bar in onCreate.
        return false;
    }

    private void setTopBarTranslucent() {
        //将没有被SystemWindowInset处理的view进行偏移，以免被系统栏覆盖
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏使用深色文字图标风格
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格, 设置一个半透明的状态栏颜色
            StatusBarUtil.setStatusBarColor(this,"#80FFFFFF");
        }
    }

    /**
     * With no app key this does nothing and logs nothing, unlike the pause and resume helpers.
     */
    public void baiDuAnalyseStart(){
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE( "ClassNotFoundException: com.baidu.mobstat.StatService");
        }else if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()){
            LogUtil.printE("baidu analyse not activate");
        }else if (!TextUtils.isEmpty(StatService.getAppKey(this))) {
            StatService.start(this);
        }
    }

    public void baiDuAnalysePause(){
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE( "ClassNotFoundException: com.baidu.mobstat.StatService");
        }else if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()){
            LogUtil.printE("baidu analyse not activate");
        }else if (TextUtils.isEmpty(StatService.getAppKey(this))) {
            LogUtil.printE("NullException: app id is null");
        }else {
           StatService.onPause(this);
        }

    }
    public void baiDuAnalyseResume(){
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE( "ClassNotFoundException: com.baidu.mobstat.StatService");
        }else if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()){
            LogUtil.printE("baidu analyse not activate");
        }else if (TextUtils.isEmpty(StatService.getAppKey(this))) {
            LogUtil.printE("NullException: app id is null");
        }else {
            StatService.onResume(this);
        }

    }


    public void baiDuAnalyseCustomPause(String pageName){
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE( "ClassNotFoundException: com.baidu.mobstat.StatService");
        }else if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()){
            LogUtil.printE("baidu analyse not activate");
        }else if (TextUtils.isEmpty(StatService.getAppKey(this))) {
            LogUtil.printE("NullException: app id is null");
        }else {
            // A null or empty page name is sent as an empty string; the same rule applies in
            // baiDuAnalyseCustomResume.
            StatService.onPageEnd(this, TextUtils.isEmpty(pageName) ? "" : pageName);
        }
    }

    public void baiDuAnalyseCustomResume(String pageName){
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE( "ClassNotFoundException: com.baidu.mobstat.StatService");
        }else if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()){
            LogUtil.printE("baidu analyse not activate");
        }else if (TextUtils.isEmpty(StatService.getAppKey(this))) {
            LogUtil.printE("NullException: app id is null");
        }else {
            StatService.onPageStart(this, TextUtils.isEmpty(pageName) ? "" : pageName);
        }

    }

    public void baiDuAnalyseEvent(String key,String value){
        // Both key and value must be non-empty. The event is then sent with a count of 1.
        if (TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
            LogUtil.printE("value: is null");
        }else if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE( "ClassNotFoundException: com.baidu.mobstat.StatService");
        }else if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()){
            LogUtil.printE("baidu analyse not activate");
        }else if (TextUtils.isEmpty(StatService.getAppKey(this))) {
            LogUtil.printE("NullException: app id is null");
        }else {
            StatService.onEvent(this,key,value, 1);
        }
    }

    /**
     * Returns true only when Class.forName cannot load the named class.
     */
    private boolean isNotExist(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return true;
        }
        return false;
    }

}
