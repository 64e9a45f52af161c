/*
 * Binds LocalVideo items to a grid with sticky section headers. Each cell shows a thumbnail
 * bitmap, the begin date and time, and the size. Items with the same section value share one
 * header. The mode switches between NORMAL_MODE and DELETE_MODE. In delete mode a selection is
 * recorded in two places: the item's own flag and mSelectFiles, which callers read through
 * getDeleteFileList. Every selection change reloads the grid and redraws the activity's bucket
 * list view.
 */
package com.teltelix.cardv.adapter;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.teltelix.cardv.R;
import com.teltelix.cardv.activity.LocalVideoThumbNailActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.LocalVideo;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.Tools;
import com.teltelix.cardv.view.ItemCheckBoxView;
import com.teltelix.cardv.view.MyImageView;
import com.teltelix.cardv.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class LocalVideoGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private LocalVideoThumbNailActivity mContext;
    private List<LocalVideo> list;

    private LayoutInflater mInflater;
    private GridView mGridView;
    /**
     * Overwritten by every thumbnail's measure callback, so it holds the size most recently
     * measured by any cell.
     */
    private Point mPoint = new Point(0, 0);
    public static final int NORMAL_MODE = 0;
    public static final int DELETE_MODE = 1;

    private int mMode = NORMAL_MODE;

    /**
     * Holds the items selected in delete mode, in the order they were selected. It is kept in step
     * with each item's bSelect flag.
     */
    private LinkedList<LocalVideo> mSelectFiles;

    public static class HeaderViewHolder {

        public TextView mTextView;
    }

    private static class ViewHolder {

        MyImageView mImageView;

        ItemCheckBoxView ivCheckbox;
        TextView dataTextView;
        TextView timeTextView;
        TextView sizeTextView;

        /**
         * Set only when the view is inflated. It is not updated when the view is reused for
         * another position.
         */
        int mPositon;

    }

    public LocalVideoGridAdapter(LocalVideoThumbNailActivity context, List<LocalVideo> list, GridView gridView) {
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mGridView = gridView;
        mSelectFiles = new LinkedList<LocalVideo>();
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

    /**
     * Only stores the mode. It neither redraws the grid nor clears the current selection.
     */
    public void setMode(int mode) {
        mMode = mode;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.local_videogrid_item, parent, false);

            // On machine builds the thumbnail height is forced to Tools.getGirdItemHeigh().
            if (CarDvApplication.instance.isMachine) {
                ImageView layout = (ImageView) convertView.findViewById(R.id.imggrid_item);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                params.height = Tools.getGirdItemHeigh();
                layout.setLayoutParams(params);
            }

            viewHolder.mImageView = (MyImageView) convertView.findViewById(R.id.imggrid_item);
            viewHolder.ivCheckbox = (ItemCheckBoxView) convertView.findViewById(R.id.check_box);
            // All check boxes share the one mItemInfo listener. It uses each box's tag to find its
            // item.
            viewHolder.ivCheckbox.setCheckInfoListener(mItemInfo);
            viewHolder.dataTextView = (TextView) convertView.findViewById(R.id.local_video_date);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.local_video_time);
            viewHolder.sizeTextView = (TextView) convertView.findViewById(R.id.local_video_size);
            viewHolder.mPositon = position;
            convertView.setTag(viewHolder);
            viewHolder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {

                // Implement the OnMeasureListener
                @Override
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // the check box is only shown in delete mode; its tag holds the item position
        if (mMode == NORMAL_MODE) {
            viewHolder.ivCheckbox.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ivCheckbox.invalidate();
            viewHolder.ivCheckbox.setVisibility(View.VISIBLE);
            // The position tag lets mItemInfo map the box back to its item. In normal mode the tag
            // is left as it was from an earlier bind.
            viewHolder.ivCheckbox.setTag(position);
        }

        viewHolder.mImageView.setTag(list.get(position));
        String url = Const.VIDEO_PATH + list.get(position).getName();
        ImageDownloader.Scheme.FILE.wrap(url);
        LocalVideo video = list.get(position);
        // New formatters are made on every bind, with the patterns yyyy/MM/dd and HH:mm:ss applied
        // to the same begin date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat timesdf = new SimpleDateFormat("HH:mm:ss");
        Date date = video.getBegainDate();
        // A null begin date is shown as empty date and time labels.
        if (date != null) {
            String data = sdf.format(date);
            String time = timesdf.format(date);
            if (data != null) {
                viewHolder.dataTextView.setText(data);
            }
            if (time != null) {
                viewHolder.timeTextView.setText(time);
            }
        } else {
            viewHolder.dataTextView.setText("");
            viewHolder.timeTextView.setText("");
        }
        String size = video.getSize();
        if (size == null) {
            size = "";
        }
        viewHolder.sizeTextView.setText(size);

        // An item with no bitmap shows the no-pictures placeholder drawable.
        if (video.getBitmap() != null) {
            viewHolder.mImageView.setImageBitmap(video.getBitmap());
        } else {
            viewHolder.mImageView.setImageResource(R.drawable.plugin_camera_no_pictures);
        }

        return convertView;
    }

    /**
     * Outside delete mode this returns false, even if the item's flag is still set.
     */
    private boolean isSelected(LocalVideo item) {
        if (mMode == DELETE_MODE) {
            return item.isbSelect();
        }
        return false;
    }

    private void setSelect(LocalVideo item, final boolean select) {

        // Nothing happens when the state already matches. In normal mode, asking to select gets
        // past this check but only reloads the grid, because the flag and the set are changed only
        // in delete mode.
        if (select != isSelected(item)) {
            if (mMode == DELETE_MODE) {
                item.setbSelect(select);
                if (select) {
                    mSelectFiles.add(item);
                } else {
                    mSelectFiles.remove(item);
                }
            }

            notifyDataSetChanged();
            mContext.getBucketListView().postInvalidate();
        }
    }

    /**
     * Flips the selection of the item at this position. The call is ignored outside delete mode.
     */
    public void setItemSelected(int position) {

        if (mMode == DELETE_MODE) {
            final LocalVideo item = (LocalVideo) getItem(position);
            setSelect(item, !isSelected(item));
        }
    }

    // 每个Item上勾选框的删除模式 的 接口回调
    public ItemCheckBoxView.CheckInfoListener mItemInfo = new ItemCheckBoxView.CheckInfoListener() {

        @Override
        public boolean isVisible(ItemCheckBoxView view) {
            if (mMode == NORMAL_MODE) {
                return false;
            }

            // Returns false when the box has no position tag, or when the tag is past the end of a
            // list that has since shrunk. Otherwise it reports whether that item is selected.
            Integer pos = (Integer) view.getTag();

            if (pos == null) {
                return false;
            }

            if (pos >= getCount()) {
                return false;
            }
            final LocalVideo item = (LocalVideo) getItem(pos);
            return isSelected(item);
        }

        @Override
        public boolean isChecked(ItemCheckBoxView view) {
            // Always true, so whether a box shows as ticked depends only on isVisible.
            return true;
        }
    };

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderHolder;

        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.grid_header, parent, false);
            mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }
        // Section 1 gets the local_video title. Any other section value gets clip_title.
        int section = R.string.clip_title;
        LocalVideo video = list.get(position);
        if (video.getSection() == 1) {
            section = R.string.local_video;
        }
        mHeaderHolder.mTextView.setText(section);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        // The section value is the header ID, so a run of adjacent items with the same section is
        // grouped under one header.
        return list.get(position).getSection();
    }

    /**
     * Synchronized on the adapter. It finds the item by equals() and puts the new object back at
     * the same index. An item not in the list is ignored.
     */
    public synchronized void update(LocalVideo item) {

        int position = list.indexOf(item);
        if (position == -1)
            return;

        list.remove(position);
        list.add(position, item);

        // Update this view
        notifyDataSetChanged();
        mContext.getBucketListView().invalidateViews();
    }

    public boolean isSelectAll() {
        // Compares counts only. An empty list with nothing selected also counts as all selected.
        return mSelectFiles.size() == list.size();
    }

    /**
     * Clears every item's flag and the selection set. It does not redraw, so the caller has to
     * refresh the grid.
     */
    public void initDeleteMode() {
        mSelectFiles.clear();
        ListIterator<LocalVideo> ite = list.listIterator();
        while (ite.hasNext()) {
            LocalVideo videoItem = ite.next();
            videoItem.setbSelect(false);
        }
    }

    /**
     * Rebuilds the selection from scratch. true selects every item in list order, and false leaves
     * the selection empty.
     */
    public void selectDeleteAll(boolean isAll) {
        mSelectFiles.clear();
        ListIterator<LocalVideo> ite = list.listIterator();
        while (ite.hasNext()) {
            LocalVideo videoItem = ite.next();
            videoItem.setbSelect(isAll);
            if (isAll) {
                mSelectFiles.add(videoItem);
            }
        }
        notifyDataSetChanged();
        mContext.getBucketListView().postInvalidate();
    }

    /**
     * Returns the adapter's own list object, so later selection changes show up in it.
     */
    public LinkedList<LocalVideo> getDeleteFileList() {
        return mSelectFiles;
    }

}
