/*
 * Shows the new-user sign-up page inside a WebView with zoom, JavaScript and wide viewport
 * enabled. Network images are blocked until a page finishes loading, so the page text can appear
 * first. When any navigation URL contains "hzUserId", the activity opens IndexActivity and
 * finishes itself. The sign-up target and way arrive as intent extras that the inject annotations
 * convert into enum fields.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.enums.SignUpTarget;
import com.lanroria.enums.SignUpWay;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtraEnum;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

@InjectContentView(R.layout.activity_fragment1)
@InjectParentMember
public class SignUpActivity extends MyFragmentActivity {
    /**
     * Extra keys whose string values are converted by the inject annotations into the enum fields
     * below; the second extra is optional, so signUpWay can remain null.
     */
    public static final String PARAM_REQUIRED_STRING_ENUM_SIGN_TARGET = "PARAM_REQUIRED_STRING_ENUM_SIGN_TARGET";
    public static final String PARAM_OPTIONAL_STRING_ENUM_SIGN_WAY = "PARAM_OPTIONAL_STRING_ENUM_SIGN_WAY";
    @InjectExtraEnum(PARAM_REQUIRED_STRING_ENUM_SIGN_TARGET)
    private SignUpTarget signUpTarget = null;
    @InjectExtraEnum(PARAM_OPTIONAL_STRING_ENUM_SIGN_WAY)
    private SignUpWay signUpWay = null;

    @InjectView(R.id.text_pageTitle)
    private TextView text_pageTitle;
    @InjectView(R.id.web_sign_up)
    private WebView webSignUp;

    private String urlWeb;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        text_pageTitle.setText("新用户注册");
        webSignUp.getSettings().setBuiltInZoomControls(true);
        webSignUp.getSettings().setJavaScriptEnabled(true);
        webSignUp.getSettings().setPluginState(WebSettings.PluginState.ON);
        webSignUp.getSettings().setSupportZoom(true);
        webSignUp.getSettings().setUseWideViewPort(true);
        webSignUp.getSettings().setLoadWithOverviewMode(true);
        webSignUp.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images are blocked while the first page loads. onPageFinished lifts the block, and
        // nothing sets it again afterwards.
        webSignUp.getSettings().setBlockNetworkImage(true);
        webSignUp.setWebChromeClient(new WebChromeClient());
        webSignUp.setWebViewClient(new WebViewClient() {
                                       @Override
                                       public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                           Log.e("TAG", "shouldOverrideUrlLoading");
                                           Log.e("TAG", "url=========================>" + url);
                                           // A URL containing this substring is taken as sign-up
                                           // completion. IndexActivity is started and this screen
                                           // finishes. The call still falls through to super,
                                           // whose default of false lets the WebView continue
                                           // loading the URL itself.
                                           if (url.contains("hzUserId")) {
                                               Intent intent = new Intent(SignUpActivity.this, IndexActivity.class);
                                               startActivity(intent);
                                               finish();
                                           }
                                           return super.shouldOverrideUrlLoading(view, url);
                                       }

                                       @Override
                                       public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                           super.onPageStarted(view, url, favicon);
                                       }

                                       @Override
                                       public void onPageFinished(WebView view, String url) {
                                           // Runs after every finished page, but only the first
                                           // call has an effect, since the block is never
                                           // restored.
                                           webSignUp.getSettings().setBlockNetworkImage(false);
                                           super.onPageFinished(view, url);
                                       }
                                   }

        );
        // Kept in a field, and loaded once when data is initialised.
        urlWeb = "https://test.signup-portal.example/AppReg/Reg.aspx";
        webSignUp.loadUrl(urlWeb);

    }

    @Override
    protected void onInitListener(Bundle savedInstanceState) {

    }

}
