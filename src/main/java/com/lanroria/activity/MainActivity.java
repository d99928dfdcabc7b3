/*
 * Shows a launch screen with a cached image and refreshes that image from the network. Then,
 * depending on ShareUtils.isFirst, it either opens IndexActivity after two seconds or first asks
 * for consent to a privacy policy. onInitData displays the image whose URL was stored under
 * FLASH_URL, then requests the ad list. When the first ad's image URL differs, it stores the new
 * URL and downloads the image, so the change shows on a later launch. The consent dialog records
 * agreement through ShareUtils and moves on, and refusing closes the app screen.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Ad;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.MyJsonResponseHandler;
import com.lanroria.net.request.AdListRequest;
import com.lanroria.utils.OptionsType;
import com.lanroria.utils.ShareUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.app.FullScreen;
import me.evdanor.android.inject.app.NoTitle;
import me.evdanor.android.net.http.HappyHttpClient;
import me.evdanor.android.preference.PreferencesUtils;
import me.evdanor.android.util.AndroidLogger;

/**
 * 开屏界面
 */
@InjectContentView(R.layout.activity_main)
@InjectParentMember
@FullScreen
@NoTitle
public class MainActivity extends MyFragmentActivity {
    @InjectView(R.id.image_main_image)
    private ImageView imageView;

    /**
     * Preference key that keeps the launch image URL between launches.
     */
    private static final String FLASH_URL = "FLASH_URL";
    //隐私提示框
    private AlertDialog.Builder mUnPermissionDialog;
    @Override
    public void onInitListener(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private boolean isFirst=true;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // 第一步：设置背景（如果有缓存，则先显示缓存，然后更新）
        if (PreferencesUtils.getString(getBaseContext(), FLASH_URL) != null) {
            // Shows the cached image right away, before the network reply arrives.
            ImageLoader.getInstance(getBaseContext()).display(PreferencesUtils.getString(getBaseContext(), FLASH_URL), imageView, OptionsType.FLASH);
        }

        // 第二步：从网络获取最新的数据
        HappyHttpClient.getInstance(getBaseContext()).execute(AdListRequest.buildByFlash(getBaseContext()), new MyJsonResponseHandler(getBaseContext(), new TypeToken<List<Ad>>(){}.getType(), new AccessNetworkListener<List<Ad>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Ad> content, boolean fromCache, boolean later) {
                // Assumes a non-null list; an empty one passes the check below and changes
                // nothing.
                AndroidLogger.d("cyd", content.size() + "/");
                if(content.size() >0){
                    String oldUrl = PreferencesUtils.getString(getBaseContext(), FLASH_URL);
                    // Only the first ad counts; any others are ignored.
                    String newUrl = content.get(0).getImageUrl();
                    // Saves and downloads only when the URL is new or none was stored, so an
                    // unchanged image isn't fetched again.
                    if(oldUrl == null || !oldUrl.equals(newUrl)){
                        PreferencesUtils.putString(getBaseContext(), FLASH_URL, newUrl);
                        ImageLoader.getInstance(getBaseContext()).download(newUrl, null);
                    }
                }
            }
            // On failure the cached image stays as it is.
            @Override
            public void onFailure(Failure failure, boolean later) {
                // 什么也不必做
            }
        }));

        Log.e("info","---->>>isFisrt:" + ShareUtils.isFirst(this));
        // 第三步：等待两秒后进入主界面
        if(ShareUtils.isFirst(this)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MainActivity.this.startActivity(IndexActivity.class);
                    MainActivity.this.finish();
                }
            }, 2000);
        } else {

            // Otherwise the user must answer the dialog before anything else happens.
            tipsValidation();

        }
    }

    //显示隐私政策提示框
    private void tipsValidation(){
        mUnPermissionDialog = new AlertDialog.Builder(MainActivity.this);
        final View mUnPermissionView = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_tips_safety,null,false);
        mUnPermissionDialog.setView(mUnPermissionView);
        final AlertDialog dialog = mUnPermissionDialog.create();
        // Turns part of the dialog text into a link that opens the privacy policy.
        TextClick((TextView) mUnPermissionView.findViewById(R.id.tv_content),getString(R.string.text_content));
        TextView tvAgree = mUnPermissionView.findViewById(R.id.tv_tips_agree);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records agreement with true; isFirst reporting true is what skips this dialog on
                // later launches.
                ShareUtils.setFirst(MainActivity.this,true);
                // Opens IndexActivity after 500 ms, while the dialog is dismissed right away.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MainActivity.this.startActivity(IndexActivity.class);
                        MainActivity.this.finish();
                    }
                }, 500);
                dialog.dismiss();
            }
        });
        TextView tvNoAgree = mUnPermissionView.findViewById(R.id.tv_tips_no_agree);
        tvNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing closes this screen without recording anything, so the dialog appears
                // again next launch.
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * 点击文字设置
     */
    private void TextClick(TextView tv, String tip){
        // Only characters at indices 6 to 11 of the text become clickable; setSpan throws if the
        // text is shorter than 12 characters.
        SpannableString span=new SpannableString(tip);

        //设置点击效果
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Picks the Chinese or English policy page with the same locale test as
                // LoginActivity.
                if (LoginActivity.isZh(getApplication())){
                    Bundle arguments = new Bundle();
                    arguments.putString("KEY_TITLE", "隐私政策");
                    arguments.putString("KEY_URL","http://portal.example/h5-contact/instrumentAgreement.html");
                    startActivity(WebActivity.class, arguments);
                }else {
                    Bundle arguments = new Bundle();
                    arguments.putString("KEY_TITLE", "Privacy Policy");
                    arguments.putString("KEY_URL", "http://portal.example/h5-contact/instrumentAgreementEn.html");
                    startActivity(WebActivity.class, arguments);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉默认的下划线
                ds.setUnderlineText(false);
            }
        },6,12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //将ClickableSpan里面的点击效果设置到点击文本上，这一步是必须的，如果不设置点击无效
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        // The spans are copied into an immutable SpannedString before the text view receives it.
        tv.setText(new SpannedString(span));
    }

}
