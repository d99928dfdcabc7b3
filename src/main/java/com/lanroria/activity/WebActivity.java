/*
 * Shows a web page in a WebView, using a title and URL passed as Intent extras, and finishes at
 * once if they are missing. The WebView is configured, then loads the URL. MyWebViewClient keeps
 * every followed link inside the same WebView and switches the hint view between loading and
 * hidden as pages start and finish. Network images are blocked during loading and unblocked when a
 * page finishes, so text appears first. openBrowser is a static helper that instead hands a URL to
 * an external app through a chooser.
 */
package com.lanroria.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.java.lang.StringUtils;

/**
 * 网页
 */
@InjectContentView(R.layout.activity_web)
@InjectParentMember
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends MyFragmentActivity {
    /**
     * Extra keys that callers must set on the starting Intent; they feed the injected title and
     * url fields.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_URL = "KEY_URL";
    private static final String ENCODING = "UTF-8"; // 编码

    @InjectView(R.id.web_web_content)
    private WebView contentWebView; // 网页内容View

    @InjectExtra(KEY_TITLE)
    private String title = null; // 标题

    @InjectExtra(KEY_URL)
    private String url = null; // 地址

    @Override
    public void onInitListener(Bundle savedInstanceState) {

    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Without a usable title and URL, the activity finishes and returns before any WebView
        // setup or loading.
        if (StringUtils.isEmpty(title, url)) {
            becauseExceptionFinishActivity();
            return;
        }
        // WebView加载web资源
        setTitle(title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, HTTP resources are never loaded into an HTTPS page.
            contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);  // 不加载混合内容
        }
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may not read other files or other origins; these
            // settings exist only from API 16.
            contentWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            contentWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // Every load goes to the network, bypassing the WebView cache.
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contentWebView.setFocusable(true);
        contentWebView.setFocusableInTouchMode(true);
        contentWebView.getSettings().setTextZoom(100); // 文本的缩放倍数。默认值 100
        contentWebView.getSettings().setSupportMultipleWindows(true);// 支持多窗口
        contentWebView.getSettings().setPluginState(WebSettings.PluginState.ON);// 启用或禁止WebView中Flash插件
        contentWebView.getSettings().setSupportZoom(true); // 支持缩放
        contentWebView.getSettings().setDomStorageEnabled(true);// 开启本地DOM存储
        contentWebView.getSettings().setUseWideViewPort(true);// 将图片调整到适合webView的大小
        contentWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        contentWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images stay blocked until onPageFinished re-enables them, so the page text renders
        // before images are fetched.
        contentWebView.getSettings().setBlockNetworkImage(true);
        contentWebView.setWebChromeClient(new WebChromeClient());
        contentWebView.setWebViewClient(new MyWebViewClient());
        contentWebView.loadUrl(url);
        System.out.println(url);
    }

    /**
     * 打开浏览器
     *
     * @param url
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Only starts the chooser when some app can handle the URL, because starting an Intent
        // that nothing handles would throw.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearCache(true) also deletes the WebView's disk cache files when the screen is
        // destroyed.
        contentWebView.clearCache(true);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps navigation inside this WebView
            // instead of opening another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The block is lifted for every finished page, so a later page again loads images as
            // soon as it finishes.
            contentWebView.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(view, url);
            getHintView().hidden();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            getHintView().loading();
        }
    }
}
