/*
 * Activity base that ties a presenter to the view and reads launch settings from the intent's data
 * URI. init creates the presenter and attaches this activity and its context. It then applies the
 * URI query parameters to the task configuration and calls the subclass initData last. onDestroy
 * detaches the presenter and clears it. launch clears stored base data and then starts the given
 * activity class with a task object and an app type as extras.
 */
package com.yd.base.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.TaskPoJo;
import com.yd.base.util.YdTaskConfig;
import com.yd.base.util.log.LogUtil;
import com.yd.ydsdk.manager.YdConfig;

public abstract class BaseMVPActivity<V, P extends Presenter<V>> extends BaseActivity {
    protected P mPresenter;

    /**
     * Both channel_id and virtual_user_id must be non-empty, or the activity finishes.
     * master_color falls back to #2887FF and debug falls back to false. For example, a URI
     * carrying only channel_id=a and virtual_user_id=b builds the configuration with the default
     * colour.
     */
    private void initScheme() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }

        String channel = uri.getQueryParameter("channel_id");
        String userId = uri.getQueryParameter("virtual_user_id");
        String color = uri.getQueryParameter("master_color");
        String nickname = uri.getQueryParameter("nickname");
        boolean isDebug = uri.getBooleanQueryParameter("debug", false);
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(userId)) {
            LogUtil.printE("master parameter is null");
            finish();
            return;
        }
        if (TextUtils.isEmpty(color))
            color = "#2887FF";
        YdConfig.getInstance().init(getApplication(), channel);
        YdTaskConfig.getInstance()
                .setMasterColor(color)
                .setImmersion()
                .setStatusBarColor(null)
                .setNickname(nickname)
                .setDebug(isDebug)
                .build(getApplicationContext(), channel, userId);

    }
    @Override
    public void init() {

        // A null from createPresenter leaves mPresenter null and skips attaching. The instance
        // that gets attached comes from the second call.
        if (createPresenter() != null) {
            mPresenter = createPresenter();
            mPresenter.attachView((V) this);
            mPresenter.attachContext(mContext);
        }
        // The presenter is attached before the scheme is read, and initData runs after both, even
        // when initScheme has called finish.
        initScheme();

        initData();
    }

    protected abstract void initData();

    @Override
    protected int getRootLayoutId() {
        return rootLayoutId();
    }

    protected abstract int rootLayoutId();

    public static void launch(Context context, TaskPoJo taskPoJo, int appType, Class<?> clx) {
        // Stored base data is cleared before each launch. FLAG_ACTIVITY_NEW_TASK lets a context
        // that is not an activity start the screen.
        HDBaseDataStorage.getInstance().destroy();
        Intent intent = new Intent(context, clx);
        intent.putExtra("x[$4P6LCGWJg", taskPoJo);
        intent.putExtra("u3QY$4LLf$qH", appType);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.detachContext();
        }
        mPresenter = null;
    }

    protected abstract P createPresenter();


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
