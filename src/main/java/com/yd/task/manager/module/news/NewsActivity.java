package com.yd.task.manager.module.news;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yd.base.base.BaseActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.TaskPoJo;
import com.yd.em.FullNewsDelegate;
import com.yd.task.manager.R;

/**
 * A news-reading task: the news SDK's feed runs down the task's reading time and then tells the
 * task dispatch through EmTaskManager, which reports it (so the feed gets no task id to report). A
 * task done as often as it may be only shows the news.
 */
public class NewsActivity extends BaseActivity implements ShowTabBarListener {

    private static final String NEWS_TASK = "news_task";

    private FullNewsDelegate fullNewsDelegate;

    public static void launch(Context context, TaskPoJo taskPoJo, int sdkType) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra(NEWS_TASK, taskPoJo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.yd_manager_activity_news;
    }

    @Override
    protected void init() {
        TaskPoJo taskPoJo = (TaskPoJo) getIntent().getSerializableExtra(NEWS_TASK);
        boolean isTaskFinished = taskPoJo.completionNum >= taskPoJo.maxCompletionNum;
        fullNewsDelegate = new FullNewsDelegate();
        fullNewsDelegate.initTask(this, 3, isTaskFinished, null,
                isTaskFinished ? 0 : taskPoJo.costTime, (ViewGroup) findViewById(R.id.yd_manager_news_container),
                HDBaseDataStorage.getInstance().getVirtualUserId(), taskPoJo.locationId,
                HDBaseDataStorage.getInstance().getChannel(), null);
    }

    @Override
    public void setTopBarViewContent(LinearLayout back, LinearLayout title, LinearLayout right) {
        BaseTopBarView.backImageView(this, back);
        BaseTopBarView.contentTextView(this, "资讯", title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fullNewsDelegate.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fullNewsDelegate.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fullNewsDelegate.destroy();
    }
}
