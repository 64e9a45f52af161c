/*
 * Opens a URL in a full-screen web page under a styled toolbar with back and close icons. launch
 * packs the URL and a bar style into an intent, and onCreate reads them back. onCreate then loads
 * the page, tints and sizes the toolbar, and installs a download listener. Downloads of APK links
 * go through the system DownloadManager into the public Downloads folder. Any other download is
 * handed to an external browser.
 */
package com.yd.task.sign_in.module.web;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.yd.task.sign_in.R;
import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.sign_in.module.web.pojo.WebBarStylePoJo;
import com.yd.task.sign_in.weight.SignInWebView;

/**
 *此页面用于承载html页面信息
 */

public class WebActivity extends Activity {

    /**
     * Found in onCreate; its background colour and height come from the bar style.
     */
    Toolbar toolbar;

    /**
     * Intent extra key under which launch stores the bar style and onCreate reads it back.
     */
    private static final String STYLE = "G7XTMt?;Eh3PpY";


    private SignInWebView webView;
    private ImageView ivBack;
    private ImageView ivClose;
    private WebBarStylePoJo webBarStylePoJo;
    /**
     * The URL the activity was started with; the back icon uses it to tell the first page from
     * later ones.
     */
    private String url;


    /**
     * 外部调用入口。
     */
    public static void launch(Context context, String url, WebBarStylePoJo webBarStylePoJo) {
        // With no style given, the bar takes the master colour from SignInDataStorage and white
        // icons.
        if (webBarStylePoJo == null) {
            webBarStylePoJo = new WebBarStylePoJo();
            webBarStylePoJo.backgroundColor = SignInDataStorage.getInstance().getMasterColor();
            webBarStylePoJo.iconColor = "#FFFFFF";
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(STYLE, webBarStylePoJo);
        intent.putExtra("url", url);
        intent.setAction("android.intent.action.VIEW");
        // NEW_TASK lets callers start this from a non-activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, so the page starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_activity_web);
        // Null when the intent carries no style extra; the style block below checks for that.
        webBarStylePoJo = (WebBarStylePoJo) getIntent().getSerializableExtra(STYLE);
        webView = findViewById(R.id.webView);
        ivBack = findViewById(R.id.iv_back);
        ivClose = findViewById(R.id.iv_close);
        toolbar = findViewById(R.id.toolbar);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through web history unless there is none or the current page is the
                // starting URL, and in those cases the activity closes. Example: start at A and
                // follow a link to B; back on B goes to A, and back on A closes.
                if (webView.canGoBack()) {
                    if (webView.getUrl().equals(url)) {
                        onBackPressed();
                    } else {
                        webView.goBack();
                    }
                } else {
                    onBackPressed();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ignores web history and leaves the activity at once.
                onBackPressed();
            }
        });
        // Read after the listeners are set, which works because clicks only arrive after onCreate
        // returns.
        url = getIntent().getStringExtra("url");

        // With an empty URL nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        if (webBarStylePoJo != null) {
            if (!TextUtils.isEmpty(webBarStylePoJo.backgroundColor)) {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
                // style colours must be in a form like "#RRGGBB".
                toolbar.setBackgroundColor(Color.parseColor(webBarStylePoJo.backgroundColor));
            }
            if (!TextUtils.isEmpty(webBarStylePoJo.iconColor)) {
                // Both icons get the same tint, applied as a colour filter over their images.
                ivBack.setColorFilter(Color.parseColor(webBarStylePoJo.iconColor));
                ivClose.setColorFilter(Color.parseColor(webBarStylePoJo.iconColor));
            }
            // Layout param heights are in pixels, so barHeight is taken as pixels; zero or less
            // keeps the layout's own height.
            if (webBarStylePoJo.barHeight > 0) {
                toolbar.getLayoutParams().height = webBarStylePoJo.barHeight;
            }
        }
        // Every download the WebView starts goes to the listener below.
        bindDownloaderListener();
    }

    /**
     * 绑定下载监听
     */
    private void bindDownloaderListener() {
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            // Only the URL is checked, not the MIME type: "x.apk" and "x.apk?v=2" go to
            // DownloadManager, while "x.zip" opens in a browser.
            if (url.endsWith(".apk") || url.contains(".apk?")) {
                downloadBySystem(url, contentDisposition, mimetype);
            } else {
                downloadByBrowser(url);
            }

        }
    }

    /**
     * 使用系统下载
     */
    private void downloadBySystem(final String url, String contentDisposition,
                                  String mimetype) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 允许计费流量
        request.setAllowedOverMetered(true);
        // Keeps the file listed in the system Downloads app and lets it download over roaming,
        // mobile data or Wi-Fi.
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 设置下载文件保存的路径和文件名
        String fileName = URLUtil.guessFileName(url, contentDisposition,
                mimetype);
        // The file name is guessed from the URL, Content-Disposition and MIME type, and the file
        // is saved in the public Downloads directory.
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, fileName);

        final DownloadManager downloadManager = (DownloadManager) getSystemService(
                Context.DOWNLOAD_SERVICE);

        // 将下载请求加入下载队列，返回一个下载ID
        downloadManager.enqueue(request);

        // Posted through runOnUiThread, which runs it at once when already on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(WebActivity.this, "正在下载，请稍后...",
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 跳转至浏览器下载
     */
    private void downloadByBrowser(String url) {
        // Lets the system pick a browser for the URL; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
