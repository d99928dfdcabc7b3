/*
 * Shows an activity page in a web view. onInitData reads the type and ID from the launching
 * intent. Each resume then either closes the screen, when both values are empty, or builds the
 * full request URL from them and loads it.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.net.request.ActiveContentRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.webkit.WebViewManager;
import me.evdanor.java.lang.StringUtils;

/**
 * 活动
 *
 */
@InjectContentView(R.layout.activity_active)
@InjectParentMember
public class ActiveActivity extends MyFragmentActivity {

    @InjectView(R.id.web_meeting_content)
    private WebView contentWebView;

    //展会id
    private String ashID = "";

    /**
     * Filled from the launching intent extras together with ashID; both values go into
     * ActiveContentRequest to build the page URL.
     */
    private String ashType = "";

    @Override
    public void onInitListener(Bundle savedInstanceState) {

    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen closes only when both values are empty; if either one is set, the page is
        // still loaded.
        if (StringUtils.isEmpty(ashID) && StringUtils.isEmpty(ashType)){
            becauseExceptionFinishActivity();
            return;
        }
        // This runs on every resume, so coming back to this screen loads the page again.
        load();

    }


    /**
     * 获取数据
     */
    private void getData() {
        Intent intent = getIntent();
        ashType = intent.getStringExtra("ashType");
        ashID = intent.getStringExtra("ashID");
    }

    /**
     * 加载
     */
    private void load() {
        // Adaptive settings are applied before loadUrl, so the first load of the page already uses
        // them.
        new WebViewManager(contentWebView).enableAdaptive();
        String url = RequestParser.parseCompleteUrl(getBaseContext(), new ActiveContentRequest(getBaseContext(), ashType, ashID));
        contentWebView.loadUrl(url);
        System.out.println(url);
    }
}
