/*
 * Opens a URL in a portrait web view under a toolbar with back and close icons, styled by a
 * WebBarStylePoJo passed in the intent. launch() builds that intent, filling in a default style,
 * and onCreate() reads the style and url back. Downloads started in the page go to the system
 * DownloadManager for APK links; other links go to an outside app.
 */
package com.yd.task.simple.luck.module.web;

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

import com.yd.task.simple.luck.R;
import com.yd.task.simple.luck.helper.LuckDataStorage;
import com.yd.task.simple.luck.module.web.pojo.WebBarStylePoJo;
import com.yd.task.simple.luck.weight.SignInWebView;

/**
 *  web
 * 
 */

public class WebActivity extends Activity {

    /**
     * Intent extra key for the style object; launch() and onCreate() must use the same key.
     */
    private static final String STYLE = "G7XTMt?;Eh3PpY";

    public static void launch(Context context, String url, WebBarStylePoJo webBarStylePoJo) {
        // With no style given, the toolbar takes the stored master colour and white icons.
        if (webBarStylePoJo == null) {
            webBarStylePoJo = new WebBarStylePoJo();
            webBarStylePoJo.backgroundColor = LuckDataStorage.getInstance().getMasterColor();
            webBarStylePoJo.iconColor = "#FFFFFF";
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(STYLE, webBarStylePoJo);
        intent.putExtra("url", url);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the caller pass a non-activity context such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    private WebBarStylePoJo webBarStylePoJo;

    private SignInWebView webView;

    private ImageView ivBack;
    private ImageView ivClose;
    Toolbar toolbar;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the window starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luck_activity_web);

        webBarStylePoJo = (WebBarStylePoJo) getIntent().getSerializableExtra(STYLE);

        webView = (SignInWebView) findViewById(R.id.webView);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        /**
         * 返回
         */
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the page now shown is the starting url, back leaves the screen even if the
                // history has entries. Otherwise it steps back one page.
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

        /**
         * 关闭
         */
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The click handlers read this field when clicked, so setting it after they are attached
        // still works.
        url = getIntent().getStringExtra("url");

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        if (webBarStylePoJo != null) {
            if (!TextUtils.isEmpty(webBarStylePoJo.backgroundColor)) {
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, e.g.
                // "red1".
                toolbar.setBackgroundColor(Color.parseColor(webBarStylePoJo.backgroundColor));
            }
            if (!TextUtils.isEmpty(webBarStylePoJo.iconColor)) {
                ivBack.setColorFilter(Color.parseColor(webBarStylePoJo.iconColor));
                ivClose.setColorFilter(Color.parseColor(webBarStylePoJo.iconColor));
            }
            if (webBarStylePoJo.barHeight > 0) {
                // Layout params height is in pixels; zero or less keeps the height from the
                // layout.
                toolbar.getLayoutParams().height = webBarStylePoJo.barHeight;
            }
        }

        bindDownloaderListener();

    }

    private void bindDownloaderListener() {
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Matches both "…/app.apk" and "…/app.apk?v=2". Any other link goes to an outside app.
            if (url.endsWith(".apk") || url.contains(".apk?")) {
                downloadBySystem(url, contentDisposition, mimetype);
            } else {
                downloadByBrowser(url);
            }
        }
    }

    /**
     * Queues the file with DownloadManager into the public Downloads folder, visible in
     * notifications and the downloads UI, over mobile or Wi-Fi.
     */
    private void downloadBySystem(final String url, String contentDisposition, String mimeType) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 允许在计费流量下下载
        request.setAllowedOverMetered(true);
        // 允许该记录在下载管理界面可见
        request.setVisibleInDownloadsUi(true);
        // 允许漫游时下载
        request.setAllowedOverRoaming(true);
        // 允许下载的网路类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);
        // 设置下载文件保存的路径和文件名
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // guessFileName builds the name from the URL, the Content-Disposition header and the MIME
        // type.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // 添加一个下载任务
        downloadManager.enqueue(request);
        // The toast is posted to the UI thread, so it shows whichever thread runs this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebActivity.this, "正在下载，请稍后...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hands the URL to any app that can browse it; startActivity throws ActivityNotFoundException
     * when none can.
     */
    private void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        startActivity(intent);
    }

}
