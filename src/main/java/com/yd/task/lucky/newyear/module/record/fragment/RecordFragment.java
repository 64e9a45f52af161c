/*
 * Shows one list of OrderPoJo records, the kind chosen by the type argument given to newInstance.
 * init builds the adapter and list, then loads. Each load clears the adapter and refills it from
 * the answer; a failed load only logs. sendRefresh reloads this list and then calls the registered
 * OnRefreshListener, so a host can refresh what lies outside the fragment.
 */
package com.yd.task.lucky.newyear.module.record.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yd.base.base.BaseCustomFragment;
import com.yd.base.util.log.LogUtil;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.helper.LuckyNewYearHttpDataStorage;
import com.yd.task.lucky.newyear.module.record.adapter.RecordAdapter;
import com.yd.task.lucky.newyear.pojo.profile.order.OrderPoJo;

import java.util.List;

/**
 * One tab of the records: 0 all prizes, 1 physical prizes. It reloads after an exchange and when
 * the address form returns.
 */
public class RecordFragment extends BaseCustomFragment {

    private RecordAdapter recordAdapter;
    private OnRefreshListener onRefreshListener;

    /**
     * Fragments must be built here, because requestData reads "type" from the arguments and has
     * nothing to read without them.
     */
    public static RecordFragment newInstance(int type) {
        RecordFragment fragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.lucky_fragment_record;
    }

    @Override
    protected void init() {
        recordAdapter = new RecordAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recordAdapter);
        requestData();
    }

    private void requestData() {
        LuckyNewYearHttpDataStorage.getInstance().requestGetResultInfo(getArguments().getInt("type"), new LuckyNewYearHttpDataStorage.OnHttpDataListener<List<OrderPoJo>>() {
            @Override
            public void resort(List<OrderPoJo> orderPoJos) {
                // Clearing before adding makes a reload replace the rows rather than append. The
                // old rows stay visible until the answer arrives.
                recordAdapter.clear();
                recordAdapter.addAllData(orderPoJos);
            }

            @Override
            public void error(Exception e) {
                // On failure the current rows are kept and nothing is shown to the user.
                LogUtil.printE(e.getMessage());
            }
        });
    }

    /**
     * Despite its name, this registers the refresh listener. Only one is kept, and a later call
     * replaces it.
     */
    public void setOnDismissListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void sendRefresh() {
        // recordAdapter is set only once init has run. A refresh before then skips the reload but
        // still notifies the listener.
        if (recordAdapter != null) {
            requestData();
        }
        if (onRefreshListener != null) {
            onRefreshListener.refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 217, the code OrderActivity sets after a successful submit, triggers the reload.
        // Every other result, including a cancel, is ignored.
        if (resultCode == 217) {
            sendRefresh();
        }
    }

    public interface OnRefreshListener {
        void refresh();
    }
}
