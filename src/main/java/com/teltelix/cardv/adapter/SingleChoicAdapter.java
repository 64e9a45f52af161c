/*
 * Shows a list of values as checkable rows, each labelled with String.valueOf of its item, and
 * keeps the index of the one checked row. A click checks the row and redraws the list, then hands
 * the position to the optional callback. For clicks to arrive, the caller must register this
 * adapter as the list's item-click listener.
 */
package com.teltelix.cardv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.teltelix.cardv.R;

import java.util.List;

/**
 * List of options of which one is checked. A click checks the row and reports its position.
 */
public class SingleChoicAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private List<T> list;
	private int mCheckDrawableRes;
	/**
	 * Index of the checked row. A value outside 0..count-1, such as -1, leaves no row checked.
	 */
	private int mSelectItem;
	private UpdateSelectItemCallBack callBack;

	public SingleChoicAdapter(Context context, List<T> list, int checkDrawableRes, int selectedPos) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		mCheckDrawableRes = checkDrawableRes;
		mSelectItem = selectedPos;
	}

	public interface UpdateSelectItemCallBack {
		void updateSelectItem(int position);
	}

	public void addSelectItemCallBack(UpdateSelectItemCallBack callBack) {
		this.callBack = callBack;
	}

	public int getSelectItem() {
		return mSelectItem;
	}

	/**
	 * Changes the check from code. Unlike a click, it does not notify the callback.
	 */
	public void setmSelectItem(int selectItem) {
		mSelectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView textView;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_single_choice, parent, false);
			textView = (CheckedTextView) convertView.findViewById(R.id.single_choice_text);
			// Set only when a row is inflated, since a recycled row keeps its check-mark drawable.
			textView.setCheckMarkDrawable(mCheckDrawableRes);
			convertView.setTag(textView);
		} else {
			textView = (CheckedTextView) convertView.getTag();
		}
		// String.valueOf shows a null item as the text "null" rather than failing.
		textView.setText(String.valueOf(list.get(position)));
		// Every bound row is set explicitly, so a recycled row that was checked loses its mark
		// when it shows another position.
		textView.setChecked(position == mSelectItem);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSelectItem = position;
		// Redraws every visible row so the old check is cleared before the callback runs.
		notifyDataSetChanged();
		if (callBack != null) {
			callBack.updateSelectItem(position);
		}
	}
}
