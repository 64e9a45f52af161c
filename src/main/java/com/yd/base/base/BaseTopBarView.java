/*
 * Static builders that create a back button or a title text, add it to the given top-bar slot and
 * return it for further setup.
 */
package com.yd.base.base;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills the slots of the top bar.
 */
public class BaseTopBarView {

    public static ImageView backImageView(final Activity activity, ViewGroup parent) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.yd_base_back_normal);
        // 12dp converted to pixels, such as 36 at density 3, pads every side and enlarges the tap
        // area.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the screen's own back handling applies.
                activity.onBackPressed();
            }
        });
        // Fills the slot's height, with a width that fits the icon.
        parent.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    public static TextView contentTextView(Activity activity, String content, ViewGroup parent) {
        TextView textView = new TextView(activity);
        textView.setText(content);
        // Sized in sp, so it scales with the user's font setting; the text is kept to one line.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setTextColor(activity.getResources().getColor(R.color.yd_base_title_text));
        textView.setSingleLine(true);
        parent.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
