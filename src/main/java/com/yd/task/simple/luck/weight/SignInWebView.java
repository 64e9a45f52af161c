/*
 * WebView that shows a centered spinner while pages load and loads http, https, ftp and file links
 * itself. Both constructors run initWebView, which enables JavaScript and DOM storage and sets a
 * wide-viewport, zoomed-out layout. It also adds the spinner overlay as a child and installs the
 * chrome and view clients that show and hide the spinner. A link with any other scheme is opened
 * through an ACTION_VIEW intent, but only when some activity can handle it. Scroll changes are
 * passed to an optional callback.
 */
package com.yd.task.simple.luck.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class SignInWebView extends WebView {

    /**
     * Created in initWebView; setProgressbar only changes which bar the clients show and hide, and
     * the original bar stays inside layout.
     */
    private ProgressBar progressbar;
    public LinearLayout layout;
    /**
     * Optional listener; while it is null, scroll changes are not passed on.
     */
    private onScrollChangeCallback callback;

    public ProgressBar getProgressbar() {
        return progressbar;
    }

    public void setProgressbar(ProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    public SignInWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public SignInWebView(Context context) {
        super(context);
        initWebView(context);
    }

    /**
     * Public, so calling it again adds a second spinner layer and replaces both clients.
     */
    public void initWebView(Context context) {
        setLayerType(View.LAYER_TYPE_NONE, null);
        getSettings().setJavaScriptEnabled(true);//同js交互时用
        getSettings().setDomStorageEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setUseWideViewPort(true);//这个设置支持将页面正确的显示在屏幕上面,这个设置和setLoadWithOverviewMode对一起使用,会让页面正确的显示的手机的屏幕上面
        // setMixedContentMode exists from API 21; compatibility mode lets an https page load some
        // http content.
        if (Build.VERSION.SDK_INT >= 21) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 居中显示的加载进度条
        layout = new LinearLayout(context);
        // WebView extends AbsoluteLayout, so its child needs AbsoluteLayout params, here filling
        // the view from position 0,0.
        final AbsoluteLayout.LayoutParams llp = new AbsoluteLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                0, 0);
        layout.setLayoutParams(llp);
        layout.setGravity(Gravity.CENTER);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressbar.setLayoutParams(lp);
        layout.addView(progressbar);
        addView(layout);

        setWebChromeClient(new HsWebChromeClient());

        setWebViewClient(new HsWebViewClient());

    }

    class HsWebChromeClient extends WebChromeClient {

        /**
         * Any progress below 100 shows the spinner again, so it can appear and disappear several
         * times along with onPageStarted and onPageFinished.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 如果加载进度为100%
            if (newProgress == 100) {
                // 加载完毕进度条就消失
                progressbar.setVisibility(GONE);
            } else {
                // 开始加载
                if (progressbar.getVisibility() != VISIBLE) {
                    progressbar.setVisibility(VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class HsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String urlStr = request.getUrl().toString();
                if (!urlCanLoad(urlStr.toLowerCase())) {
                    startThirdPartyApp(request.getUrl());
                    return true;
                }
            }
            // Returning false lets this WebView load the URL itself.
            return false;
        }

        /**
         * The framework calls this String form on devices older than API 24, where the request
         * form does not exist.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String str) {
            //非可加载协议的链接交由系统或其他app处理
            if (!urlCanLoad(str.toLowerCase())) {
                startThirdPartyApp(Uri.parse(str));
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 显示进度条
            progressbar.setVisibility(VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 隐藏进度条
            progressbar.setVisibility(GONE);
        }
    }

    /**
     * 判断设备内是否安装app
     *
     * @param intent
     * @return true：安装，否则：未安装
     */
    private boolean isInstall(Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities in CATEGORY_DEFAULT, the ones an implicit
        // startActivity can reach.
        if (getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 返回当前URL是否可以在当前webview内加载(http、https、ftp、file协议)
     *
     * @param urlAdd
     * @return true：可以加载，false：不可以加载。
     */
    private boolean urlCanLoad(String urlAdd) {
        // This is a prefix test on the whole string, so schemes such as "javascript:" or "intent:"
        // return false and are sent to startThirdPartyApp.
        if (urlAdd.startsWith("http://") || urlAdd.startsWith("https://") || urlAdd.startsWith("ftp://") || urlAdd.startsWith("file://")) {
            return true;
        }
        return false;
    }

    /**
     * 打开三方程序(系统浏览器、或者其他app等)
     *
     * @param uri
     */
    private void startThirdPartyApp(final Uri uri) {
        // A null uri, a link no activity can handle, or a failed launch is dropped without notice,
        // and the page stays where it is because the caller has already returned true.
        if (uri != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//启动上下文不是activity时，必加
                //判断设备是否安装可打开此协议的app
                if (isInstall(intent)) {
                    getContext().startActivity(intent);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 设置滑动监听
     */
    public void setScrollChangeCallback(onScrollChangeCallback callback) {
        // Passing null stops forwarding.
        this.callback = callback;
    }


    /**
     * 滑动接口监听
     */
    public interface onScrollChangeCallback {

        void onScroll(int l, int t, int oldl, int oldt);

    }

    /**
     * Runs after super for every scroll change, user or programmatic, and passes the new offsets
     * first, then the old ones.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != callback) {
            callback.onScroll(l, t, oldl, oldt);
        }
    }


}
