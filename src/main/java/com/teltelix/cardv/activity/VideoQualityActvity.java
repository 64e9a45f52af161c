/*
 * Lets the user pick the camera's recording resolution from a single-choice list and sends the
 * choice to the device over HTTP. init builds the rows either from the device's reported supported
 * sizes or from four fixed string resources, and checks the row matching the stored movie_size. A
 * tap reaches updateVideoSize through the adapter callback; it stops recording, sends
 * movieLiveControl with 0, sends the new size, and then reads the XML Status in the reply to keep
 * the new row or restore the old one. mSelectItem holds the last confirmed row and is shared by
 * init, the reply callback and every rollback path.
 */
package com.teltelix.cardv.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.ListView;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.adapter.SingleChoicAdapter;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.MovieSizeItem;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VideoQualityActvity extends BaseActivity {


	private ListView listView;
	private SingleChoicAdapter<String> adapter;
	private List<String> list;
	/**
	 * Row position of the last confirmed size; -1 means no row is checked.
	 */
	private int mSelectItem = -1;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used directly as the checked row when the device reports no supported sizes; otherwise
		// init replaces it with the list position whose index matches.
		mSelectItem = DeviceSingleton.getSingleton().movie_size;
		setContentView(R.layout.activity_video_size);
		init();
		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.video_quality));

	}

	public void init() {
		listView = (ListView) findViewById(R.id.listView);
		list = new ArrayList<String>();
		ArrayList<MovieSizeItem> supportSize = DeviceSingleton.getSingleton().supportRecordSizeArr;
		if(supportSize.size() > 0) {
			for(int i = 0 ; i < supportSize.size() ;i++) {
				MovieSizeItem sizeItem = supportSize.get(i);
				// The item's index is a decimal string holding the device's own size value, so
				// Integer.parseInt throws if it is not numeric.
				int index = Integer.parseInt(sizeItem.index);
				if(index == DeviceSingleton.getSingleton().movie_size) {
					mSelectItem = i;
				}
				list.add(sizeItem.name);
			}

		}else {
			// Fallback rows, where the row position itself is the value later sent to the device.
			list.add(getResources().getString(R.string.videosize_1440p));
			list.add(getResources().getString(R.string.videosize_1080p));
			list.add(getResources().getString(R.string.videosize_720p));
			list.add(getResources().getString(R.string.videosize_480p));
		}
		// The adapter gets the starting checked row, also serves as the click listener, and
		// reports taps through the callback below.
		adapter = new SingleChoicAdapter<String>(this, list, R.drawable.selector_checkbox, mSelectItem);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.wait_along));
        mProgressDialog.setCancelable(false);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		adapter.addSelectItemCallBack(new SingleChoicAdapter.UpdateSelectItemCallBack() {
			
			@Override
			public void updateSelectItem(int position) {
				updateVideoSize(position);
			}
		});
		
	}
	public int getSelectItem() {
		return adapter.getSelectItem();
	}
	/**
	 * size is a list position, not a device size value.
	 */
	public void updateVideoSize(final int size) {
		mProgressDialog.show();
		// The replies to this request and the next are ignored and not awaited; only the
		// setVideoSize reply decides the outcome.
		NetworkGet.stopRecording(new Success() {
			
			@Override
			public void run(String response) {
				
			}
		});
		
		NetworkGet.netword(this, Const.movieLiveControl+"0", new Success() {
			
			@Override
			public void run(String response) {
				
			}
		});
		
		int selectSize = size;
		if(DeviceSingleton.getSingleton().supportRecordSizeArr.size() > 0) {
			// Maps the row to the device value, e.g. if row 1 has index "3", setVideoSize3 is
			// sent, movie_size becomes 3 and mSelectItem becomes 1.
			selectSize = Integer.parseInt(DeviceSingleton.getSingleton().supportRecordSizeArr.get(size).index);
		}

		final int mSize = selectSize;
		
		NetworkGet.netword(this, Const.setVideoSize + selectSize,new Success() {
			
			@Override
			public void run(String response) {
				mProgressDialog.dismiss();
				// An empty reply counts as failure: the checkmark goes back to the old row, auto
				// recording restarts and a toast is shown.
				if(TextUtils.isEmpty(response)) {
					adapter.setmSelectItem(mSelectItem);
					CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
					Toast.makeText(VideoQualityActvity.this, getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
				}else {
					// Sends movieLiveControl with 1; the Change_Moive_Size event is posted only
					// when that reply is non-empty.
					NetworkGet.netword(VideoQualityActvity.this, Const.movieLiveControl+"1", new Success() {
						
						@Override
						public void run(String response) {
							if(response.length() > 0) {
								EventBus.getDefault().post("Change_Moive_Size");
							}
						}
					});
					ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(response.getBytes());
					XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
					try {
						parser.setInput(tInputStringStream, "UTF-8");
						int eventType   = parser.getEventType(); // 产生第一个事件    
						while (eventType != XmlPullParser.END_DOCUMENT) {    // 判断事件类型    
					        switch (eventType) {   
						        case XmlPullParser.START_TAG:        // 判断当前事件是否是标签元素    
						        	String tag = parser.getName();
						            if ("Status".equals(tag)) {
						            	String status = parser.nextText();
						            	// The change is kept only when Status is "0" and the
						            	// device is not flagged as recording; any other status
						            	// rolls back.
						            	if (!DeviceSingleton.getSingleton().isRecording && status.equals("0")) {
						            		mSelectItem = size;
						            		adapter.notifyDataSetChanged();
						            		DeviceSingleton.getSingleton().movie_size = mSize;
						            		CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
					    				}else {
					    					adapter.setmSelectItem(mSelectItem);
					    					CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
											Toast.makeText(VideoQualityActvity.this, getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
					    				}
						            }
					        	break;
					        }
					        eventType = parser.next();    // 获得下一个事件   
						}
					}catch (Exception e) {
						// Parse errors are logged and the checkmark goes back to the last confirmed row; the dialog is already hidden.
						e.printStackTrace();
						adapter.setmSelectItem(mSelectItem);
						CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
					}
				}
				
			
				
			}
		});
	}

}
