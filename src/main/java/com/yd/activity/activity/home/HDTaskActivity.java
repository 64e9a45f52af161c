package com.yd.activity.activity.home;

import android.widget.LinearLayout;

import com.yd.activity.base.BaseActivity;
import com.yd.activity.base.BaseTopBarView;
import com.yd.activity.base.R;
import com.yd.activity.base.ShowTabBarListener;
import com.yd.activity.fragment.HDTaskFragment;

/**
 * The task centre: the task list under a top bar.
 */
public class HDTaskActivity extends BaseActivity implements ShowTabBarListener {

    @Override
    protected int getRootLayoutId() {
        return R.layout.hd_activity_task;
    }

    @Override
    protected void init() {
        getSupportFragmentManager().beginTransaction().replace(R.id.hd_task_container, new HDTaskFragment()).commit();
    }

    @Override
    public void setTopBarViewContent(LinearLayout left, LinearLayout title, LinearLayout right) {
        BaseTopBarView.backImageView(this, left);
        BaseTopBarView.contentTextView(this, "任务中心", title);
    }
}
