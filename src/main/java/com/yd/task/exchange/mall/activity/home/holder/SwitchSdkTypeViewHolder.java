/*
 * Base view holder for the home section holders and product cards; their click listeners call
 * switchSdkType with the clicked view before acting.
 */
package com.yd.task.exchange.mall.activity.home.holder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yd.base.base.BaseActivity;

import java.lang.ref.WeakReference;

public class SwitchSdkTypeViewHolder extends RecyclerView.ViewHolder {
    public SwitchSdkTypeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void switchSdkType(View itemView){
        // The cast throws ClassCastException when the view's context is not an Activity, for
        // example a wrapping context.
        WeakReference<Activity> mWrActivity = new WeakReference<>((Activity) itemView.getContext());
        Activity activity = mWrActivity.get();
        if(activity instanceof BaseActivity){
        }
    }
}
