/*
 * Routes calls and broadcasts into the task SDK's screens. A lazily created singleton offers
 * navigateTo methods that build Intents, mostly through BaseCustomMainActivity.getCallingIntent
 * with marker, channel, user id, colour, debug flag and page number, and start them.
 * navigateToMainActivity first configures YdTaskConfig and then picks a screen from the page type.
 * As a TaskIntentBroadcastReceiver it overrides four launch hooks; each calls the superclass first
 * and reads extras from the received Intent. It then either rebuilds a NavigatorPoJo for
 * navigateToMainActivity or forwards the values, with settings kept in HDBaseDataStorage, to a
 * deal or launch screen.
 */
package com.yd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.yd.activity.activity.AliPayDealActivity;
import com.yd.activity.activity.BaseCustomMainActivity;
import com.yd.activity.activity.DealActivity;
import com.yd.activity.activity.DrinkActivity;
import com.yd.activity.activity.HDWebActivity;
import com.yd.activity.activity.IdiomActivity;
import com.yd.activity.activity.LuckDrawActivity;
import com.yd.activity.activity.TopNActivity;
import com.yd.activity.activity.WalkActivity;
import com.yd.activity.activity.home.HDTaskActivity;
import com.yd.activity.fragment.HDTaskFragment;
import com.yd.base.callback.event.TaskIntentBroadcastReceiver;
import com.yd.base.dialog.HDNativeDialogFragment;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.deal.DealResultPoJo;
import com.yd.base.pojo.other.WebBarStylePoJo;
import com.yd.base.third.HDThirdManager;
import com.yd.base.third.SplashActivity;
import com.yd.base.third.pojo.NavigatorPoJo;
import com.yd.base.third.tz.TzDownloadActivity;
import com.yd.base.util.YdTaskConfig;
import com.yd.base.util.log.LogUtil;

import java.util.concurrent.atomic.AtomicReference;

public class Navigator extends TaskIntentBroadcastReceiver {

    /**
     * Created on the first getTaskFragment call and reused afterwards for the life of this object.
     */
    private HDTaskFragment hdTaskFragment;

    private static Navigator instance;
    /**
     * 使用双重校验锁保证只有一个实例
     */
    public static Navigator getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (Navigator.class) {
                if (instance == null) {
                    instance = new Navigator();
                }
            }
        }
        return instance;
    }

    /**
     * 开屏界面
     */
    public void navigateToSplash(Context context, String mediaId) {
        // A null context or an empty media id only logs and returns, so nothing starts.
        if (context == null || TextUtils.isEmpty(mediaId)) {
            LogUtil.printE("context is null or mediaId is " + mediaId);
            return;
        }
        context.startActivity(SplashActivity.getCallingIntent(context, mediaId));
    }


    /**
     * 原生弹窗
     */
    public void navigateToNativeDialog(FragmentManager fragmentManager, String mediaId) {
        if (fragmentManager == null || TextUtils.isEmpty(mediaId)) {
            LogUtil.printE("context is null or mediaId is " + mediaId);
            return;
        }
        // The native and template dialog methods build the same fragment and differ only in the
        // bundle key that carries mediaId.
        HDNativeDialogFragment fragment = new HDNativeDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("aBc3pUa]z8#cqQ", mediaId);
        fragment.showDialog(fragmentManager, bundle);

    }


    /**
     * 模板弹窗
     */
    public void navigateToNativeTemplateDialog(FragmentManager fragmentManager, String mediaId) {
        if (fragmentManager == null || TextUtils.isEmpty(mediaId)) {
            LogUtil.printE("context is null or mediaId is " + mediaId);
            return;
        }
        HDNativeDialogFragment fragment = new HDNativeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("kK/=8mTcLQFBj8", mediaId);
        fragment.showDialog(fragmentManager, bundle);

    }

    /**
     * 跳转到SDK主页面
     *
     * @param pojo    必传
     */
    public void navigateToMainActivity(Activity context, NavigatorPoJo pojo) {
        // The cast picks the Context overload; without it this call would resolve to itself and
        // recurse.
        this.navigateToMainActivity((Context) context, pojo);
    }

    /**
     * 跳转到SDK主页面
     *
     * @param pojo    必传
     */
    public void navigateToMainActivity(Context context, NavigatorPoJo pojo) {
        // Nothing is configured or started without both a context and a pojo.
        if (context == null || pojo == null) {
            LogUtil.printE("context is null or NavigatorPoJo is null " + (pojo == null));
            return;
        }

        // YdTaskConfig is built with the application context before the switch, so every page
        // type, including ones that start nothing, first runs that setup with these values.
        WebBarStylePoJo webBarStylePoJo = pojo.getWebBarStylePoJo();
        String channel = pojo.getChannel();
        String userId = pojo.getUserId();
        String masterColor = pojo.getMasterColor();
        boolean isDebug = pojo.isDebug();
        String url = pojo.getUrl();
        int selectedPage = pojo.getType();
        String marker = pojo.getMarker();
        String nickname = pojo.getNickname();

        //进行sdk初始化
        YdTaskConfig.getInstance().setMasterColor(masterColor).setMarker(marker).setImmersion().setStatusBarColor(null).setDebug(isDebug).build(context.getApplicationContext(), channel, userId);

        //进行页面跳转
        switch (selectedPage) {
            // Types 1 and 4 open the task screen; the number itself is passed on, so the screen
            // receives 1 or 4 rather than a fixed value.
            case 1:
            case 4:
                navigateToTaskActivity(context, marker, channel, userId, masterColor, isDebug, selectedPage);
                break;
            // Types 2, 5 and 7 go to the idiom screen and 3, 6 and 8 to the luck draw screen, each
            // with the exact number.
            case 2:
            case 5:
            case 7:
                navigateToIdiomActivity(context, marker, channel, userId, masterColor, isDebug, selectedPage);
                break;
            case 3:
            case 6:
            case 8:
                navigateToLuckDrawActivity(context, marker, channel, userId, masterColor, isDebug, selectedPage);
                break;
            case 9:
                // Only type 9 uses url and the web bar style.
                navigateToWebView(context, url, webBarStylePoJo);
                break;
            //跳转到淘趣
            case 10:
                // Type 10 ignores the context; the media string is built from channel and user id
                // only.
                navigateToTaoqu(channel, userId);
                break;
            //跳转到 集福 首页
            case 12:
                // Types 12, 14 and 15 hand the values to sender methods of the superclass; only 12
                // and 15 include nickname.
                sendLaunchLuckyNewYearTaskByAction(context,marker, masterColor, nickname, channel, userId);
                break;
            //跳转到 签到 首页
            case 14:
                sendLaunchSignInTaskByAction(context, marker, masterColor, channel, userId);
                break;
            //跳转到 福运 首页
            case 15:
                sendLaunchLuckTaskByAction(context, marker, masterColor, nickname, channel, userId);
                // There is no default branch: a type such as 0, 11 or 13 matches no case, so only
                // the config step runs.
                break;
        }

    }

    /**
     * 跳转到任务中心页面
     */
    public void navigateToBusActivity(Activity context) {
        // This and navigateToMoneyActivity start the task screen from an Activity with no extras
        // and no flags.
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        context.startActivity(new Intent(context, HDTaskActivity.class));
    }

    /**
     * 跳转到任务中心页面
     */
    public void navigateToTaskActivity(Context context) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        // The Context variant adds FLAG_ACTIVITY_NEW_TASK because Android requires it when an
        // activity is started from a non-Activity Context such as a receiver's.
        Intent intent = new Intent(context, HDTaskActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        context.startActivity(intent);
    }

    private void navigateToTaskActivity(Context context, String marker, String channel, String userId, String masterColor, boolean isDebug, int selectedPage) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        // getCallingIntent packs marker, channel, user id, colour, debug flag and page number into
        // an Intent for the given activity class; the three private screen methods differ only in
        // that class.
        Intent intent = BaseCustomMainActivity.getCallingIntent(context, marker, channel, userId, masterColor, isDebug, selectedPage, HDTaskActivity.class);

        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);

    }

    /**
     * Package-private lazy getter; callers in this package share one fragment instance through it.
     */
    HDTaskFragment getTaskFragment() {
        if (hdTaskFragment == null) {
            hdTaskFragment = new HDTaskFragment();
        }
        return hdTaskFragment;
    }

    public void navigateToMoneyActivity(Activity context) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        context.startActivity(new Intent(context, HDTaskActivity.class));
    }

    private void navigateToIdiomActivity(Context context, String marker, String channel, String userId, String masterColor, boolean isDebug, int selectedPage) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = BaseCustomMainActivity.getCallingIntent(context, marker, channel, userId, masterColor, isDebug, selectedPage, IdiomActivity.class);

        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);

    }

    private void navigateToLuckDrawActivity(Context context, String marker, String channel, String userId, String masterColor, boolean isDebug, int selectedPage) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = BaseCustomMainActivity.getCallingIntent(context, marker, channel, userId, masterColor, isDebug, selectedPage, LuckDrawActivity.class);

        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);

    }

    private void navigateToWebView(Context context, String url, WebBarStylePoJo webBarStylePoJo) {
        // No null check here; the context and style go straight to HDWebActivity.launch.
        HDWebActivity.launch(context, url, webBarStylePoJo);
    }


    /**
     * 打开第三方应用淘趣
     */
    private void navigateToTaoqu(String channel, String userId) {
        // For example channel "c1" and user id "42" give "c1_42"; a null part becomes the text
        // "null" through string concatenation.
        String media = channel + "_" + userId;
        HDThirdManager.getInstance().startTaoQu(media);
    }


    /**
     * 跳转到TopN页面
     */
    public void navigateToTopN(Activity context, String marker, String channel,
                               String userId, String masterColor, boolean isDebug, int selectedPage) {
        // The TopN, drink and walk methods add no flags, so they rely on the caller's context
        // being an Activity; their Context overloads build a bare Intent with no SDK values.
        Intent intent = BaseCustomMainActivity.getCallingIntent(context, marker, channel,
                userId, masterColor, isDebug, selectedPage, TopNActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到TopN页面
     */
    public void navigateToTopN(Context context) {
        context.startActivity(new Intent(context, TopNActivity.class));
    }

    /**
     * 跳转到喝水页面
     */
    public void navigateToDrink(Activity context, String marker, String channel, String userId, String masterColor, boolean isDebug, int selectedPage) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = BaseCustomMainActivity.getCallingIntent(context, marker, channel,
                userId, masterColor, isDebug, selectedPage, DrinkActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到喝水页面
     */
    public void navigateToDrink(Context context) {

        context.startActivity(new Intent(context, DrinkActivity.class));
    }

    /**
     * 跳转到Tz应用下载页面（需存在Tz SDK）
     */
    public void navigateToTzDownload(Context context) {
        try {
            // Class.forName serves as a presence check: if that SDK class is missing,
            // ClassNotFoundException is caught and nothing starts, and any startActivity error is
            // also swallowed.
            Class.forName("com.btmsdk.sdk.tzsdklite.ad.TzAppManage");
            Intent intent = new Intent(context, TzDownloadActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 跳转到走路页面
     */
    public void navigateToWalk(Activity context, String marker, String channel, String userId, String masterColor, boolean isDebug, int selectedPage) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = BaseCustomMainActivity.getCallingIntent(context, marker, channel,
                userId, masterColor, isDebug, selectedPage, WalkActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到走路页面
     */
    public void navigateToWalk(Context context) {

        context.startActivity(new Intent(context, WalkActivity.class));
    }

    @Override
    protected void launchTaskBackFlow(Context context, Intent intent) {
        // The superclass runs first; a null intent then stops here after logging.
        super.launchTaskBackFlow(context, intent);
        if (intent == null) {
            LogUtil.printE("broadcast intent is null");
            return;
        }
        // The reference wraps one new NavigatorPoJo that the following lines fill from the
        // broadcast extras.
        AtomicReference<NavigatorPoJo> atomicReference = new AtomicReference<>(
                new NavigatorPoJo());

        // Marker, master colour, channel and user id are read under the same keys launchTask uses.
        atomicReference.get().setMarker(intent.getStringExtra("y@3b^Dfs9kyv"));

        atomicReference.get().setMasterColor(intent.getStringExtra("z]82wmaJsGd="));

        atomicReference.get().setNickname(intent.getStringExtra("Fb}o7bQKr8+Z"));

        atomicReference.get().setChannel(intent.getStringExtra("mvMtLvN.{4J6"));

        atomicReference.get().setUserId(intent.getStringExtra("U3>9;dqWaQDf"));

        // A broadcast without the type extra gives 0, which no case in navigateToMainActivity
        // matches, so only the SDK config is built.
        atomicReference.get().setType(intent.getIntExtra("ViL4%rEk?Z2e", 0));

        atomicReference.get().setUrl(intent.getStringExtra("%E2zMa4{yceJ"));

        // Missing extras fall back to false for debug, 0 for bar height and null for the strings.
        atomicReference.get().setDebug(intent.getBooleanExtra("Y4kn]T9yauy+", false));

        WebBarStylePoJo webBarStylePoJo = new WebBarStylePoJo();
        webBarStylePoJo.backgroundColor = intent.getStringExtra("]hgB7McA8YH*");

        webBarStylePoJo.barHeight = intent.getIntExtra("a6crug=8z*UU", 0);

        webBarStylePoJo.iconColor = intent.getStringExtra("G4Q}QM.CiX6Z");
        atomicReference.get().setWebBarStylePoJo(webBarStylePoJo);

        // Ends in the same Context overload that direct callers reach.
        navigateToMainActivity(context, atomicReference.get());
    }


    @Override
    protected final void launchTaskAliPay(Context context, Intent intent) {
        super.launchTaskAliPay(context, intent);

        if (intent == null) {
            LogUtil.printE("broadcast intent is null");
            return;
        }
        // Marker, channel, user id, colour and debug come from HDBaseDataStorage, not from the
        // broadcast, so they are whatever was stored there earlier.
        String marker = HDBaseDataStorage.getInstance().getMarker();
        String channel = HDBaseDataStorage.getInstance().getChannel();
        String userId = HDBaseDataStorage.getInstance().getVirtualUserId();
        String masterColor = HDBaseDataStorage.getInstance().getMasterColor();
        boolean isDebug = HDBaseDataStorage.getInstance().isDebug();

        // Page 0 is passed, and pay way 2 is set both on the pojo and as an extra under the key
        // launchTaskDeal reads its pay way from.
        Intent intentLaunch = AliPayDealActivity.getCallingIntent(context, marker, channel, userId, masterColor, isDebug, 0, AliPayDealActivity.class);
        DealResultPoJo pojo = new DealResultPoJo();

        pojo.drawMoneyId = intent.getStringExtra("3TzKwfw*k;j9");
        pojo.stage = intent.getStringExtra("3REnKrK@oT2?");
        pojo.rewardDesc = intent.getStringExtra("nNn;Dc>AwD24");
        pojo.payWay = 2;
        intentLaunch.putExtra("u3QY$4LLf$qH", 2);
        // The three broadcast values travel together inside the DealResultPoJo extra rather than
        // as separate extras.
        intentLaunch.putExtra("PQdP4n3VWK?@Ys", pojo);
        intentLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Start failures are ignored here without logging.
        try {
            context.startActivity(intentLaunch);
        }catch (Exception e){

        }
    }

    @Override
    protected final void launchTaskDeal(Context context, Intent intent) {
        super.launchTaskDeal(context, intent);

        // Screen settings again come from HDBaseDataStorage; the broadcast supplies only the deal
        // values.
        String marker = HDBaseDataStorage.getInstance().getMarker();
        String channel = HDBaseDataStorage.getInstance().getChannel();
        String userId = HDBaseDataStorage.getInstance().getVirtualUserId();
        String masterColor = HDBaseDataStorage.getInstance().getMasterColor();
        boolean isDebug = HDBaseDataStorage.getInstance().isDebug();

        Intent intentLaunch = DealActivity.getCallingIntent(context, marker, channel,
                userId, masterColor, isDebug, 0, DealActivity.class);

        // Pay way defaults to 0 when absent; it is forwarded under the same key it was read from,
        // as are the other deal extras.
        int payWay = intent.getIntExtra("u3QY$4LLf$qH", 0);
        String drawMoneyId = intent.getStringExtra("EhCp[ja]cCF78t");
        String rewardDesc = intent.getStringExtra("ARRmK6%B^Ae4Ho");
        // String.valueOf turns a missing extra into the string "null", so the deal screen always
        // receives a non-null value here.
        String urlSchima = String.valueOf(intent.getStringExtra("XiuZ$Ryp4e.4"));
        LogUtil.printE(payWay + " : " + drawMoneyId + " : " + rewardDesc + " : " + urlSchima);
        intentLaunch.putExtra("u3QY$4LLf$qH", payWay);
        intentLaunch.putExtra("EhCp[ja]cCF78t", drawMoneyId);
        intentLaunch.putExtra("ARRmK6%B^Ae4Ho", rewardDesc);
        intentLaunch.putExtra("XiuZ$Ryp4e.4", urlSchima);
        // This last int extra is copied through, with -1 when the broadcast lacks it.
        intentLaunch.putExtra(">oX4gYLosV,3", intent.getIntExtra(">oX4gYLosV,3", -1));


        intentLaunch.setAction(Intent.ACTION_VIEW);
        intentLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentLaunch.addCategory(Intent.CATEGORY_DEFAULT);
        // Unlike launchTaskAliPay, a failed start is logged.
        try {
            context.startActivity(intentLaunch);
        }catch (Exception e){
            LogUtil.printE(e.getMessage());
        }

    }



    @Override
    public final void launchTask(Context context, Intent intent) {
        super.launchTask(context, intent);

        if (intent == null) {
            LogUtil.printE("intent 为空");
            return;
        }
        // Only marker and master colour go into the builder; channel and user id are passed to
        // launch, and no page type or debug flag is read.
        HDLaunchManager launchManager = new HDLaunchManager.Builder()
                .setMarker(intent.getStringExtra("y@3b^Dfs9kyv"))
                .setMasterColor(intent.getStringExtra("z]82wmaJsGd="))
                .build();
        launchManager.launch(context, intent.getStringExtra("mvMtLvN.{4J6"), intent.getStringExtra("U3>9;dqWaQDf"));

    }


}
