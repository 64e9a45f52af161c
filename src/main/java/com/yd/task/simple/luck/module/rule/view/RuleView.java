/*
 * Gives a presenter the web view that shows the rules.
 */
package com.yd.task.simple.luck.module.rule.view;

import android.webkit.WebView;

public interface RuleView {
    WebView webView();
}
