/*
 * Opens the exchange mall for host code, either by loading its data or by opening its home or
 * product detail screen. The Builder collects a nickname, a debug flag and four view groups.
 * build() writes the view groups into the shared ExchangeViewGroup singleton and returns a manager
 * that holds only the nickname and the flag. Each entry method first configures YdTaskConfig with
 * the caller's ids, then stores the nickname and a type code in ExchangeDataStorage, and only then
 * hands off. request() goes to ExchangeManager, launch() to HomeActivity and
 * launchProductDetailActivity() to Navigator.
 */
package com.yd.task.exchange.mall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yd.base.util.YdTaskConfig;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.activity.home.HomeActivity;
import com.yd.task.exchange.mall.external.ExchangeManager;
import com.yd.task.exchange.mall.external.ExchangeViewGroup;
import com.yd.task.exchange.mall.helper.ExchangeDataStorage;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;
import com.yd.task.manager.module.pay.broadcast.PaymentResult;

public class ExchangeLaunchManager {

    /**
     * Every setter is optional, and a view group left unset is passed on as null.
     */
    public static class Builder {

        private String nickName;
        private boolean isDebug;

        private ViewGroup luckyViewGroup;
        private ViewGroup secKillViewGroup;
        private ViewGroup welfareViewGroup;
        private ViewGroup bargainViewGroup;

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickName = nickname;
            return this;
        }

        public Builder setLuckyViewGroup(ViewGroup luckyViewGroup) {
            this.luckyViewGroup = luckyViewGroup;
            return this;
        }

        public Builder setSecKillViewGroup(ViewGroup secKillViewGroup) {
            this.secKillViewGroup = secKillViewGroup;
            return this;
        }

        public Builder setWelfareViewGroup(ViewGroup welfareViewGroup) {
            this.welfareViewGroup = welfareViewGroup;
            return this;
        }

        public Builder setBargainViewGroup(ViewGroup bargainViewGroup) {
            this.bargainViewGroup = bargainViewGroup;
            return this;
        }

        /**
         * The view groups go into a process-wide singleton when the manager is built, not when it
         * launches. Any later build() replaces all four, including with null, for every existing
         * manager.
         */
        public ExchangeLaunchManager build() {

            ExchangeViewGroup.getInstance().setLuckyViewGroup(luckyViewGroup);
            ExchangeViewGroup.getInstance().setSecKillViewGroup(secKillViewGroup);
            ExchangeViewGroup.getInstance().setWelfareViewGroup(welfareViewGroup);
            ExchangeViewGroup.getInstance().setBargainViewGroup(bargainViewGroup);

            return new ExchangeLaunchManager(nickName, isDebug);
        }
    }

    private String nickName;
    private boolean isDebug;

    /**
     * Leaves nickName null and isDebug false, so the entry methods then store a null nickname and
     * configure non-debug mode.
     */
    public ExchangeLaunchManager() {

    }

    public ExchangeLaunchManager(String nickName, boolean isDebug) {
        this.nickName = nickName;
        this.isDebug = isDebug;
    }

    /**
     * Forwards the payment response without using this manager's nickname or debug flag.
     */
    public void postWeChatPayResult(Context context, BaseResp baseResp) {
        PaymentResult.postWeChatPayResult(context, baseResp);
    }

    public void request(Context context, String ydId, String marker) {
        // A null context or an id for which TextUtils.isEmpty is true (null or "") logs an error
        // and returns before any configuration is done.
        if (context == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }
        if (TextUtils.isEmpty(ydId) ||
                TextUtils.isEmpty(marker)) {

            LogUtil.e("请传入正确的 ID");
            return;
        }
        // 注册必要组件
        YdTaskConfig.getInstance()
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .build(context.getApplicationContext(), ydId, marker);
        ExchangeDataStorage.getInstance().putNickName(nickName);
        // Type 13 marks a data request; launch() and launchProductDetailActivity() store 11
        // instead.
        ExchangeDataStorage.getInstance().putType(13);
        ExchangeManager.getInstance().request(context);
    }

    /**
     * Wraps the bare product id in a ProductPoJo so Navigator can hand the detail screen the
     * object it expects.
     */
    public void launchProductDetailActivity(Context context, String ydId, String marker, String productId) {
        // 注册必要组件
        YdTaskConfig.getInstance()
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .build(context.getApplicationContext(), ydId, marker);
        ExchangeDataStorage.getInstance().putNickName(nickName);
        ExchangeDataStorage.getInstance().putType(11);
        ProductPoJo productPoJo = new ProductPoJo();
        productPoJo.setId(productId);
        // The new ImageView only carries the caller's context into Navigator. If that context is
        // not a BaseActivity, Navigator's cast throws and its catch starts the screen without a
        // transition.
        Navigator.getInstance().navigateToMallDetailActivity(new ImageView(context), productPoJo);
    }

    public void launch(Context context, String ydId, String marker) {
        if (context == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }
        if (TextUtils.isEmpty(ydId) ||
                TextUtils.isEmpty(marker)) {

            LogUtil.e("请传入正确的 ID");
            return;
        }
        // 注册必要组件
        YdTaskConfig.getInstance()
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .build(context.getApplicationContext(), ydId, marker);
        ExchangeDataStorage.getInstance().putNickName(nickName);
        ExchangeDataStorage.getInstance().putType(11);

        Intent intent = new Intent(context, HomeActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the home screen start even when the context is not an Activity, for
        // example an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }
}
