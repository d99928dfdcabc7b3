/*
 * Home screen of the exhibition. Its buttons open fixed web pages in WebActivity, the service
 * phone and company list screens, or a dialog for choosing how to sign up. A choice starts
 * SignUpActivity for a result. A successful sign-up passes RESULT_OK back to this screen's caller
 * and closes this screen. Each resume shows or hides the sign-up button depending on whether a
 * user is signed in.
 */
package com.lanroria.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.enums.SignUpTarget;
import com.lanroria.enums.SignUpWay;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

@InjectContentView(R.layout.activity_lanroria)
@InjectParentMember
public class LANRORIAActivity extends MyFragmentActivity {
    /**
     * Request code that links the SignUpActivity result back to onActivityResult.
     */
    private static final int REQUEST_CODE_SIGN_UP = 1212;
    @InjectView(R.id.button_pt_signUp)
    private View button_pt_signUp;
    @InjectView(R.id.button_lanroria_intro)
    private View aboutButton;
    @InjectView(R.id.button_lanroria_hotel)
    private View hotelButton;
    @InjectView(R.id.button_lanroria_traffic)
    private View trafficButton;
    @InjectView(R.id.button_lanroria_servicePhone)
    private View servicePhoneButton;
    @InjectView(R.id.button_lanroria_companyList)
    private View companyListButton;

    /**
     * Page that the intro button opens through WebActivity.
     */
    private String exhibitionIntroUrl = "https://mp.weixin.qq.com/s/bmyHSNIZgyfpFAh_VcxiYA";

    @Override
    public void onInitListener(Bundle savedInstanceState) {
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity gets its title and page address under KEY_TITLE and KEY_URL; the
                // hotel and traffic buttons use the same keys.
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", "展会介绍");
                bundle.putString("KEY_URL", exhibitionIntroUrl);
                startActivity(WebActivity.class, bundle);
            }
        });

        hotelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", "酒店住宿");
                bundle.putString("KEY_URL", "https://www.bangjike.com/expos/1000092");
                startActivity(WebActivity.class, bundle);
            }
        });

        trafficButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", "场馆交通");
                bundle.putString("KEY_URL", "http://www.expo-site.example/showInfo.aspx?infoId=98&listId=95");
                startActivity(WebActivity.class, bundle);
            }
        });

        servicePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ServicePhoneActivity.class);
            }
        });

        companyListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CompanyListActivity.class);
            }
        });

        // onResume sets this button's visibility, so it can only be tapped while no user is signed
        // in.
        button_pt_signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LANRORIAActivity.this);
                builder.setTitle("请选择注册方式");
                // The tapped item's index picks the sign-up way: index 0 is mobile and any other
                // index is email.
                builder.setItems(new String[]{"手机注册", "邮箱注册",}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        // The target is always APP and only the way changes; both enums are passed
                        // by name as strings.
                        bundle.putString("PARAM_REQUIRED_STRING_ENUM_SIGN_TARGET", SignUpTarget.APP.name());
                        bundle.putString("PARAM_OPTIONAL_STRING_ENUM_SIGN_WAY", which == 0 ? SignUpWay.MOBILE.name() : SignUpWay.EMAIL.name());
                        startActivityForResult(SignUpActivity.class, REQUEST_CODE_SIGN_UP, bundle);
                    }
                });
                // Cancel has no listener, so it only closes the dialog.
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        });
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled sign-up leaves this
        // screen open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SIGN_UP) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked again on every resume, so the button hides once a sign-in finishes in
        // another screen.
        button_pt_signUp.setVisibility(isAlreadySignIn() ? View.GONE : View.VISIBLE);
    }
}
