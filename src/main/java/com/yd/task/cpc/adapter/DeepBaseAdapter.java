/*
 * Base RecyclerView adapter for task lists that hands view holder creation, binding and item count
 * to three abstract hooks. It passes refresh requests on to an optional listener and builds
 * debounced click listeners for task items. A click reports the task through DeepHttpDataStorage,
 * and for tasks of type 10 it also opens DeepLinkActivity from the clicked view's context.
 */
package com.yd.task.cpc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.pojo.TaskPoJo;
import com.yd.task.cpc.activity.DeepLinkActivity;
import com.yd.task.cpc.helper.DeepHttpDataStorage;

import java.lang.ref.WeakReference;

/**
 * 任务列表
 */
public abstract class DeepBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Optional receiver of refresh events; both send methods do nothing while it is null.
     */
    private OnHomeRefresh onHomeRefresh;
    private long lastTime = 0;
    /**
     * Time of the last click, shared by every listener this adapter creates, so the debounce
     * covers all rows together rather than each row separately.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

    public interface OnHomeRefresh {
        void onTaskRefresh();

        void onAssetRefresh();
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onBsCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        onBsBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getBsItemCount();
    }

    public void sendAssetRefresh() {
        if (onHomeRefresh != null) onHomeRefresh.onAssetRefresh();
    }

    public void sendTaskRefresh() {
        if (onHomeRefresh != null) onHomeRefresh.onTaskRefresh();
    }

    public void setOnHomeRefresh(OnHomeRefresh onHomeRefresh) {
        this.onHomeRefresh = onHomeRefresh;
    }

    /**
     * A click less than FAST_CLICK_DELAY_TIME after the previous one is swallowed, but it still
     * resets lastClickTime: with clicks at t, t+600 and t+1300, only the first runs, since each
     * gap is under 1000 ms. Because lastClickTime starts at 0, the first click always passes.
     */
    public View.OnClickListener onClickListener(final int position, final TaskPoJo taskPoJo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME || System.currentTimeMillis() - lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                String taskId = taskPoJo.taskId;
                String sdkCode = taskPoJo.sdkCode;
                int type = taskPoJo.type;

                // The click is reported for every task type, before any navigation happens.
                new DeepHttpDataStorage().requestTaskClick(position, taskId, sdkCode, null);

                WeakReference<Context> weakReference = new WeakReference<Context>(v.getContext());
                if (type == 10) {
                    goArouse(weakReference.get(), taskId);
                }
            }
        };
    }

    /**
     * The context must be an Activity, because the result comes back to its onActivityResult with
     * request code 217; the task id is sent under the "task_id" extra.
     */
    private void goArouse(Context context, String task_id) {
        // 点击之后，跳到唤醒页面
        Intent intent = new Intent(context, DeepLinkActivity.class);
        intent.putExtra("task_id", task_id);
        ((Activity) context).startActivityForResult(intent, 217);
    }

    public abstract int getBsItemCount();

    public abstract void onBsBindViewHolder(@NonNull T holder, int position);

    public abstract T onBsCreateViewHolder(@NonNull ViewGroup parent, int viewType);
}
