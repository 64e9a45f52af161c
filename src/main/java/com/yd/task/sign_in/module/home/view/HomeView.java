/*
 * Declares the widgets a home screen view hands to its presenter: image buttons, a list of wave
 * views, text fields for descriptions, counts, times and rank, action buttons, two recycler lists
 * with their wrapping layouts, and an ad container. Each method only returns a widget, and the
 * implementer decides how it is looked up.
 */
package com.yd.task.sign_in.module.home.view;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.task.simple.luck.weight.GradientTextView;
import com.yd.task.sign_in.weight.WaveViewByBezier;

import java.util.List;

public interface HomeView {

    ImageView ruleImageView();

    ImageView recordImageView();

    ImageView pondImageView();

    LinearLayout backFrameLayout();

    /**
     * Returns several wave views at once, so a caller can drive them as a group rather than one by
     * one.
     */
    List<WaveViewByBezier> waveViews();

    LinearLayout bottomLinearLayout();

    TextView descTextView();

    GradientTextView numberTextView();

    TextView openingTimeTextView();

    Button orderButton();

    Button submitButton();

    RecyclerView prizeRecyclerView();

    Button historyButton();

    LinearLayout prizeLinearLayout();

    Button taskButton();

    RecyclerView taskRecyclerView();

    LinearLayout taskLinearLayout();

    GradientTextView rewardTextView();

    GradientTextView unitTextView();

    TextView orderTextView();

    RelativeLayout adRelativeLayout();

    TextView titleTextView();

    TextView rankTextView();
}
