/*
 * Shows a list of Photo items, passed in the launching intent under "phont_list", as a sectioned
 * grid, or an empty view when the list is missing or empty. init sorts and reverses the list,
 * gives each distinct date string a section number, and binds the grid. A tap opens
 * RecPhotoViewActivity with request code 1. onActivityResult removes the photos that the viewer
 * reports deleted and collects them in imgDeleteList, then reports result code 2 to the caller
 * with that list and a collect_change flag.
 */
package com.teltelix.cardv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.teltelix.cardv.R;
import com.teltelix.cardv.adapter.RecPhotoGridAdapter;
import com.teltelix.cardv.entity.Photo;
import com.teltelix.cardv.utils.YMComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * @Description: 照片列表显示
 *
 */
public class RecPhotoThumbNailActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance in the process and keeps counting from where the
	 * last init left off rather than restarting at 1.
	 */
	private static int section = 1;
	private GridView mGridView;
	private RecPhotoGridAdapter mAdapter;
	private List<Photo> imgList;
	private List<Photo> imgDeleteList;
	private LinearLayout lEmpty;
	private Intent resultIntent;
	private Bundle bundle;
	/**
	 * Maps each date string to the section number it was given on first sight.
	 */
	private Map<String, Integer> sectionMap = new HashMap<>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recimage);

		resultIntent = new Intent();
		bundle = new Bundle();
		
		lEmpty = findViewById(R.id.empty_view);
		
		imgList = (List<Photo>) getIntent().getSerializableExtra("phont_list");
		imgDeleteList = new ArrayList<Photo>();
		
		if(null==imgList || 0 == imgList.size()){
			lEmpty.setVisibility(View.VISIBLE);
		}else{
			lEmpty.setVisibility(View.GONE);
			mGridView = findViewById(R.id.photo_cnt);
		   init();
		}

		setTitleBarBack();
		setTitleBarTitle(getResources().getString(R.string.paizhao));

	}
	
	@Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      if (null != data) {
      	Bundle bd = data.getExtras();
		boolean collect = false;
		if (null != bd) {
			collect = bd.getBoolean("collect");
					}
				
			// Result code 1 is what the viewer sets after a delete; the position it returns is the
			// grid position it was started with, used here as the index into imgList.
			if(resultCode == 1) {
			 	int position = bd.getInt("position");
				if(collect){
					bundle.putBoolean("collect_change",true);
				}
          		// The removed photo moves to imgDeleteList, and the whole accumulated list is sent
          		// again so the caller sees every delete made on this screen.
          		imgDeleteList.add(imgList.remove(position));
          	    bundle.putSerializable("phont_list", (Serializable) imgDeleteList);
          	    resultIntent.putExtras(bundle);
			 	setResult(2, resultIntent);
          	    mAdapter.notifyDataSetChanged();
		    }else if(resultCode == 2 ) {
				if(collect){
					bundle.putBoolean("collect_change",true);
				}
				resultIntent.putExtras(bundle);
          		setResult(2, resultIntent);
            }
      }
		super.onActivityResult(requestCode, resultCode, data);
  }
	
	private void init() {
		Collections.sort(imgList, new YMComparator());
		// The reverse flips whatever order YMComparator gives, so the grid shows the list in the
		// opposite order.
		Collections.reverse(imgList);
		ListIterator<Photo> it = imgList.listIterator();
		while (it.hasNext()) {
			Photo videoItem = it.next();
			String ym = videoItem.getDate();
			// Example with section at 1 and dates D1, D1, D2 after sorting: the photos get
			// sections 1, 1 and 2.
			if (!sectionMap.containsKey(ym)) {
				videoItem.setSection(section);
				sectionMap.put(ym, section++);
			} else {
				videoItem.setSection(sectionMap.get(ym));
			}
		}
		
		mAdapter = new RecPhotoGridAdapter(this, imgList);
		
		mGridView.setAdapter(mAdapter);		
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	          @Override
	          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	  	Photo item = (Photo) mAdapter.getItem(position);
	            Intent intent = new Intent();
	            intent.setClass(RecPhotoThumbNailActivity.this, RecPhotoViewActivity.class);

	            String path = item.serverFilePath();
	            Bundle bundle = new Bundle();
	            bundle.putString("imgPath", path);
	            bundle.putInt("imgPos", position);
				bundle.putString("fPath", item.getFpath());
	            intent.putExtras(bundle);
	            startActivityForResult(intent, 1);
	          }
	        });
	}

}
