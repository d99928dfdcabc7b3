/*
 * Ties a HintView to a WebView's page loads, showing the loading state when a page starts and
 * hiding it when the page finishes or fails. setHintView installs a new WebViewClient, replacing
 * any client set earlier; a null hintView leaves the current client in place.
 */
package com.lanroria.utils;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanroria.widget.HintView;

/**
 * WebView加载提示管理
 */
public class WebViewHintManager {
    private WebView webView;

    public WebViewHintManager(WebView webView) {
        this.webView = webView;
    }

    public void setHintView(final HintView hintView) {
        if(hintView == null){
            return;
        }

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                hintView.loading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hintView.hidden();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On an error the hint is only hidden; no error state is shown to the user.
                hintView.hidden();
            }
        });
    }
}
