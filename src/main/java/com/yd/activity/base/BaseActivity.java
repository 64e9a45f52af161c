package com.yd.activity.base;

import android.graphics.Color;
import android.widget.TextView;

import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.widget.slide.YdSlideScrollView;

/**
 * A screen of the older modules: the newer base with their store's colour and a top bar that
 * fades in as the content scrolls.
 */
public abstract class BaseActivity extends com.yd.base.base.BaseActivity {

    @Override
    public int getTopBarColor() {
        return Color.parseColor(HDBaseDataStorage.getInstance().getMasterColor());
    }

    public void showProgressBar() {
        showProgressBar(false);
    }

    /**
     * Starts with a transparent top bar; it and the title fade in over the first 100 px scrolled.
     */
    public void initHeadBar(YdSlideScrollView scrollView, final TextView titleTv) {
        // If either view is missing, nothing happens, including the transparent header below.
        if (scrollView == null || titleTv == null) return;

        //初次进入title透明
        getTopicRootLinearLayout().setBackgroundColor(Color.parseColor("#00000000"));

        scrollView.setOnScrollListener(new YdSlideScrollView.OnScrollListener() {

            // These fields are evaluated once, when the listener is created, so a later change to
            // the master color is not picked up. Color.parseColor throws on an unparsable string.
            String colorRgb = HDBaseDataStorage.getInstance().getMasterColor();
            int color = Color.parseColor(colorRgb);
            // Splits out the RGB channels and drops alpha, e.g. "#3399FF" gives red 51, green 153,
            // blue 255.
            int red = (color & 0xff0000) >> 16;
            int green = (color & 0x00ff00) >> 8;
            int blue = (color & 0x0000ff);
            int maxHeight = 100;

            @Override
            public void onScroll(int scrollY) {

                // The title and background fade in over the first maxHeight pixels. At or above
                // the top they are fully transparent, and past maxHeight fully opaque.
                if (scrollY <= 0) {   //设置标题的背景颜色
                    getTopicRootLinearLayout().setBackgroundColor(Color.argb((int) 0, red, green, blue));
                    titleTv.setTextColor(Color.argb((int) 0, 0, 0, 0));
                } else if (scrollY > 0 && scrollY <= maxHeight) { //滑动距离不超过maxHeight时，背景和字体颜色透明度渐变
                    // For example, scrollY 50 gives scale 0.5 and alpha 127.5, which the int cast
                    // truncates to 127.
                    float scale = (float) scrollY / maxHeight;
                    float alpha = (255 * scale);
                    titleTv.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                    getTopicRootLinearLayout().setBackgroundColor(Color.argb((int) alpha, red, green, blue));
                } else {
                    getTopicRootLinearLayout().setBackgroundColor(Color.argb((int) 255, red, green, blue));
                    titleTv.setTextColor(Color.argb((int) 255, 0, 0, 0));
                }
            }

        });


    }
}
