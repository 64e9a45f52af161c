/*
 * Shows one history list in a RecyclerView, fetched for a status code kept in a static field
 * (default 2). The adapter is built in the constructor and survives view recreation. On each view
 * creation with an empty adapter, the host's progress bar is shown and one request is sent. Its
 * callback hides the bar and hands the list to the adapter.
 */
package com.yd.task.sign_in.module.history.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.base.BaseActivity;
import com.yd.task.sign_in.R;
import com.yd.task.sign_in.helper.SignInHttpDataStorage;
import com.yd.task.sign_in.module.history.adapter.HistoryAdapter;
import com.yd.task.sign_in.module.history.pojo.HistoryPoJo;

import java.util.List;

public class HistoryFragment1 extends Fragment {

    /**
     * Shared by all instances of this class. It is read when a request starts and overwritten by
     * setStatus.
     */
    private static int status = 2;

    public HistoryAdapter currentHistoryAdapter;

    /**
     * Because the adapter is built here, not in onCreateView, rows already loaded are reattached
     * when the view is rebuilt.
     */
    public HistoryFragment1() {
        currentHistoryAdapter = new HistoryAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // inflater and container go unused. A null parent means the root gets no layout params
        // from a container.
        View root = View.inflate(getActivity(), R.layout.sign_in_history_current, null);
        RecyclerView recyclerView = root.findViewById(R.id.srv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(currentHistoryAdapter);

        // An empty adapter is the only trigger for loading, so a filled adapter skips the network.
        // A zero-item response means the next view creation asks again.
        if (currentHistoryAdapter.getItemCount() == 0) {
            // There is no host while the fragment is detached. The cast requires a BaseActivity
            // host.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showProgressBar(true);
            }
            requestHistory(status);
        }
        return root;
    }

    private void requestHistory(int status) {
        SignInHttpDataStorage.getInstance().requestGetPersonalInfo(status, new SignInHttpDataStorage.OnHttpDataListener<List<HistoryPoJo>>() {
            @Override
            public void resort(List<HistoryPoJo> sortedData) {
                // The callback may run after detach, so the host is checked before hiding the bar.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideProgressBar();
                }
                // A null list keeps the rows already shown.
                if (sortedData != null) {
                    currentHistoryAdapter.setData(sortedData);
                }
            }

            @Override
            public void error(Exception e) {
                if (getActivity() != null) {
                    ((BaseActivity) (getActivity())).hideProgressBar();
                }
            }
        });
    }

    /**
     * Writes the static field, which affects every instance and only the next request.
     */
    public void setStatus(int status) {
        HistoryFragment1.status = status;
    }
}
