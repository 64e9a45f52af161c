/*
 * Declares the views an idiom screen hands to whoever drives it: the text, image and button views
 * of an ad block, a container layout, heading and count labels, and a SlideScrollView.
 */
package com.yd.task.sign_in.module.idiom.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.task.simple.luck.weight.SlideScrollView;

public interface IdiomView {
    TextView adDescTextView();

    ImageView adIconImageView();

    TextView adTitleTextView();

    ImageView adImageView();

    Button adButton();

    RelativeLayout containerRelativeLayout();

    TextView totalNumberTextView();

    TextView headTextView();

    TextView titleTextView();

    SlideScrollView scrollView();

    TextView descTextView();
}
