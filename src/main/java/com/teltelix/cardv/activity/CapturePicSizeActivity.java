/*
 * Lets the user choose the photo capture size. Options come from the device menu for command
 * "1002", using each option's itemId as the label and its index as the device value. When no such
 * menu exists, six fixed size strings are used instead. Picking an entry stops recording and sends
 * Const.captrueSize plus the device value. On success that value is stored in
 * DeviceSingleton.capture_size, and on either outcome automatic recording is restarted.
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

public class CapturePicSizeActivity extends BaseActivity{
	private ListView listView;
	private SingleChoicAdapter<String> adapter;
	private List<String> list;
	private int mSelectItem = -1;
	private ArrayList<MenuItemOption> itemOptions;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts as the stored device value, which equals the list position only for the fixed
		// list; init replaces it with the position whose index matches when device options exist.
		mSelectItem = DeviceSingleton.getSingleton().capture_size;
		setContentView(R.layout.activity_capture_size);
		init();
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.take_picture_size));
	}
	
	public void init(){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.wait_along));
		mProgressDialog.setCancelable(false);
		listView = (ListView) findViewById(R.id.listView);
		list = new ArrayList<String>();
		
		itemOptions = DeviceSingleton.getSingleton().findMenuItemOptionsByCmd("1002");
		if(itemOptions != null && itemOptions.size() > 0){
			for(int i = 0;i < itemOptions.size();i++){
				list.add(itemOptions.get(i).itemId);
				// Each index must be a decimal string or parseInt throws. Example: indexes "2" and
				// "4" with capture_size 4 select position 1; with no match the raw stored value
				// stays.
				if(DeviceSingleton.getSingleton().capture_size == Integer.parseInt(itemOptions.get(i).index)){
					mSelectItem = i;
				}
			}
		}else {
			list.add(getResources().getString(R.string.photo_size_12m));
			list.add(getResources().getString(R.string.photo_size_10m));
			list.add(getResources().getString(R.string.photo_size_8m));
			list.add(getResources().getString(R.string.photo_size_5m));
			list.add(getResources().getString(R.string.photo_size_3m));
			list.add(getResources().getString(R.string.photo_size_2m));
		}
		
		adapter = new SingleChoicAdapter<String>(this, list,R.drawable.selector_checkbox,mSelectItem);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		adapter.addSelectItemCallBack(new SingleChoicAdapter.UpdateSelectItemCallBack() {
			
			@Override
			public void updateSelectItem(int position) {
				updateCaptureSize(position);
			}
		});
	}
	
	public int getSelectItem(){
		return adapter.getSelectItem();
	}
	
	public void updateCaptureSize(final int size){
		mProgressDialog.show();
		// Its response is ignored; the size command is issued right after.
		NetworkGet.stopRecording(new Success() {
			
			@Override
			public void run(String response) {
			}
		});
		int selectIndex = size;
		// Converts the clicked position to the device value: with options indexed "2" and "4",
		// position 1 sends 4, while the fixed list sends the position itself.
		if(itemOptions != null && itemOptions.size() > 0){
			selectIndex = Integer.parseInt(itemOptions.get(size).index);
		}
		final int paramSize = selectIndex;
		NetworkGet.netword(this, Const.captrueSize + paramSize,
				new Success() {

					@Override
					public void run(String response) {
						mProgressDialog.dismiss();
						XmlParserModel xmlModel = new XmlParserModel(response);
						// The change counts only when the reply reports success and the device is
						// not recording.
						if (xmlModel.isResult()&&!DeviceSingleton.getSingleton().isRecording) {
							mSelectItem = size;
							adapter.notifyDataSetChanged();
							DeviceSingleton.getSingleton().capture_size = paramSize;
							CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
						} else {
							
							// On failure the adapter's highlight goes back to the last accepted
							// position.
							adapter.setmSelectItem(mSelectItem);
							CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
							Toast.makeText(CapturePicSizeActivity.this, getResources().getString(R.string.modify_failed),
									Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

	
	}
}
