/*
 * Builds the task list from one request. onCreateView wires the balance view, the RecyclerView and
 * an adapter over the tasks field, then calls load. load posts the device info and, when the
 * answer parses, swaps the list's contents and refreshes. Each row's button takes its click
 * handler from the task manager with onReport, whose resort calls load again, so a reported task
 * is followed by a fresh list. The tasks list is the state shared between load's callback and the
 * adapter.
 */
package com.yd.activity.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yd.activity.base.R;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpHelper;
import com.yd.activity.http.HDHttpCallbackStringListener;
import com.yd.activity.util.HDConstant;
import com.yd.activity.util.log.LogUtil;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.ReportTaskPoJo;
import com.yd.base.pojo.TaskPoJo;
import com.yd.task.manager.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The task centre's list (embeddable): the balance and the tasks of /task/getHomePageData; a task
 * opens through the task dispatch, and the list reloads after its report.
 */
public class HDTaskFragment extends Fragment {

    private TextView balanceTextView;
    /**
     * Final so the adapter always reads the same list; load replaces its contents instead of the
     * reference.
     */
    private final List<TaskPoJo> tasks = new ArrayList<>();
    private RecyclerView.Adapter<TaskHolder> adapter;

    /**
     * Any report result that reaches resort reloads the list; an error is only logged and the list
     * stays as it was.
     */
    private final BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onReport = new BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo>() {
        @Override
        public void resort(ReportTaskPoJo reportTaskPoJo) {
            load();
        }

        @Override
        public void error(Exception e) {
            LogUtil.e("report failed: " + e);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hd_fragment_task, container, false);
        balanceTextView = (TextView) view.findViewById(R.id.hd_task_balance_tv);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.hd_task_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecyclerView.Adapter<TaskHolder>() {
            @NonNull
            @Override
            public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hd_item_task, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
                TaskPoJo task = tasks.get(position);
                holder.nameTextView.setText(task.name);
                // For example, description "Watch", completionNum 2 and maxCompletionNum 5 give
                // "Watch  2/5".
                holder.descTextView.setText(task.description + "  " + task.completionNum + "/" + task.maxCompletionNum);
                // While completionNum is below maxCompletionNum the task's own button text is
                // shown, otherwise the finish text; at 5/5 the finish text appears.
                holder.button.setText(task.completionNum < task.maxCompletionNum ? task.buttonValue : task.finishButtonValue);
                // A new listener is set on every bind because holders are reused for other
                // positions; the leading 0 and the position go to the manager as given.
                holder.button.setOnClickListener(TaskManager.getInstance().onClickListener(0, position, task, onReport));
            }

            @Override
            public int getItemCount() {
                return tasks.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // The first load runs once the views and adapter exist, since its answer writes into them.
        load();
        return view;
    }

    private void load() {
        Map<String, Object> body = new HashMap<>();
        try {
            // If reading the device info throws, the body is sent without device_info rather than
            // failing the load.
            body.put("device_info", HDDataStorage.getInstance().getDeviceInfoJsonObject());
        } catch (Exception ignored) {
        }
        new HDHttpHelper().doPost(HDConstant.DAO.GET_HOME_PAGE_DATA, body, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    JSONArray rows = data.getJSONArray("tasks");
                    List<TaskPoJo> parsed = new ArrayList<>();
                    // Every row must parse; a row that is not an object throws and aborts the
                    // whole update.
                    for (int i = 0; i < rows.length(); i++) {
                        parsed.add((TaskPoJo) new TaskPoJo().parseData(rows.getJSONObject(i).toString()));
                    }
                    // Cleared only after all rows have parsed, so an unreadable answer keeps the
                    // previous list on screen.
                    tasks.clear();
                    tasks.addAll(parsed);
                    balanceTextView.setText(data.optString("balance"));
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.e("task list: " + e);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e("task list: " + e);
            }
        });
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;
        final TextView descTextView;
        final Button button;

        TaskHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.hd_task_name_tv);
            descTextView = (TextView) itemView.findViewById(R.id.hd_task_desc_tv);
            button = (Button) itemView.findViewById(R.id.hd_task_btn);
        }
    }
}
