/*
 * Wraps a WebView and applies settings to it; enableAdaptive turns on the wide viewport, overview
 * mode and single-column layout so that pages fit the view's width.
 */
package me.evdanor.android.webkit;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewManager {
    private WebView webView;

    public WebViewManager(WebView webView) {
        this.webView = webView;
    }

    /**
     * 让网页按WebView的宽度自适应显示
     */
    public void enableAdaptive() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
}
