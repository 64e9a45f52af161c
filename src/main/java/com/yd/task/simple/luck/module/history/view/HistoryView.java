/*
 * Declares accessors for money, total, current and today gold labels, a conversion label, a
 * withdrawal button, a detail description and a detail list, so code can fill these widgets
 * without knowing the screen behind them.
 */
package com.yd.task.simple.luck.module.history.view;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

public interface HistoryView {

    TextView moneyTextView();

    TextView totalGoldTextView();

    TextView currentGoldTextView();

    TextView todayGoldTextView();

    TextView conversionTextView();

    Button withdrawalButton();

    TextView detailDescTextView();

    RecyclerView detailRecyclerView();


}
