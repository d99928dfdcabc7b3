/*
 * Signs a user in with account and password, and links to sign-up, password retrieval and a
 * privacy policy page. The sign-in click checks the input and the network, sends a LoginRequest,
 * and on success stores the returned User with the typed credentials through UserManager and
 * HistoryManager. It then returns RESULT_OK to its caller. onInitData fills the fields from the
 * current user and the account history. A static field exposes the live instance until it is
 * destroyed.
 */
package com.lanroria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.User;
import com.lanroria.enums.SignUpTarget;
import com.lanroria.enums.SignUpWay;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.LoginRequest;
import com.lanroria.utils.HistoryManager;
import com.lanroria.utils.InputCheckUtils;

import java.util.List;
import java.util.Locale;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.labeltext.LabelAutoCompleteTextView;
import me.evdanor.android.labeltext.LabelEditText;

/**
 * 登录页面
 */
@InjectContentView(R.layout.activity_login)
@InjectParentMember
public class LoginActivity extends MyFragmentActivity {
    /**
     * Request code used for the sign-up screen and checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_SIGN_UP = 1212;

    @InjectView(R.id.login_autoCompleteEdit_account)
    private LabelAutoCompleteTextView accountAutoCompleteTextView;
    @InjectView(R.id.edit_login_password)
    private LabelEditText passwordEditText;
    @InjectView(R.id.text_login_retrievePassword)
    private View retrievePasswordButton;
    @InjectView(R.id.button_login_signIn)
    private Button signInButton;
    @InjectView(R.id.button_login_signup)
    private Button signUpButton;
    @InjectView(R.id.tv_service)
    private TextView tvService;


    @Override
    public void onInitListener(Bundle savedInstanceState) {
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first one that fails stops the click before any
                // request is sent.
                if (!InputCheckUtils.checkAccount(getBaseContext(), accountAutoCompleteTextView))
                    return;
                if (!InputCheckUtils.checkPassword(getBaseContext(), passwordEditText))
                    return;
                if (!isNetworkAvailable(true))
                    return;

                // Both values are trimmed, so " 138 " is sent as "138".
                accessNetwork(new LoginRequest(getBaseContext(), accountAutoCompleteTextView.getEditableText().toString().trim(), passwordEditText.getEditableText().toString().trim()),
                        User.class, new AccessNetworkListener<User>() {
                            @Override
                            public void onStart() {
                                showProgressDialog(R.string.loginingLater);
                            }

                            @Override
                            public void onSuccess(User content, boolean fromCache, boolean later) {
                                closeProgressDialog();

                                // The User from the server gets the trimmed account and password
                                // from the fields, so the stored user can fill this form again
                                // next time.
                                content.setAccount(accountAutoCompleteTextView.getEditableText().toString().trim());
                                content.setPassword(passwordEditText.getEditableText().toString().trim());
                                content.setAlreadySignIn(true);	//设置已经登录的状态
                                // The user must be stored before the screen finishes, so the
                                // caller sees it once it gets the result.
                                UserManager.getInstance(getBaseContext()).setUser(content);
                                HistoryManager.addAccount(getBaseContext(), content.getAccount());


                                // Set before either branch below, so the caller gets RESULT_OK
                                // even when GatherCardActivity is started.
                                setResult(Activity.RESULT_OK);


                                // A userType of 1 opens GatherCardActivity first; any other value
                                // just closes this screen.
                                if(content.getUserType()==1){
                                    startActivity(GatherCardActivity.class);
                                    finish();
                                }else{
                                    finish();
                                }



                            }

                            @Override
                            public void onFailure(Failure failure, boolean later) {
                                // The dialog is closed after the toast, so a failed login leaves
                                // the form open for another try.
                                toastS(failure.getMessage());
                                closeProgressDialog();
                            }
                        });
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                arguments.putString("PARAM_REQUIRED_STRING_ENUM_SIGN_TARGET", SignUpTarget.APP.name());	//设置目标是App
                arguments.putString("PARAM_OPTIONAL_STRING_ENUM_SIGN_WAY", SignUpWay.MOBILE.name());		//设置注册方式是手机号
                // Started for a result, so a successful sign-up also closes this screen through
                // onActivityResult.
                startActivityForResult(SignUpActivity.class, REQUEST_CODE_SIGN_UP, arguments);
            }
        });

        //忘记密码点击
        retrievePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                arguments.putString("PARAM_REQUIRED_STRING_ENUM_SIGN_WAY", SignUpWay.MOBILE.name());		//设置找回方式是手机号
                startActivity(RetrievePasswordActivity.class,arguments);
            }
        });

        //账户改变，清空密码框
        accountAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of the account clears the password. In onInitData the account is set
                // before the password, so the stored password is still there afterwards.
                passwordEditText.setText(null);
            }
        });

        // setFlags replaces all paint flags with just the underline flag rather than adding it.
        tvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chinese locales get the Chinese policy page and title; all others get the
                // English ones.
                if (isZh(getApplication())){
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
        });
    }

    /**
     * Holds the screen that is currently alive so other code can reach it; it is set in onInitData
     * and cleared in onDestroy.
     */
    public static LoginActivity loginActivity;
    @Override
    public void onInitData(Bundle savedInstanceState) {
        loginActivity = this;
         // Fills the fields only on a fresh start; after a restore, the fields keep their saved
         // text.
         if(savedInstanceState == null){
             if (getCurrentUser() != null) {
                 accountAutoCompleteTextView.setText(getCurrentUser().getAccount());
                 passwordEditText.setText(getCurrentUser().getPassword());
             }
         }


        List<String> list = HistoryManager.getAccounts(getBaseContext());
        // Account suggestions are attached only when the history holds at least one account.
        if (list != null && list.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(),
                    android.R.layout.simple_spinner_item, list);
            accountAutoCompleteTextView.setAdapter(adapter);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled sign-up leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SIGN_UP:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the field still points here, so a newer instance's reference stays in
        // place.
        if (loginActivity == this) loginActivity = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

            finish();


    }


    /**
     * Judges by the language code of the current configuration's locale.
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // "zh" gives true, and "en" gives false.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }
}
