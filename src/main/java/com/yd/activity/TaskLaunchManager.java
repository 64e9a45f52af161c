/*
 * Chooses at run time which task module to open, and feeds shared settings to whichever modules
 * are packaged. update copies channel, vuid and master color into HDBaseDataStorage and into each
 * module storage whose launcher class can be loaded. launch configures HDConfig, shows a loading
 * dialog and asks the server for the SDK type. The reply, or its failure, picks a type that
 * switchLaunchTask maps to one module launcher. Each launcher checks by reflection that its module
 * class exists, then builds that module's manager from values read back out of HDBaseDataStorage.
 */
package com.yd.activity;

import android.app.Activity;

import com.yd.activity.dialog.LoadDialogFragment;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.http.LanuchHttpHelper;
import com.yd.activity.pojo.HDConfigPoJo;
import com.yd.activity.pojo.HDStylePoJo;
import com.yd.activity.util.HDConfig;
import com.yd.activity.util.log.LogUtil;
import com.yd.bense.BsLaunchManager;
import com.yd.task.sign_in.SignInLaunchManager;
import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.simple.SimpleLaunchManager;
import com.yd.task.simple.luck.LuckLaunchManager;
import com.yd.task.simple.luck.helper.LuckDataStorage;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>说明：启动
 */

public class TaskLaunchManager {


    /**
     * task
     */
    private static final String CLASS_PATH_TASK = "com.yd.activity.HDLaunchManager";


    /**
     * task simple
     */
    private static final String CLASS_PATH_SIMPLE = "com.yd.task.simple.SimpleLaunchManager";

    /**
     * task 签到
     */
    private static final String CLASS_PATH_SIGN_IN = "com.yd.task.sign_in.SignInLaunchManager";

    /**
     * task luck
     */
    private static final String CLASS_PATH_LUCK = "com.yd.task.simple.luck.LuckLaunchManager";


    /**
     * 挂机
     */
    private static final String CLASS_PATH_BS = "com.yd.bense.BsLaunchManager";


    /**
     * 短id标识
     */
    private String marker;

    /**
     * 主色调【赚钱、任务】
     */
    private String masterColor;

    /**
     * 是否是调试状态
     */
    private boolean isDebug;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * nickName is used only by the luck module, both in update and in launchLuckTask.
     */
    public TaskLaunchManager(String marker, String masterColor, boolean isDebug, String nickName) {
        super();
        this.marker = marker;
        this.masterColor = masterColor;
        this.isDebug = isDebug;
        this.nickName = nickName;
    }


    /**
     * Can be called apart from launch; it only writes storage and opens nothing. The same config
     * and style objects are shared by every storage written below.
     */
    public void update(String channel, String vuid) {
        // 设置配置
        HDConfigPoJo configPoJo = new HDConfigPoJo();
        configPoJo.channel = channel;
        configPoJo.vuid = vuid;
        HDBaseDataStorage.getInstance().putConfig(configPoJo);

        // 设置界面风格
        HDStylePoJo stylePoJo = new HDStylePoJo();
        stylePoJo.setMasterColor(masterColor);   // 设置主界面按钮以及边框背景颜色

        HDBaseDataStorage.getInstance().putStyle(stylePoJo);

        // 任务
        if (!isNotExist(CLASS_PATH_TASK)) {
            // HDDataStorage is filled only when the task list launcher class can be loaded; the
            // sign-in and luck storages below follow the same pattern, each with its own launcher
            // class.
            HDDataStorage.getInstance().putConfig(configPoJo);
            HDDataStorage.getInstance().putStyle(stylePoJo);
        }

        // 签到
        if (!isNotExist(CLASS_PATH_SIGN_IN)) {
            SignInDataStorage.getInstance().putConfig(configPoJo);
            SignInDataStorage.getInstance().putStyle(stylePoJo);
        }

        // 大转盘
        if (!isNotExist(CLASS_PATH_LUCK)) {
            // Only the luck storage also receives the nickname.
            LuckDataStorage.getInstance().putNickName(nickName);
            LuckDataStorage.getInstance().putConfig(configPoJo);
            LuckDataStorage.getInstance().putStyle(stylePoJo);
        }

    }

    /**
     * 入口
     */
    public void launch(Activity activity, String channel, String vuid) {
        // A null activity stops here, before HDConfig is touched or any request is made.
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }

        // 设置配置
        HDConfig.getInstance()
                .setMasterColor(masterColor)   // 设置主界面按钮以及边框背景颜色
                .setImmersion()     // 设置状态栏透明度
                .setStatusBarColor(null)   // 设置状态栏颜色
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), channel, vuid);

        // The module to show is not known yet; it is chosen asynchronously once the SDK type
        // request completes.
        this.requestType(activity);
    }

    /**
     * 控制SDK样式
     */
    private void requestType(final Activity activity) {
        // The callbacks hold only a weak reference to the dialog, so the pending request alone
        // does not keep it reachable; the dialog is shown before the request starts and dismissed
        // first in both callbacks.
        final LoadDialogFragment fragment = new LoadDialogFragment(activity);
        final WeakReference<LoadDialogFragment> reference = new WeakReference<LoadDialogFragment>(fragment);
        // Being cancelable lets the user close the dialog, but the request still runs and still
        // dispatches to a module.
        reference.get().setCancelable(true);
        reference.get().show();
        LanuchHttpHelper.getInstance().requestSDKType(new HDHttpCallbackStringListener() {

            @Override
            public void onSuccess(String response) {
                try {
                    LoadDialogFragment dialog = reference.get();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // A body that is not valid JSON throws JSONException and falls through to type
                    // 3 below.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject object = jsonObject.optJSONObject("data");
                    if (object != null) {
                        // optInt yields 0 for a missing or non-numeric key, so a data object
                        // without task_type opens the task list. For example,
                        // {"data":{"task_type":2}} opens sign-in, and error_num and timeout are
                        // then stored as 0.
                        int type = object.optInt("task_type");
                        int errorNum = object.optInt("error_num");
                        int timeout = object.optInt("timeout");
                        // The ad video error count and timeout are stored before dispatch,
                        // whatever type follows.
                        HDBaseDataStorage.getInstance().putAdVideoErrorNum(errorNum);
                        HDBaseDataStorage.getInstance().putAdVideoTimeout(timeout);
                        switchLaunchTask(activity, type);
                    } else {
                        // A reply without a data object falls back to type 3, the luck module.
                        switchLaunchTask(activity, 3);
                    }
                } catch (JSONException e) {
                    switchLaunchTask(activity, 3);
                }

            }

            @Override
            public void onError(Exception e) {
                try {
                    // Any exception while dismissing, including one from a reference already
                    // cleared, is swallowed so dispatch still happens.
                    reference.get().dismiss();
                } catch (Exception ignored) {
                }
                // A failed request falls back to type 0, the task list, unlike the parse failures
                // above, which pick type 3.
                switchLaunchTask(activity, 0);
            }
        });
    }

    /**
     * 分发入口
     */
    private void switchLaunchTask(Activity activity, int type) {
        // Only types 0 to 4 launch anything; any other value from the server returns without
        // opening a screen. Channel and vuid are read back from HDBaseDataStorage rather than
        // taken from the launch arguments.
        switch (type) {
            case 0:
                launchTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 1:
                launchSimpleTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 2:
                launchSignInTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 3:
                launchLuckTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 4:
                launchBsTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
        }
    }

    /**
     * 启动simple任务
     */
    private void launchSimpleTask(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_SIMPLE)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_SIMPLE);
            return;
        }

        // The simple and bs launchers pass only marker and debug, so no master color reaches those
        // modules from here.
        new SimpleLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    /**
     * 签到任务
     */
    private void launchSignInTask(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_SIGN_IN)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_SIGN_IN);
            return;
        }

        new SignInLaunchManager
                .Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setMasterColor(HDBaseDataStorage.getInstance().getMasterColor())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    /**
     * 转盘
     */
    private void launchLuckTask(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_LUCK)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_LUCK);
            return;
        }


        // The nickname comes from this manager's own field, while marker, color and debug come
        // from HDBaseDataStorage.
        new LuckLaunchManager
                .Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setMasterColor(HDBaseDataStorage.getInstance().getMasterColor())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .setNickName(nickName)
                .build()
                .launch(activity, channel, vuid);
    }


    /**
     * 挂机
     */
    private void launchBsTask(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_BS)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_BS);
            return;
        }

        new BsLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    /**
     * 任务列表
     */
    private void launchTask(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_TASK)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_TASK);
            return;
        }

        // Goes through HDLaunchManager.launch, which writes HDConfig again with the stored marker,
        // color and debug flag before opening the task list.
        new HDLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setMasterColor(HDBaseDataStorage.getInstance().getMasterColor())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    /**
     * 类是否不存在
     */
    private boolean isNotExist(String className) {
        // Class.forName also initializes the class when it is found; only ClassNotFoundException
        // is caught, so other loading errors propagate to the caller.
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    /**
     * Unset fields reach the constructor as null, or false for isDebug; each call to build gives a
     * new manager.
     */
    public static class Builder {
        /**
         * 短id标识
         */
        private String marker;

        /**
         * 主色调【赚钱、任务】
         */
        private String masterColor;

        /**
         * 是否是调试状态
         */
        private boolean isDebug;

        /**
         * 用户昵称
         */
        private String nickName;

        public Builder setMasterColor(String masterColor) {
            this.masterColor = masterColor;
            return this;
        }

        public Builder setMarker(String marker) {
            this.marker = marker;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public TaskLaunchManager build() {
            return new TaskLaunchManager(marker, masterColor, isDebug, nickName);
        }
    }
}
