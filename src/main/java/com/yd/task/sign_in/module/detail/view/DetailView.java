/*
 * Declares the widgets a sign-in detail screen hands to the code that fills it: a floating panel,
 * a detail card, reward and rank views, rule and history links, a scroll container and an ad slot.
 * An implementer returns its inflated widgets, so callers can bind data without knowing the
 * layout.
 */
package com.yd.task.sign_in.module.detail.view;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.task.sign_in.weight.DiffuseView;
import com.yd.task.simple.luck.weight.SlideScrollView;

public interface DetailView {

    RelativeLayout panelRelativeLayout();
    TextView panelGoTextView();
    TextView panelTimeTextView();
    /**
     * This slot returns the module's DiffuseView rather than a plain ImageView, so an implementer
     * must inflate that widget here.
     */
    DiffuseView panelImageView();

    RelativeLayout detailRelativeLayout();
    ImageView detailImageView();
    TextView detailRewardTextView();
    TextView detailGoTextView();

    TextView titleMain();

    TextView rewardNumberTextView();
    TextView rewardUnitTextView();
    TextView rewardGoldTextView();
    RecyclerView rankRecyclerView();
    Button receiveButton();

    TextView withdrawDescTextView();
    TextView titleTextView();
    TextView descTextView();
    TextView rewardDescTextView();

    TextView moreRuleTextView();
    TextView moreHistoryTextView();
    TextView rankMoreTextView();

    SlideScrollView slideScrollView();

    RelativeLayout rankRelativeLayout();
    RelativeLayout adRelativeLayout();
}
