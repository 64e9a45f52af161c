/*
 * Feeds winner notices to the lucky section's flipper, one text line per notice, and reuses
 * recycled views through a ViewHolder kept in each view's tag.
 */
package com.yd.task.exchange.mall.external.lucky.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.pojo.external.lucky.NoticePoJo;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    /**
     * Starts empty, so the flipper shows nothing before setData. setData replaces this reference
     * with the caller's list.
     */
    private List<NoticePoJo> noticePoJos = new ArrayList<>();

    @Override
    public int getCount() {
        return noticePoJos.size();
    }

    @Override
    public Object getItem(int position) {
        return noticePoJos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than which notice is
        // shown.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A new view is inflated, and its text view cached in the tag, only when nothing is
        // recycled. A recycled view reuses that cached tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(parent.getContext(),
                    R.layout.exchange_external_item_lucky_notice, null);
            viewHolder.textView = view.findViewById(R.id.message_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        viewHolder.textView.setText(noticePoJos.get(position).getMessage());
        return view;
    }

    public void setData(List<NoticePoJo> noticePoJos) {
        this.noticePoJos = noticePoJos;
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textView;
    }
}
