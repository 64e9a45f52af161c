/*
 * Exposes the widgets of a mall item detail screen as accessors: the submit button, the currency,
 * name, rule, integral, description and balance texts, several images and a WebView.
 */
package com.yd.task.exchange.mall.view;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public interface MallDetailView {
    Button submitButton();

    TextView currencyTitleNameTextView();

    ImageView currencyImageView();

    TextView nameTextView();

    ImageView picImageView();

    ImageView descImageView();

    ImageView imgImageView();

    WebView webView();

    TextView ruleTextView();

    TextView nativeIntegralTextView();

    TextView integralTextView();

    TextView oldIntegralTextView();

    TextView descTextView();

    TextView balanceTextView();
}
