package com.yd.common.pojo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the ad SDK's native ad (an ad service no registry serves): render() shows its
 * title as a plain placeholder in the bound view group.
 */
public class YdNativePojo {

    public String title, desc, iconUrl, imgUrl, btnText;

    private ViewGroup viewGroup;

    public void bindViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void bindClickViews(List<View> views) {
    }

    public void render() {
        if (viewGroup != null) {
            TextView textView = new TextView(viewGroup.getContext());
            textView.setText(title);
            viewGroup.addView(textView);
        }
    }
}
