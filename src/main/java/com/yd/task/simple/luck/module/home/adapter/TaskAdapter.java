/*
 * Binds a list of task entries into a RecyclerView through the onSimple hooks that LuckBaseAdapter
 * declares. Each row shows an optional icon, the task description, an optional completed/maximum
 * counter and an action button. The button's label and styling switch once a task reaches its
 * maximum completions. The button and the whole row get listeners built from the same task.
 * setData plays a layout animation only when the adapter held no rows before the new list arrives.
 */
package com.yd.task.simple.luck.module.home.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.util.MyLayoutAnimationHelper;
import com.yd.activity.util.image.ImageLoadManager;
import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.base.LuckBaseAdapter;
import com.yd.task.sign_in.module.home.holder.TaskHolder;
import com.yd.task.sign_in.module.home.pojo.TaskPoJo;

import java.util.List;

public class TaskAdapter extends LuckBaseAdapter<TaskHolder> {

    /**
     * Null until setData is first called, and getSimpleItemCount treats null as zero rows.
     */
    private List<TaskPoJo> taskPoJos;

    @Override
    public TaskHolder onSimpleCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.luck_item_home_task, parent, false);
        return new TaskHolder(view);
    }

    @Override
    public void onSimpleBindViewHolder(@NonNull TaskHolder holder, int position) {
        // Hides the top view on the first row and the bottom view on the last, showing both in
        // between. With a single row the first branch wins, so its bottom view stays visible.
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
        // An empty url clears the image, so a recycled holder does not keep the previous task's
        // icon.
        if (!TextUtils.isEmpty(listIconUrl)) {
            ImageLoadManager.getInstance().loadImage(listIconUrl, holder.iconImageView);
        } else {
            holder.iconImageView.setImageDrawable(null);
        }

        String description = taskPoJo.description;

        // Concatenation turns the value into text. The finished label replaces it when completions
        // equal the maximum: 3 of 3 shows finishButtonValue, while 2 of 3 keeps buttonValue.
        String buttonValue = "" + taskPoJo.buttonValue;
        boolean isDisable = taskPoJo.completionNum == taskPoJo.maxCompletionNum;
        if (isDisable) {
            buttonValue = "" + taskPoJo.finishButtonValue;
        }

        holder.titleTextView.setText(description);
        if (taskPoJo.isShowCompletions) {
            // Shows progress as "(2/3)" for 2 completions of 3. Rows without the flag get an empty
            // string, so a recycled row does not keep an old counter.
            holder.descTextView.setText("(" + taskPoJo.completionNum + "/" + taskPoJo.maxCompletionNum + ")");
        } else {
            holder.descTextView.setText("");
        }
        holder.submitButton.setText(buttonValue);

        // The button and the whole row each get a listener built with the same arguments, so a tap
        // anywhere on the row is handled the same way.
        holder.submitButton.setOnClickListener(onClickListener(1, taskPoJo));
        holder.itemView.setOnClickListener(onClickListener(1, taskPoJo));


        // A finished task gets a fixed background and plain grey text. Other tasks get selector
        // resources that can change with the button's state.
        holder.submitButton.setBackgroundResource(isDisable ? R.drawable.luck_home_task_btn_enabled : R.drawable.luck_home_task_btn_selector);
        holder.submitButton.setTextColor(isDisable ? ColorStateList.valueOf(Color.parseColor("#B3B3B3"))
                : holder.itemView.getResources().getColorStateList(R.drawable.luck_home_task_btn_text_selector));

    }

    @Override
    public int getSimpleItemCount() {
        if (taskPoJos == null) {
            return 0;
        }
        return taskPoJos.size();
    }

    public void setData(RecyclerView recyclerView, List<TaskPoJo> taskPoJos) {

        // The count is checked before the list is replaced, so the animation plays only on a move
        // from no rows to a new list, not on refreshes.
        if (getSimpleItemCount() == 0) {
            MyLayoutAnimationHelper.getInstance().playLayoutAnimation(recyclerView, 789321);
        }

        this.taskPoJos = taskPoJos;
        notifyDataSetChanged();
    }
}
