/*
 * Declares the accessors a home screen exposes for its widgets: title and description texts, task,
 * record and rule images, the dial with its submit image, reward, unit and draw-count texts, a
 * get-count button, a slide scroll view, a flipper, a task list and a notice layout. Code holding
 * a HomeView reaches these without depending on the concrete screen.
 */
package com.yd.task.simple.luck.module.home.view;

import android.support.v7.widget.RecyclerView;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.widget.slide.YdSlideScrollView;
import com.yd.task.simple.luck.weight.GradientTextView;

public interface HomeView {
    TextView titleBarTextView();
    TextView titleTextView();
    ImageView taskImageView();
    ImageView recordImageView();
    ImageView ruleImageView();
    TextView descTextView();
    ImageView dialImageView();
    LinearLayout luckDrawLinearLayout();
    GradientTextView rewardTextView();
    TextView drawCountTextView();
    Button drawGetCountButton();
    GradientTextView unitTextView();
    ImageView dialSubmitButton();
    LinearLayout backFrameLayout();
    YdSlideScrollView slideScrollView();
    AdapterViewFlipper adapterViewFlipper();
    RecyclerView taskRecyclerView();
    RelativeLayout noticeRelativeLayout();
}
