/*
 * Hosts a news feed run by FullNewsDelegate as a timed reading task, with a white top bar titled
 * "资讯". launch() passes the task, user id, ad position and channel in the intent. init() turns
 * them into the delegate's task settings, and the lifecycle callbacks forward resume, pause and
 * destroy to it. Back asks for confirmation while the task is still under way. onStart() recolours
 * every view tagged with the master colour tag.
 */
package com.yd.task.simple.luck.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.base.BaseActivity;
import com.yd.activity.base.BaseCustomFragment;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.em.EmConfig;
import com.yd.em.EmTabStyle;
import com.yd.em.FullNewsDelegate;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.helper.LuckDataStorage;
import com.yd.task.sign_in.module.home.pojo.TaskPoJo;

import java.util.List;

public class LuckFullNewsActivity extends BaseActivity implements ShowTabBarListener {

    /**
     * Intent extra keys shared by launch() and init().
     */
    public static final String NEWS_TASK = "news_task";
    /**
     * 广告位
     */
    public static final String NEWS_LOCATION_ID = "news_location_id";
    /**
     * 渠道
     */
    public static final String NEWS_CHANNEL_ID = "news_channel_id";
    /**
     * 分配给app的用户唯一身份标识。
     */
    public static final String NEWS_V_UID = "news_v_uid";

    /**
     * Created in init(); lifecycle callbacks skip it while it is null.
     */
    private FullNewsDelegate fullNewsDelegate;

    public static void launch(Context activity, TaskPoJo taskPoJo, String vUid, String locationId,
                        String channelId) {
        Intent intent = new Intent(activity, LuckFullNewsActivity.class);
        intent.putExtra(NEWS_TASK, taskPoJo);
        intent.putExtra(NEWS_V_UID, vUid);
        intent.putExtra(NEWS_LOCATION_ID, locationId);
        intent.putExtra(NEWS_CHANNEL_ID, channelId);
        // A BaseActivity starts this screen itself with request code 217. Any other context must
        // be a FragmentActivity, and its first BaseCustomFragment starts it so that fragment
        // receives the result. If no such fragment exists, nothing is started.
        if (activity instanceof BaseActivity) {
            ((Activity) activity).startActivityForResult(intent, 217);
        } else {
            List<Fragment> list = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (Fragment fragment : list) {
                if (fragment instanceof BaseCustomFragment) {
                    fragment.startActivityForResult(intent, 217);
                    break;
                }
            }

        }
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.luck_activity_full_news;
    }

    @Override
    protected void init() {
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_container);
        TaskPoJo taskPoJo = (TaskPoJo) getIntent().getSerializableExtra(NEWS_TASK);
        // A task counts as finished when the completion count equals the maximum. For example, 3
        // of 3 gives time 0 and a null task id, so the delegate does not time the reading.
        boolean isTaskFinished = taskPoJo.maxCompletionNum == taskPoJo.completionNum;
        // The reminder text; when it is empty, back never asks for confirmation.
        message = taskPoJo.remind;
        int time = isTaskFinished ? 0 : taskPoJo.costTime;
        String taskId = isTaskFinished ? null : taskPoJo.taskId;
        String vUid = getIntent().getStringExtra(NEWS_V_UID);
        String locationId = getIntent().getStringExtra(NEWS_LOCATION_ID);
        String channelId = getIntent().getStringExtra(NEWS_CHANNEL_ID);
        fullNewsDelegate = new FullNewsDelegate();
        EmTabStyle style = new EmTabStyle();
        style.selectedTextColor = "#2887FF";
        style.normalTextColor = "#000000";
        fullNewsDelegate.setEmTabStyle(style);

        // The delegate builds the news UI inside the container and runs the task timer.
        fullNewsDelegate.initTask(this, getSdkType(), isTaskFinished, taskId, time, container, vUid, locationId,
                channelId, null);
    }

    /**
     * Set in init() and read by onBackPressed().
     */
    private String message;

    /**
     * Protected so a subclass can pass a different type to the delegate.
     */
    protected int getSdkType() {
        return 3;
    }

    @Override
    public void onBackPressed() {
        // Confirmation shows only while EmConfig.progress is below 358, a reminder exists and
        // EmConfig does not mark the task complete. "残忍离开" (leave anyway) closes the screen and
        // "继续完成" (keep going) only dismisses the dialog.
        if (EmConfig.progress < 358 && !TextUtils.isEmpty(message)&&!EmConfig.isComplete) {
            // 提示
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage(message)
                    .setPositiveButton("残忍离开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("继续完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
            // Returning here keeps the screen open until the user chooses in the dialog.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any exception from the recolouring, such as a master colour Color.parseColor cannot
        // read, is dropped and the default colours stay.
        try {
            checkoutView(getWindow().getDecorView());
        } catch (Exception ignore) {
        }
    }

    /**
     * Walks the view tree depth first. Each child whose tag equals the hd_master_color string is
     * painted with the master colour: text colour for a TextView, background for other views. The
     * colour is read again on each recursive call, and an empty colour leaves tagged views
     * unchanged.
     */
    private void checkoutView(View view) throws Exception {
        String masterColor = LuckDataStorage.getInstance().getMasterColor();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View v = viewGroup.getChildAt(i);
                if (getResources().getString(com.yd.activity.base.R.string.hd_master_color)
                        .equals((String) v.getTag())) {//颜色标签
                    //修改颜色
                    if (!TextUtils.isEmpty(masterColor)) {
                        if (v instanceof TextView) {
                            ((TextView) v).setTextColor(Color.parseColor(masterColor));
                        } else {
                            v.setBackgroundColor(Color.parseColor(masterColor));
                        }
                    }
                }

                if (v instanceof ViewGroup) {
                    checkoutView(v);
                }

            }
        }
    }

    @Override
    public int getTopBarColor() {
        // Colour of the top bar, white here.
        return getResources().getColor(com.yd.activity.base.R.color.white);
    }

    @Override
    public void setTopBarViewContent(LinearLayout back, LinearLayout title, LinearLayout rightTitle) {
        // Back icon and black title suit the white bar.
        BaseTopBarView.backImageView(this, back).setImageResource(com.yd.activity.base.R.drawable.yd_base_back_selector1);
        BaseTopBarView.contentTextView(this, "资讯", title).setTextColor(Color.parseColor("#000000"));
    }

    //--------------------------------------------------------------------------------------
    //                                        生命周期
    //--------------------------------------------------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        // Skips forwarding when init() has not created the delegate.
        if (fullNewsDelegate == null) {
            return;
        }
        fullNewsDelegate.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fullNewsDelegate == null) {
            return;
        }
        fullNewsDelegate.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fullNewsDelegate == null) {
            return;
        }
        fullNewsDelegate.destroy();
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
