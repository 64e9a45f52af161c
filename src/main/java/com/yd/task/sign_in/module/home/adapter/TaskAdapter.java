/*
 * Binds a list of TaskPoJo entries to task rows in a RecyclerView. setData swaps in the list and
 * triggers a full rebind, and the count stays zero until a list arrives. Each row draws connector
 * lines that are hidden above the first item and below the last. It shows the task text and
 * optional progress, and switches the button to a finished style once completion equals the
 * maximum.
 */
package com.yd.task.sign_in.module.home.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.util.image.ImageLoadManager;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.base.SignInBaseAdapter;
import com.yd.task.sign_in.module.home.holder.TaskHolder;
import com.yd.task.sign_in.module.home.pojo.TaskPoJo;

import java.util.List;

public class TaskAdapter extends SignInBaseAdapter<TaskHolder> {

    private List<TaskPoJo> taskPoJos;

    @Override
    public TaskHolder onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_in_item_home_task, parent, false);
        return new TaskHolder(itemView);
    }

    @Override
    public void onSimpleBindViewHolder(@NonNull TaskHolder holder, int position) {
        // The first row hides its top connector and the last row hides its bottom one. A
        // single-item list matches only the first branch, so its bottom connector stays visible.
        if (position == 0) {
            holder.topView.setVisibility(View.INVISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
        } else if (position == getItemCount() - 1) {
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.INVISIBLE);
        } else {
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        TaskPoJo taskPoJo = taskPoJos.get(position);
        String listIconUrl = taskPoJo.listIconUrl;
        if (!TextUtils.isEmpty(listIconUrl)) {
            ImageLoadManager.getInstance().loadImage(listIconUrl, holder.iconImageView);
        } else {
            // Clearing the image stops a recycled row from showing a previous task's icon.
            holder.iconImageView.setImageDrawable(null);
        }

        String title = taskPoJo.description;
        String text = taskPoJo.buttonValue + "";

        // True means the task is done. For example, 3 of 3 selects the finish label and the grey
        // styling, while 2 of 3 keeps the normal label.
        boolean isEnabled = taskPoJo.completionNum == taskPoJo.maxCompletionNum;

        if (isEnabled) {
            text = taskPoJo.finishButtonValue + "";
        }
        holder.titleTextView.setText(title);
        if (taskPoJo.isShowCompletions) {
            // Progress shows as, for example, "(2/5)". Otherwise the text is cleared so a recycled
            // row drops its old value.
            String desc = "(" + taskPoJo.completionNum + "/" + taskPoJo.maxCompletionNum + ")";
            holder.descTextView.setText(desc);
        } else {
            holder.descTextView.setText("");
        }

        holder.submitButton.setText(text);
        // The button and the whole row both report clicks through the base adapter's listener,
        // with type 1 and this task.
        holder.submitButton.setOnClickListener(onClickListener(1, taskPoJo));
        holder.itemView.setOnClickListener(onClickListener(1, taskPoJo));
        holder.submitButton.setBackgroundResource(isEnabled ? R.drawable.sign_in_home_task_btn_enabled : R.drawable.sign_in_home_task_btn_selector);
        // A finished task gets a fixed grey text colour. Otherwise the colour comes from the
        // selector, so it follows the button's pressed or enabled state.
        holder.submitButton.setTextColor(isEnabled ? ColorStateList.valueOf(Color.parseColor("#B3B3B3"))
                : holder.itemView.getResources().getColorStateList(R.drawable.sign_in_home_task_btn_text_selector));

    }

    @Override
    public int getSimpleItemCount() {
        if (taskPoJos == null) {
            return 0;
        }
        return taskPoJos.size();
    }

    public void setData(List<TaskPoJo> taskPoJos) {
        this.taskPoJos = taskPoJos;
        notifyDataSetChanged();
    }
}
