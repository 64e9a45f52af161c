/*
 * Turns a list of BrandItem rows into views for a brand list. The row type picks the layout: 1 is
 * a title, 2 is a grid of up to four big brand cells, 3 is a separator, 4 is a letter heading, and
 * 5 or 6 is a small brand row. Only types 5 and 6 count as enabled list items. Big-grid cells
 * handle their own taps and pass the brand's string to callBack. Image and view IDs are found by
 * reflection, using resource field names built from indices.
 */
package com.teltelix.cardv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltelix.cardv.R;
import com.teltelix.cardv.activity.SelectBrandActivity;
import com.teltelix.cardv.entity.BrandItem;
import com.teltelix.cardv.utils.Tools;

import java.util.List;

public class BrandAdapter extends BaseAdapter {

    private List<BrandItem> myList;
    /**
     * Public and set from outside the adapter. While it is null, taps on big-grid cells do
     * nothing.
     */
    public SelectBrandActivity.BigBrandItemClickCallBack callBack;
    private LayoutInflater mInflater;
    private SelectBrandActivity activity;

    public BrandAdapter(SelectBrandActivity context, List<BrandItem> list) {
        this.myList = list;
        activity = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Types 5 and 6 fall back to BaseAdapter's answer. Every other type returns false, so the
        // list does not treat titles, grids, separators or letters as selectable items.
        BrandItem item = (BrandItem) getItem(position);
        // only the small brand rows are clickable
        return (item.getRowType() == 5 || item
                .getRowType() == 6) ? super
                .isEnabled(position) : false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each known type inflates a fresh view, so convertView is never reused. For a type
        // outside 1 to 6, the incoming convertView is returned unchanged.
        View view = convertView;
        BrandItem item = (BrandItem) getItem(position);
        if (item.getRowType() == 1) {
            view = mInflater.inflate(R.layout.brand_title, parent, false);
            TextView mTextView = (TextView) view.findViewById(R.id.brand_title);
            mTextView.setText(item.titleString);
        } else if (item.getRowType() == 2) {
            view = mInflater.inflate(R.layout.brand_big_grid, parent, false);

            // The grid index is position minus one. Position 1 gives rowNum 0 and the drawables
            // big1 to big4. Position 2 gives big5 to big8.
            addImageAndText(view, item, position - 1);
        } else if (item.getRowType() == 3) {
            view = mInflater.inflate(R.layout.brand_separate_view, parent, false);

        } else if (item.getRowType() == 4) {
            view = mInflater.inflate(R.layout.brand_letter_view, parent, false);
            TextView mTextView = (TextView) view.findViewById(R.id.brand_letter);
            mTextView.setText(item.titleString);
        } else if (item.getRowType() == 5
                || item.getRowType() == 6) {
            view = mInflater.inflate(R.layout.brand_small_view, parent, false);
            ImageView mImageView = (ImageView) view.findViewById(R.id.brand_small_imageview);
            try {
                // Looks up the drawable field "small" + rowIndex by reflection. If that field does
                // not exist, the exception is swallowed and the image view keeps whatever its
                // layout gives it.
                int imageId = R.drawable.class.getField("small" + item.rowIndex).getInt(new R.drawable());
                mImageView.setImageResource(imageId);
            } catch (Exception e) {
            }

            TextView mTextView = (TextView) view.findViewById(R.id.brand_small_textview);
            mTextView.setText(item.titleString);
            // A type 5 row hides its separator. A type 6 row keeps it.
            if (item.getRowType() == 5) {
                view.findViewById(R.id.brand_seperate_row).setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Fills one cell for each entry in item.strIds. The column's image, text and container IDs are
     * found by the name suffix i + 1. If a lookup or cast fails, only that column is skipped and
     * the stack trace is printed.
     */
    private void addImageAndText(View rowView, BrandItem item, int rowNum) {
        int[] strId = item.strIds;
        for (int i = 0; i < strId.length; i++) {
            try {
                int imageViewId = R.id.class.getField("brand_big_image" + (i + 1)).getInt(new R.id());
                int textViewId = R.id.class.getField("brand_bit_text" + (i + 1)).getInt(new R.id());
                int lineViewId = R.id.class.getField("brand_grid_col" + (i + 1)).getInt(new R.id());

                // Drawable number = rowNum * 4 + i + 1. For example, rowNum 1 and column i = 2
                // give "big7".
                int imageId = R.drawable.class.getField("big" + (rowNum * 4 + i + 1)).getInt(
                        new R.drawable());
                String string = activity.getResources().getString(strId[i]);

                LinearLayout mlinearLayout = (LinearLayout) rowView.findViewById(lineViewId);
                // The resolved brand string is stored as the tag, so the shared click code can
                // read it back from the tapped view.
                mlinearLayout.setTag(string);
                mlinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.itemClick((String) v.getTag());
                        }
                    }
                });
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mlinearLayout.getLayoutParams();
                // Each column is set to a quarter of the screen width, which fits four cells
                // across.
                layoutParams.width = Tools.getScreenWidth() / 4;
                mlinearLayout.setLayoutParams(layoutParams);

                ImageView mImageView = (ImageView) rowView.findViewById(imageViewId);
                mImageView.setImageResource(imageId);
                TextView mTextView = (TextView) rowView.findViewById(textViewId);
                mTextView.setText(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
