/*
 * Gives the rule presenter the WebView it loads the rule HTML into.
 */
package com.yd.task.sign_in.module.rule.view;

import android.webkit.WebView;

public interface RuleView {
    WebView webView();
}
