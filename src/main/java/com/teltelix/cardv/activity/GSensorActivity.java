/*
 * Picks the command and the current value from DeviceSingleton and takes the options the device
 * reported for that command. If there are none, it builds a fallback list whose indexes are 0, 1,
 * 2 and so on, then marks the entry whose index string equals the current value. A tap reaches
 * updateSensitivity through the adapter's callback. updateSensitivity shows a blocking dialog,
 * asks the device to stop recording and sends the chosen option's index. A good reply updates both
 * the selection and the singleton value, and a failure puts the adapter back on the old selection.
 * Auto recording is restarted either way.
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

/**
 * Single-choice list of the G-sensor sensitivity (command 2011), or with extra "parkDetection" of
 * the parking monitor (the command the device reported it under). The device's option index is
 * sent and recording restarts on success.
 */
public class GSensorActivity extends BaseActivity {

    private ListView listView;
    private SingleChoicAdapter<String> adapter;
    private List<String> list;
    private ArrayList<MenuItemOption> itemOptions;
    /**
     * Stays -1 when no option index matches the device's current value, and the adapter receives
     * it as is.
     */
    private int mSelectItem = -1;
    private ProgressDialog mProgressDialog;
    private boolean parkDetection;
    private String cmd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parkDetection = getIntent().getBooleanExtra("parkDetection", false);
        DeviceSingleton device = DeviceSingleton.getSingleton();
        cmd = "2011";
        int current = device.movie_gsensor;
        if (parkDetection) {
            cmd = device.parkDetectString != null ? device.parkDetectString : "3038";
            current = device.park_detection;
        }
        itemOptions = device.findMenuItemOptionsByCmd(cmd);
        // A missing or empty option list from the device falls back to local labels: two for
        // parking, four for sensitivity.
        if (itemOptions == null || itemOptions.size() == 0) {
            itemOptions = new ArrayList<MenuItemOption>();
            if (parkDetection) {
                addOption(R.string.option_off);
                addOption(R.string.option_on);
            } else {
                addOption(R.string.option_off);
                addOption(R.string.option_low);
                addOption(R.string.option_middle);
                addOption(R.string.option_high);
            }
        }
        list = new ArrayList<>();
        for (int i = 0; i < itemOptions.size(); i++) {
            MenuItemOption menuItemOption = itemOptions.get(i);
            // The int is compared as a string, so movie_gsensor 2 matches an option whose index is
            // "2".
            if (menuItemOption.index.equals(current + ""))
                mSelectItem = i;
            list.add(menuItemOption.itemId);
        }
        // The layout is set only after list and mSelectItem are built, because init hands both to
        // the adapter.
        setContentView(R.layout.activity_gsensor);
        init();
        setTitleBarBack();
        setTitleBarTitle(getResources().getString(parkDetection ? R.string.park_detection_title : R.string.gsensor_title));
    }

    private void addOption(int label) {
        MenuItemOption option = new MenuItemOption();
        // The index is the list size before adding, so the fallback options get "0", "1", "2", "3"
        // in order.
        option.index = itemOptions.size() + "";
        option.itemId = getResources().getString(label);
        itemOptions.add(option);
    }

    public void init() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.wait_along));
        // The dialog cannot be cancelled; only the reply callback dismisses it.
        mProgressDialog.setCancelable(false);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new SingleChoicAdapter<String>(this, list, R.drawable.selector_checkbox, mSelectItem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        adapter.addSelectItemCallBack(new SingleChoicAdapter.UpdateSelectItemCallBack() {
            @Override
            public void updateSelectItem(final int size) {
                // Tapping the already selected option sends nothing.
                if (mSelectItem != size)
                    updateSensitivity(size);
            }
        });
    }

    public void updateSensitivity(final int size) {
        mProgressDialog.show();
        // The stop request is fired without waiting for it, and its reply is ignored.
        NetworkGet.stopRecording(new Success() {
            @Override
            public void run(String result) {

            }
        });
        final String index = itemOptions.get(size).index;
        // Sensitivity appends the index to Const.movieGSensor, while parking builds a
        // custom-command URL from cmd and the index.
        String url = Const.movieGSensor + index;
        if (parkDetection) {
            url = Const.hostString + "/?custom=1&cmd=" + cmd + "&par=" + index;
        }
        NetworkGet.netword(GSensorActivity.this, url, new Success() {
            @Override
            public void run(String result) {
                mProgressDialog.dismiss();
                XmlParserModel xmlModel = new XmlParserModel(result);
                // Success needs both a positive XML result and the singleton showing recording
                // stopped.
                if (xmlModel.isResult() && !DeviceSingleton.getSingleton().isRecording) {
                    mSelectItem = size;
                    adapter.notifyDataSetChanged();
                    if (parkDetection) {
                        // parseInt requires the device's option index to be decimal digits.
                        DeviceSingleton.getSingleton().park_detection = Integer.parseInt(index);
                    } else {
                        DeviceSingleton.getSingleton().movie_gsensor = Integer.parseInt(index);
                    }
                    CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
                } else {
                    // The tapped row reverts to the last confirmed selection.
                    adapter.setmSelectItem(mSelectItem);
                    CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
                    Toast.makeText(GSensorActivity.this, getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
