/*
 * Feeds notice rows to a list-style widget, one inflated message line per notice. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, then builds the text with spans that
 * colour and bold one phrase of the message. setData swaps in a new list and notifies observers so
 * the widget redraws. Until then the adapter holds an empty list and reports zero items.
 */
package com.yd.task.simple.luck.module.home.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.module.home.pojo.NoticePoJo;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    /**
     * Starts empty so counts work before any data arrives. setData replaces this reference, so the
     * adapter shares the caller's list rather than copying it.
     */
    private List<NoticePoJo> titleAds = new ArrayList<>();

    @Override
    public int getCount() {
        return titleAds.size();
    }

    @Override
    public Object getItem(int position) {
        return titleAds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a notice, once the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // its tag supplies the TextView without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.luck_item_task_notice, null);
            holder.messageTextView = convertView.findViewById(R.id.message_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoticePoJo noticePoJo = titleAds.get(position);

        String message = noticePoJo.message;
        String colorText = noticePoJo.colorText;

        // The plain message is the base text, so a notice without colorText is shown unstyled.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);

        if (!TextUtils.isEmpty(colorText)) {
            // Only the first occurrence is styled. For example, message "won 100 coins" with
            // colorText "100" gives start 4 and end 7, covering just the digits. If the phrase is
            // absent, indexOf returns -1 and no span is set.
            int startIndex = message.indexOf(colorText);
            int endIndex = startIndex + colorText.length();

            if (startIndex != -1 && endIndex != -1) {
                //改变文字颜色
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8D39")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //加粗
                spannableStringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        holder.messageTextView.setText(spannableStringBuilder);

        return convertView;
    }


    public void setData(List<NoticePoJo> titleAds) {
        this.titleAds = titleAds;
        // Makes the widget call getCount and getView again against the new list.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView messageTextView;
    }
}
