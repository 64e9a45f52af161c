/*
 * Routes the mall's screens from a single shared broadcast receiver instance. The Context-based
 * methods start a screen with NEW_TASK. The ImageView-based methods take the context from the
 * view, try a shared-element transition with startActivityForResult and request code 217, and fall
 * back to a plain startActivity when the casts or the transition throw. The two overridden hooks
 * read ids, nickname and the debug flag from the broadcast's extras, build an
 * ExchangeLaunchManager and call its matching entry method. launchLuckyNewYearTaskByAction sends
 * back values that ExchangeLaunchManager's entry methods stored in ExchangeDataStorage.
 */
package com.yd.task.exchange.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.ImageView;

import com.yd.base.base.BaseActivity;
import com.yd.base.base.BaseMVPActivity;
import com.yd.base.callback.event.TaskIntentBroadcastReceiver;
import com.yd.base.util.log.LogUtil;
import com.yd.task.exchange.mall.activity.MallActivity;
import com.yd.task.exchange.mall.activity.MallDetailActivity;
import com.yd.task.exchange.mall.activity.MallDetailListActivity;
import com.yd.task.exchange.mall.activity.MallRecordsListActivity;
import com.yd.task.exchange.mall.activity.PicActivity;
import com.yd.task.exchange.mall.activity.order.OrderActivity;
import com.yd.task.exchange.mall.helper.ExchangeDataStorage;
import com.yd.task.exchange.mall.pojo.mall.MallPoJo;
import com.yd.task.exchange.mall.pojo.product.ProductPoJo;

public class Navigator extends TaskIntentBroadcastReceiver {

    private static Navigator instance;

    /**
     * Creates the instance lazily. The second null check inside the lock stops a thread that was
     * waiting on the lock from creating a second one.
     */
    public static Navigator getInstance () {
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
     * Returns with only a log when the icon or its context is null.
     */
    public void navigateToOrderActivity(ImageView icon, ProductPoJo productPoJo) {
        if (icon == null) {
            LogUtil.printE("image View is null");
            return;
        }
        final Context context = icon.getContext();
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = new Intent(context, OrderActivity.class);
        // The same extra key carries the product here and a URL in navigateToPicActivity, so each
        // receiving screen reads its own type from it.
        intent.putExtra("A6fNQ6*Koz&M", productPoJo);
        try {
            // The casts decide the path taken. For a BaseActivity the transition and result
            // request are used. For a plain Activity the second cast throws, so the catch starts
            // the screen without NEW_TASK. For a non-Activity context the first cast throws and
            // the catch adds NEW_TASK.
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                    icon, "NcbB7L7*EMG;Xh");
            ActivityCompat.startActivityForResult((BaseActivity) context, intent, 217, activityOptions.toBundle());
        } catch (Exception e) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Has no try block or null checks. The icon must be non-null and its context a BaseActivity,
     * otherwise the exception reaches the caller.
     */
    public void navigateToPicActivity(ImageView icon, String url) {
        final Context context = icon.getContext();
        Intent intent = new Intent(context, PicActivity.class);
        intent.putExtra("A6fNQ6*Koz&M", url);
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) icon.getContext(),
                icon, "NcbB7L7*EMG;Xh");
        ActivityCompat.startActivityForResult((BaseActivity) icon.getContext(), intent, 217, activityOptions.toBundle());
    }

    /**
     * Starts with NEW_TASK and not for a result, so no result comes back to the calling screen.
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

    public void navigateToMallDetailActivity(ImageView icon, ProductPoJo productPoJo) {
        if (icon == null) {
            LogUtil.printE("image View is null");
            return;
        }
        final Context context = icon.getContext();
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = new Intent(context, MallDetailActivity.class);
        // The detail screen receives the product under this key. The catch fallbacks below work
        // the same way as in navigateToOrderActivity.
        intent.putExtra("A,8ygY.Di7Bb", productPoJo);
        try {
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                    icon, "NcbB7L7*EMG;Xh");
            ActivityCompat.startActivityForResult((BaseActivity) context, intent, 217, activityOptions.toBundle());
        } catch (Exception e) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Puts the same product under both the detail key and the key used for the order and picture
     * screens, so the detail screen finds it under either one.
     */
    public void navigateMoreToMallDetailActivity(ImageView icon, ProductPoJo productPoJo) {
        if (icon == null) {
            LogUtil.printE("image View is null");
            return;
        }
        final Context context = icon.getContext();
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = new Intent(context, MallDetailActivity.class);
        intent.putExtra("A,8ygY.Di7Bb", productPoJo);
        intent.putExtra("A6fNQ6*Koz&M", productPoJo);
        try {
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                    icon, "NcbB7L7*EMG;Xh");
            ActivityCompat.startActivityForResult((BaseActivity) context, intent, 217, activityOptions.toBundle());
        } catch (Exception e) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public void navigateToMallDetailActivity(ImageView icon, MallPoJo mallPoJo) {
        if (icon == null) {
            LogUtil.printE("image View is null");
            return;
        }
        final Context context = icon.getContext();
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = new Intent(context, MallDetailActivity.class);
        // The detail screen reads a ProductPoJo: the record's product id.
        ProductPoJo productPoJo = new ProductPoJo();
        // Only exchangeId is carried over from the record; no other field of the MallPoJo reaches
        // the detail screen.
        productPoJo.setId(mallPoJo.exchangeId);
        intent.putExtra("A,8ygY.Di7Bb", productPoJo);
        try {
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                    icon, "NcbB7L7*EMG;Xh");
            // Only a MallActivity caller gets a result back. Any other Activity still gets the
            // transition through startActivity without a request code.
            if (context instanceof MallActivity) {
                ActivityCompat.startActivityForResult((BaseMVPActivity) context, intent, 217, activityOptions.toBundle());
            } else {
                ActivityCompat.startActivity(context, intent, activityOptions.toBundle());
            }
        } catch (Exception e) {
            // Unlike the other fallbacks, this one adds no NEW_TASK flag.
            context.startActivity(intent);
        }
    }

    public void navigateToMallActivity(Context context) {
        if (context == null) {
            LogUtil.printE("context is null");
            return;
        }
        Intent intent = new Intent(context, MallActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * 启动商品详情页
     */
    @Override
    protected void launchProductDetailActivity(Context context, Intent intent) {
        // The builder sets no view groups, so building here writes null into all four
        // ExchangeViewGroup slots. A missing debug extra defaults to false, and missing string
        // extras arrive as null.
        super.launchProductDetailActivity(context, intent);
        ExchangeLaunchManager exchangeLaunchManager = new ExchangeLaunchManager.Builder()
                .setDebug(intent.getBooleanExtra("Y4kn]T9yauy+", false))
                .setNickname(intent.getStringExtra("Fb}o7bQKr8+Z"))
                .build();

        exchangeLaunchManager.launchProductDetailActivity(context,
                intent.getStringExtra("mvMtLvN.{4J6"),
                intent.getStringExtra("U3>9;dqWaQDf"),
                intent.getStringExtra("M$DU2eJu9[XV"));
    }

    @Override
    protected void launchMallActivity(Context context, Intent intent) {
        super.launchMallActivity(context, intent);
        ExchangeLaunchManager exchangeLaunchManager = new ExchangeLaunchManager.Builder()
                .setDebug(intent.getBooleanExtra("Y4kn]T9yauy+", false))
                .setNickname(intent.getStringExtra("Fb}o7bQKr8+Z"))
                .build();

        // When the id extras are absent, launch() logs an error and returns, so nothing opens.
        exchangeLaunchManager.launch(context,
                intent.getStringExtra("mvMtLvN.{4J6"),
                intent.getStringExtra("U3>9;dqWaQDf"));
    }

    /**
     * Sends back whatever ExchangeDataStorage currently holds, such as the nickname from the most
     * recent ExchangeLaunchManager entry call. The arguments go in the order the inherited sender
     * expects.
     */
    public void launchLuckyNewYearTaskByAction(Context context) {
        sendLaunchLuckyNewYearTaskByAction(
                context,
                ExchangeDataStorage.getInstance().getMarker(),
                ExchangeDataStorage.getInstance().getMasterColor(),
                ExchangeDataStorage.getInstance().getNickName(),
                ExchangeDataStorage.getInstance().getChannel(),
                ExchangeDataStorage.getInstance().getVirtualUserId()
        );
    }
}
