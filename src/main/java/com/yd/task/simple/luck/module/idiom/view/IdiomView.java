/*
 * Declares the views that an idiom screen exposes to its logic: a slide scroll view, title,
 * description, header and total-count text, ad image, icon, title, description and button, and a
 * container layout.
 */
package com.yd.task.simple.luck.module.idiom.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.task.simple.luck.weight.SlideScrollView;

public interface IdiomView {
    SlideScrollView scrollView();
    TextView titleTextView();
    TextView descTextView();
    TextView headTextView();
    TextView totalNumberTextView();
    ImageView adImageView();
    Button adButton();
    TextView adTitleTextView();
    ImageView adIconImageView();
    TextView adDescTextView();
    RelativeLayout containerRelativeLayout();
}
