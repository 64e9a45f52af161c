/*
 * Lists the device's loop-recording durations as a single-choice list and sends a changed choice
 * to the device. onCreate builds labels from the menu options for command "2003" and marks the one
 * matching the shared singleton's cricle_time. A tap on a different entry calls updateCyclicTime,
 * which stops recording and sends the chosen option's index. On success it stores that index back
 * in the singleton, and auto recording restarts in either outcome.
 */
package com.teltelix.cardv.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.adapter.SingleChoicAdapter;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.MenuItemOption;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.XmlParserModel;

import java.util.ArrayList;
import java.util.List;

public class CyclicTimeActivity extends BaseActivity {

    private ListView listView;
    private SingleChoicAdapter<String> adapter;
    private List<String> list;
    public ArrayList<MenuItemOption> itemOptions;
    /**
     * -1 means no option matched the device's current value; it is handed to the adapter as the
     * initial selection.
     */
    private int mSelectItem = -1;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        itemOptions = DeviceSingleton.getSingleton().findMenuItemOptionsByCmd("2003");
        if (itemOptions != null && itemOptions.size() > 0) {
            MenuItemOption menuItemOption = itemOptions.get(0);
            // Only a leading option with index "0" is dropped, so list positions line up with
            // itemOptions after removal: indexes "0","1","2" become "1","2" at positions 0 and 1.
            if (menuItemOption.index.equals("0")) {
                itemOptions.remove(0);
            }
        }
        int selectTime = DeviceSingleton.getSingleton().cricle_time;
        if (itemOptions != null) {
            for (int i = 0; i < itemOptions.size(); i++) {
                MenuItemOption menuItemOption = itemOptions.get(i);
                // Compares the index text with cricle_time as decimal text, so a cricle_time of 3
                // selects the option with index "3"; with no match mSelectItem stays -1.
                if (menuItemOption.index.equals(selectTime + ""))
                    mSelectItem = i;
                list.add(menuItemOption.itemId);
            }
        }
        // Must run before init, which looks up listView in this layout.
        setContentView(R.layout.activity_cyclic_time);
        init();
        setTitleBarBack();
        setTitleBarTitle(getResources().getString(R.string.cyclic_time));

    }

    /**
     * 初始化界面
     */
    public void init() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.wait_along));
        mProgressDialog.setCancelable(false);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new SingleChoicAdapter<String>(this, list, R.drawable.selector_checkbox, mSelectItem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        adapter.addSelectItemCallBack(new SingleChoicAdapter.UpdateSelectItemCallBack() {
            @Override
            public void updateSelectItem(final int size) {
                // size is the tapped position; tapping the current selection sends nothing.
                if (mSelectItem != size)//如果没修改就不提交
                    updateCyclicTime(size);
            }
        });

    }


    /**
     * 得到选中项
     */
    public int getSelectItem() {
        return adapter.getSelectItem();
    }

    public void updateCyclicTime(final int size) {
        mProgressDialog.show();
        // The stop result is ignored and the setting request is sent without waiting for it.
        NetworkGet.stopRecording(new Success() {
            @Override
            public void run(String result) {

            }
        });
        // Falls back to the position itself as text when it is outside itemOptions.
        String r = size + "";
        if (size < itemOptions.size()) {
            MenuItemOption menuItemOption = itemOptions.get(size);
            r = menuItemOption.index;
        }
        final String requestCmdStr = r;
        NetworkGet.netword(CyclicTimeActivity.this, Const.cyclicRecord + r, new Success() {
            @Override
            public void run(String result) {
                mProgressDialog.dismiss();
                XmlParserModel xmlModel = new XmlParserModel(result);
                // Needs both a positive parsed result and the singleton not reporting recording;
                // otherwise the adapter reverts to the previous mSelectItem.
                if (xmlModel.isResult() && !DeviceSingleton.getSingleton().isRecording) {
                    mSelectItem = size;
                    adapter.notifyDataSetChanged();
                    // parseInt throws if the index is not numeric text.
                    DeviceSingleton.getSingleton().cricle_time = Integer.parseInt(requestCmdStr);
                    CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
                } else {
                    adapter.setmSelectItem(mSelectItem);
                    CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
                    Toast.makeText(CyclicTimeActivity.this, getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
