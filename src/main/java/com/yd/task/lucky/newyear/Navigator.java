/*
 * Routes between the lucky new-year screens and the exchange mall screens. Each navigate method
 * first checks its context, view or fragment for null, logging and returning if it is missing.
 * Otherwise it builds an explicit Intent for one activity and starts it. Screens that report back
 * are started for a result with request code 217, so their caller must be an activity. Others are
 * started as a new task with the VIEW action. The launch methods forward to the inherited
 * broadcast senders, and the overridden receiver hook turns a received intent into a
 * LuckyNewYearLaunchManager launch.
 */
package com.yd.task.lucky.newyear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.callback.event.TaskIntentBroadcastReceiver;
import com.yd.base.util.log.LogUtil;
import com.yd.task.lucky.newyear.helper.LuckyNewYearConstants;
import com.yd.task.lucky.newyear.module.main.activity.MainActivity;
import com.yd.task.exchange.mall.activity.MallActivity;
import com.yd.task.exchange.mall.activity.MallDetailActivity;
import com.yd.task.exchange.mall.activity.MallDetailListActivity;
import com.yd.task.exchange.mall.activity.MallRecordsListActivity;
import com.yd.task.lucky.newyear.module.order.activity.OrderActivity;
import com.yd.task.lucky.newyear.module.record.activity.RecordActivity;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

public class Navigator extends TaskIntentBroadcastReceiver {
    private static Navigator instance;

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static Navigator getInstance() {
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
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, such as an application
     * or receiver context.
     */
    public void navigateToMallRecordsListActivity(Context context) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }

        Intent intent = new Intent(context, MallRecordsListActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    public void navigateToMallDetailListActivity(Context context) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }

        Intent intent = new Intent(context, MallDetailListActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * Opens the detail screen for one mall item and animates the tapped image into it as a shared
     * element.
     */
    public void navigateToMallDetailActivity(ImageView view, MallPoJo mallPoJo) {
        if (view == null) {
            LogUtil.printE("image View is null");
            return;
        }

        Context context = view.getContext();
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }

        Intent intent = new Intent(context, MallDetailActivity.class);
        // The detail screen reads a ProductPoJo: the item's product id.
        com.yd.task.exchange.mall.pojo.product.ProductPoJo productPoJo = new com.yd.task.exchange.mall.pojo.product.ProductPoJo();
        // The id is taken from the item's exchangeId. mallPoJo must be non-null, because it is not
        // checked the way view is.
        productPoJo.setId(mallPoJo.exchangeId);
        intent.putExtra(LuckyNewYearConstants.Bundle.BUNDLE_MALL_DETAIL, productPoJo);

        // The shared-element transition needs an Activity context. If the cast or the options call
        // throws, the intent is started plainly without the animation.
        try {
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(((Activity) context), view,
                            LuckyNewYearConstants.ANIMATION.ANIMATION_PRODUCT);

            // Only when called from MallActivity is the detail started for result code 217, so
            // that the mall screen receives the outcome. Other callers just start it.
            if (context instanceof MallActivity) {
                ActivityCompat.startActivityForResult(((BaseMVPActivity)context), intent, 217, activityOptions.toBundle());
            } else {
                ActivityCompat.startActivity(context, intent, activityOptions.toBundle());
            }
        } catch (Exception e) {
            context.startActivity(intent);
        }
    }

    /**
     * The context must be a FragmentActivity, since it is cast to start MallActivity for result
     * 217.
     */
    public void navigateToMallActivity(Context context) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }

        Intent intent = new Intent(context, MallActivity.class);
        ((FragmentActivity)context).startActivityForResult(intent, 217);
    }

    /**
     * Passes the product under BUNDLE_PRODUCT. The context must be a BaseMVPActivity so that
     * result 217 comes back to it.
     */
    public void navigateToOrderActivity(Context context, ProductPoJo productPoJo) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }

        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(LuckyNewYearConstants.Bundle.BUNDLE_PRODUCT, productPoJo);
        ((BaseMVPActivity)context).startActivityForResult(intent, 217);
    }

    /**
     * In this fragment variant, result 217 is delivered to the fragment's onActivityResult rather
     * than the activity's.
     */
    public void navigateToOrderActivity(Fragment fragment, ProductPoJo productPoJo) {
        if (fragment == null) {
            LogUtil.printE("context is null");
            return;
        }

        Intent intent = new Intent(fragment.getContext(), OrderActivity.class);
        intent.putExtra(LuckyNewYearConstants.Bundle.BUNDLE_PRODUCT, productPoJo);
        fragment.startActivityForResult(intent, 217);
    }

    /**
     * Opens the lucky new-year main screen as a new task with the VIEW action, the same way the
     * mall list screens are opened.
     */
    public void navigateToTaskActivity(Context context) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * The context must be a FragmentActivity, because the record screen is started for result 217.
     */
    public void navigateToRecordActivity(Context context) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }

        Intent intent = new Intent(context, RecordActivity.class);
        ((FragmentActivity)context).startActivityForResult(intent, 217);
    }

	/**
	 * Forwards every argument unchanged to the inherited sender. rewardNum is annotated to carry
	 * at least one value.
	 */
	public void launchTaskDeal(Context context, int rewardType, @Nullable String masterColor, @Nullable String rewardName, int type, @Size(min = 1) int... rewardNum) {
        sendLaunchTaskDealByAction(context, rewardType,  masterColor, rewardName, type, rewardNum);
    }

    public void launchMallDetail(Context context, @Nullable String marker, @Nullable String title, @Nullable String nickname, @Nullable @Size(min = 1) String exchange_id) {
        // Passes two empty strings for the sender's first two string parameters, ahead of marker;
        // they are not exposed to callers of this method.
        sendLaunchMallDetailByAction(context, "", "", marker, title, nickname, exchange_id);
    }

    public void launchMall(Context context, @Nullable String marker, @Nullable String title, @Nullable String nickname) {
        sendLaunchMallByAction(context, marker, title, nickname);
    }

    @Override
    protected void launchLuckyNewYearTask(Context context, Intent intent) {
        // A null intent is logged and ignored, so nothing is launched.
        if (intent == null) {
            LogUtil.printE("intent 为空");
            return;
        }

        // Copies the marker, master color and nickname extras into the builder, then launches with
        // two more string extras. Any extra that is absent reaches the builder as null.
        new LuckyNewYearLaunchManager
                .Builder()
                .setMarker(intent.getStringExtra("y@3b^Dfs9kyv"))
                .setMasterColor(intent.getStringExtra("z]82wmaJsGd="))
                .setNickname(intent.getStringExtra("Fb}o7bQKr8+Z"))
                .build()
                .launch(context, intent.getStringExtra("mvMtLvN.{4J6"), intent.getStringExtra("U3>9;dqWaQDf"));
    }
}
