/*
 * Runs the list of apps to try. Each row opens its app by deep link, then counts down a set time
 * before reporting the experience to the server. A click starts the app, flags the row isDownTime
 * and rebinds it. The bind then adds a tick listener to the RefreshHandler and queues the
 * countdown through sendMessage. When the handler ends that package's countdown, the row is marked
 * open, the report runs and a success is passed to DeepCallbackListener. isRung blocks a second
 * launch during a countdown, and the static timeIdMap allows one countdown per package name.
 */
package com.yd.task.cpc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.util.image.ImageLoadManager;
import com.yd.base.util.DataUtil;
import com.yd.task.cpc.DeepCallbackListener;
import com.yd.task.cpc.R;
import com.yd.task.cpc.dialog.DeepDialogFragment;
import com.yd.task.cpc.helper.DeepHttpDataStorage;
import com.yd.task.cpc.holder.AppViewHolder;
import com.yd.task.cpc.pojo.AppPoJo;
import com.yd.task.cpc.pojo.HelpPoJo;
import com.yd.task.cpc.pojo.VideoTaskPoJo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppAdapter extends DeepBaseAdapter<AppViewHolder> {

    /**
     * One handler per adapter; clear() drops its queued messages.
     */
    private RefreshHandler refreshHandler;
    /**
     * Countdown length in seconds; bind multiplies it by 1000, so setTime(15) queues a 15000 ms
     * countdown.
     */
    private int time;
    /**
     * Static, so every AppAdapter shares it. A package stays in it from its first queued countdown
     * until sendEnd removes it, and clear() on any adapter empties it for all of them.
     */
    private static Map<String, Long> timeIdMap = new HashMap<>();
    private List<AppPoJo> appPoJos;

    /**
     * True from a successful launch until a countdown ends; while it is set, a click only shows
     * the reminder dialog.
     */
    private boolean isRung;
    /**
     * sdkType and taskId are used only to build the report request when a countdown ends.
     */
    private int sdkType;
    private String taskId;

    public AppAdapter() {
        this.refreshHandler = new RefreshHandler();
        this.appPoJos = new ArrayList<>();
    }

    public void clear() {
        // Stops pending countdowns and forgets their packages, so none reaches end() or sends a
        // report; the list is emptied without notifying the view.
        isRung = false;
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        if (timeIdMap != null) {
            timeIdMap.clear();
        }
        if (appPoJos != null) {
            appPoJos.clear();
        }
    }

    public void addItem(AppPoJo item) {
        // Adds without notifying; the row appears after the next notify call.
        appPoJos.add(item);
    }

    public void setData(List<AppPoJo> appPoJos) {
        // The list is kept by reference, not copied, so later clear() or addItem() calls change
        // the caller's list too.
        this.appPoJos = appPoJos;
        notifyDataSetChanged();
    }
    
    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public AppPoJo getItemObj(int position) {
        // An out-of-range position throws IndexOutOfBoundsException.
        return appPoJos.get(position);
    }

    /**
     * url is the row's deep link, and position is the index captured at bind time; it is later
     * used to flag and rebind that row.
     */
    private View.OnClickListener appOnClickListener(@NonNull final AppViewHolder holder, String url, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRung) {
                    HelpPoJo helpPoJo = new HelpPoJo();
                    helpPoJo.title = "提醒";
                    helpPoJo.desc = "请完成上一个任务。";
                    helpPoJo.button = "好的";
                    DeepDialogFragment dialogFragment = new DeepDialogFragment();
                    // The dialog paths cast the holder's context, so the list must live inside a
                    // FragmentActivity.
                    WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>((FragmentActivity) holder.openAppButton.getContext());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                    dialogFragment
                            .showDialog(activityWeakReference.get()
                                            .getSupportFragmentManager(),
                                    bundle);
                } else {
                    // The button is locked before the launch; each failure path below restores the
                    // 体验 text and enables it again.
                    holder.openAppButton.setText("体验中");
                    holder.openAppButton.setEnabled(false);
                    final AppPoJo appPoJo = appPoJos.get(position);
                    WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>((FragmentActivity) holder.itemView.getContext());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(url));
                    if (holder.itemView.getContext() != null) {
                        try {
                            // No activity handles the link (for example, the target app is not
                            // installed), so the launch is undone and a retry dialog is shown.
                            if (intent.resolveActivity(activityWeakReference.get().getPackageManager()) == null) {
                                holder.openAppButton.setText("体验");
                                holder.openAppButton.setEnabled(true);
                                HelpPoJo helpPoJo = new HelpPoJo();
                                helpPoJo.title = "提醒";
                                helpPoJo.desc = "请重试";
                                helpPoJo.button = "好的";
                                DeepDialogFragment dialogFragment = new DeepDialogFragment();
                                WeakReference<FragmentActivity> activityWeakReference1 = new WeakReference<>((FragmentActivity) holder.openAppButton.getContext());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                                dialogFragment
                                        .showDialog(activityWeakReference1.get()
                                                        .getSupportFragmentManager(),
                                                bundle);
                            } else {
                                activityWeakReference.get().startActivity(intent);
                                // Setting isDownTime and then rebinding the row hands over to
                                // onBsBindViewHolder, which starts the countdown.
                                appPoJos.get(position).isDownTime = true;
                                isRung = true;
                                notifyItemChanged(position);
                                HelpPoJo helpPoJo = new HelpPoJo();
                                helpPoJo.title = "提醒";
                                helpPoJo.desc = "启动成功";
                                helpPoJo.button = "好的";
                                DeepDialogFragment dialogFragment = new DeepDialogFragment();
                                WeakReference<FragmentActivity> activityWeakReference1 = new WeakReference<>((FragmentActivity) holder.openAppButton.getContext());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                                dialogFragment
                                        .showDialog(activityWeakReference1.get()
                                                        .getSupportFragmentManager(),
                                                bundle);
                                appPoJos.set(position, appPoJo);
                            }
                        } catch (Exception e) {
                            // Any exception inside the try restores the button and shows a failure
                            // dialog.
                            holder.openAppButton.setText("体验");
                            holder.openAppButton.setEnabled(true);
                            HelpPoJo helpPoJo = new HelpPoJo();
                            helpPoJo.title = "提醒";
                            helpPoJo.desc = "启动失败，请重试";
                            helpPoJo.button = "好的";
                            DeepDialogFragment dialogFragment = new DeepDialogFragment();
                            WeakReference<FragmentActivity> activityWeakReference1 = new WeakReference<>((FragmentActivity) holder.openAppButton.getContext());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                            dialogFragment
                                    .showDialog(activityWeakReference1.get()
                                                    .getSupportFragmentManager(),
                                            bundle);
                        }
                    }
                }
            }
        };
    }


    @Override
    public AppViewHolder onBsCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(View.inflate(parent.getContext(), R.layout.deep_item_application, null));
    }

    @Override
    public void onBsBindViewHolder(@NonNull final AppViewHolder holder, int position) {
        // With no list, nothing is bound.
        if(this.appPoJos == null) return;
        final AppPoJo appPoJo = appPoJos.get(position);
        if (appPoJo == null) {
            return;
        }
        holder.descTextView.setText(appPoJo.desc);
        ImageLoadManager.getInstance()
                .loadImage(appPoJo.iconUrl, holder.iconImageView);
        holder.nameTextView.setText(appPoJo.name);
        // The package-name tag lets the tick listener tell whether this holder still shows the
        // counting app after recycling.
        holder.openAppButton.setTag(appPoJo.packageName);
        // Both start disabled, and only the non-counting branch enables them, so a counting row
        // cannot be tapped.
        holder.itemView.setEnabled(false);
        holder.openAppButton.setEnabled(false);

        int time = this.time;
        if (appPoJo.isDownTime) {
            // Set again on every bind of a counting row, so the launch lock survives a rebind.
            isRung = true;
            holder.openAppButton.setText(time + "秒");
            // One countdown runs at a time: a re-bind replaces the listener, so the app reports once.
            refreshHandler.clearOnTimeListener();
            refreshHandler.setOnTimeListener(new RefreshHandler.OnTimeListener() {
                @Override
                public void next(String packageName, long second) {
                    if (((String) holder.openAppButton.getTag()).equals(packageName)) {
                        // second is in milliseconds: 15000 shows as 15秒, and 14500 shows as 14秒 by
                        // integer division.
                        holder.openAppButton.setText((second / 1000) + "秒");
                    }
                }

                @Override
                public void end(final String packageName) {
                    // Cleared before the package check, so the end of any package's countdown
                    // unlocks launching.
                    isRung = false;
                    if (!packageName.equals(appPoJo.packageName)) return;
                    appPoJo.isDownTime = false;
                    // open makes the rebind show the row as done (已体验, disabled) before the report
                    // returns.
                    appPoJo.open = true;
                    notifyItemChanged(position);
                    // The report carries the package, sdkType, the fixed value "deep" and taskId.
                    DeepHttpDataStorage.getInstance()
                            .requestVideoReport(packageName, sdkType, "deep", taskId, new DeepHttpDataStorage.OnHttpDataListener<VideoTaskPoJo>() {
                                @Override
                                public void resort(VideoTaskPoJo videoTaskPoJo) {
                                    HelpPoJo helpPoJo = new HelpPoJo();
                                    helpPoJo.title = "提醒";
                                    helpPoJo.desc = "体验完成，可继续体验下款 APP";
                                    helpPoJo.button = "好的";
                                    DeepDialogFragment dialogFragment = new DeepDialogFragment();
                                    WeakReference<FragmentActivity> activityWeakReference1 = new WeakReference<>((FragmentActivity) holder.openAppButton.getContext());
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                                    dialogFragment
                                            .showDialog(activityWeakReference1.get()
                                                            .getSupportFragmentManager(),
                                                    bundle);

                                    // Passes the server's answer to the launcher's callbacks,
                                    // using the activity from the holder's context.
                                    DeepCallbackListener.getInstance().sendResult(activityWeakReference1.get(), videoTaskPoJo);

                                }

                                @Override
                                public void error(Exception error) {
                                    // On failure the rebind shows 体验 enabled again, so the user
                                    // can retry the app.
                                    appPoJo.open = false;
                                    notifyItemChanged(position);
                                    HelpPoJo helpPoJo = new HelpPoJo();
                                    helpPoJo.title = "提醒";
                                    helpPoJo.desc = "请重试";
                                    helpPoJo.button = "好的";
                                    DeepDialogFragment dialogFragment = new DeepDialogFragment();
                                    WeakReference<FragmentActivity> activityWeakReference1 = new WeakReference<>((FragmentActivity) holder.openAppButton.getContext());
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                                    dialogFragment
                                            .showDialog(activityWeakReference1.get()
                                                            .getSupportFragmentManager(),
                                                    bundle);
                                }
                            });
                }
            });
            // With time 15 this queues 15000 ms; a rebind while the package is still in timeIdMap
            // queues nothing new.
            sendMessage(time * 1000, appPoJo.packageName);
        } else {
            // Item and button get the same action, so tapping either one launches the app.
            holder.itemView.setOnClickListener(appOnClickListener(holder, appPoJo.deepLink, position));
            holder.openAppButton.setOnClickListener(appOnClickListener(holder, appPoJo.deepLink, position));
            holder.openAppButton.setEnabled(!appPoJo.open);
            holder.openAppButton.setText(appPoJo.open ? "已体验" : "体验");
            holder.itemView.setEnabled(!appPoJo.open);
        }
    }

    @Override
    public int getBsItemCount() {
        return appPoJos != null ? appPoJos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the row's place in the list, not the app in it.
        return position;
    }

    void sendMessage(long time, String packageName) {
        // An empty package never starts a countdown, and a package already in timeIdMap is
        // skipped, so rebinding a counting row does not restart its timer.
        if (TextUtils.isEmpty(packageName)) return;
        if (timeIdMap == null) {
            timeIdMap = new HashMap<>();
        }
        if (timeIdMap.containsKey(packageName)) return;
        // Recorded before the message is sent, so the entry exists before any tick or end arrives.
        timeIdMap.put(packageName, time);
        WeakReference<RefreshHandler> handlerWeakReference = new WeakReference<>(refreshHandler);
        Message message = RefreshHandler.message(RefreshHandler.WHAT_MESSAGE, time, packageName);
        if (handlerWeakReference.get() != null) {
            handlerWeakReference.get().sendMessage(message);
        }
    }

    public void destroy() {
        // Same as clear(): timers stop and the shared package map is emptied.
        clear();
    }

    // Counts down once per second per package and notifies listeners on each tick and at the end.
    private static class RefreshHandler extends DataUtil.TimeManagerHandler {

        /**
         * Listeners accumulate until clearOnTimeListener() is called, and every tick and end goes
         * to all of them; end() implementations filter by package.
         */
        private List<OnTimeListener> onTimeListener = new ArrayList<>();

        void clearOnTimeListener() {
            if (onTimeListener != null) {
                onTimeListener.clear();
            }
        }

        void setOnTimeListener(OnTimeListener onTimeListener) {
            // A null listener is ignored instead of being added.
            if (onTimeListener != null) {
                this.onTimeListener.add(onTimeListener);
            }
        }

        @Override
        protected void sendNext(String packageName, long second) {
            if (onTimeListener != null) {
                for (OnTimeListener onTime : onTimeListener) {
                    onTime.next(packageName, second);
                }
            }
        }

        @Override
        protected void sendEnd(String packageName) {
            // Removing the package first lets the same app count down again after it ends.
            if (timeIdMap != null) timeIdMap.remove(packageName);
            if (onTimeListener != null) {
                for (OnTimeListener onTime : onTimeListener) {
                    onTime.end(packageName);
                }
            }
        }

        interface OnTimeListener {
            void next(String packageName, long second);

            void end(String packageName);
        }
    }
}
