/*
 * Fetches the rule HTML through LuckHttpDataStorage with a progress bar shown, then decodes
 * entities and loads the result into the view's web view.
 */
package com.yd.task.simple.luck.module.rule.presenter;

import com.yd.activity.base.Presenter;
import com.yd.task.simple.luck.helper.LuckHttpDataStorage;
import com.yd.task.sign_in.module.rule.view.RuleView;

public class RulePresenter extends Presenter<RuleView> {

    public void init() {
        requestRule();
    }

    private void requestRule() {
        showProgressBar(true);
        LuckHttpDataStorage.getInstance().requestRule(new LuckHttpDataStorage.OnHttpDataListener<String>() {
            @Override
            public void resort(String html) {
                // The response can arrive after the activity is gone; then the progress bar is
                // left alone and nothing is loaded.
                if (mActivity == null) {
                    return;
                }
                hideProgressBar();
                loadHtml(html);
            }

            @Override
            public void error(Exception e) {
                // On failure only the progress bar is hidden, so the web view stays empty.
                hideProgressBar();
            }
        });
    }

    private void loadHtml(String html) {
        getView().webView().getSettings().setJavaScriptEnabled(true);
        // Decodes entities, turns newlines into breaks and widens images, e.g. "&lt;p&gt;a\nb"
        // becomes "<p>a<br>b".
        html = html.replaceAll("&quot;", "\"")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&amp;", "&")
                .replaceAll("\\n", "<br>")
                .replaceAll("<img", "<img width=\"100%\"");
        getView().webView().loadDataWithBaseURL(null,
                html, "text/html", "utf-8", null);
    }
}
