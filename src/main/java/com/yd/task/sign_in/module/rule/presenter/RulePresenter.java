/*
 * Fetches the rule page as an HTML string from SignInHttpDataStorage, showing a progress bar while
 * waiting. It then turns escaped text back into markup and loads it into the view's WebView.
 */
package com.yd.task.sign_in.module.rule.presenter;

import com.yd.activity.base.Presenter;
import com.yd.task.sign_in.helper.SignInHttpDataStorage;
import com.yd.task.sign_in.module.rule.view.RuleView;

public class RulePresenter extends Presenter<RuleView> {
    public void init() {
        requestRule();
    }

    private void requestRule() {
        // Both callbacks hide the bar, so it is shown once per request; on error nothing is
        // loaded.
        mActivity.showProgressBar(true);
        SignInHttpDataStorage.getInstance().requestRule(new SignInHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String html) {
                mActivity.hideProgressBar();
                loadHtml(html);
            }

            @Override
            public void error(Exception e) {
                mActivity.hideProgressBar();
            }
        });
    }

    private void loadHtml(String html) {
        getView().webView().getSettings().setJavaScriptEnabled(true);
        // Entity-escaped text becomes markup, newlines become <br>, and every image is stretched
        // to full width. &amp; is replaced last, so "&amp;lt;" ends as "&lt;", not "<".
        html = html.replaceAll("&quot;", "\"").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&").replaceAll("\\n", "<br>").replaceAll("<img", "<img width=\"100%\"");
        // With a null base URL, relative links in the HTML have no base page to resolve against.
        getView().webView().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
