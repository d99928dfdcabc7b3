/*
 * Finishes sign-up: it takes the params built on the first page, adds the optional contact fields
 * typed here, and sends the registration request. On success the returned user gets the account
 * and password used to register, is marked as signed in and is saved through UserManager; the
 * hosting activity then reports RESULT_OK, opens BadgesActivity and finishes. On failure the
 * message is shown and the progress dialog is closed, leaving the form open for another try.
 */
package com.lanroria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.BadgesActivity;
import com.lanroria.domain.User;
import com.lanroria.enums.SignUpWay;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.SignUpRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtraJson;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

@InjectContentView(R.layout.fragment_sign_up_new_2)
@InjectParentMember
public class SignUpNew2Fragment extends MyFragment {
    /**
     * Argument key shared with SignUpNew1MobileFragment, which stores the params JSON under it.
     */
    public static final String PARAM_REQUIRED_STRING_JSON_SIGN_UP_REQUEST_PARAMS = "PARAM_REQUIRED_STRING_JSON_SIGN_UP_REQUEST_PARAMS";
    /**
     * Filled from that JSON argument by the injection annotation; it carries the values checked on
     * the first page, including way, mobile number, email and password, which onSuccess reads
     * back.
     */
    @InjectExtraJson(PARAM_REQUIRED_STRING_JSON_SIGN_UP_REQUEST_PARAMS)
    private SignUpRequest.Params signUpRequestParams = null;
    @InjectView(R.id.edit_signUpNew2_department)
    private EditText departmentEditText;
    @InjectView(R.id.edit_signUpNew2_phone)
    private EditText phoneEditText;
    @InjectView(R.id.edit_signUpNew2_fax)
    private EditText faxEditText;
    @InjectView(R.id.edit_signUpNew2_post)
    private EditText postEditText;
    @InjectView(R.id.edit_signUpNew2_bbsName)
    private EditText bbsNameEditText;
    @InjectView(R.id.edit_signUpNew2_qq)
    private EditText qqEditText;
    @InjectView(R.id.edit_signUpNew1Email_address)
    private EditText edit_signUpNew1Email_address;
    @InjectView(R.id.button_signUpNew2_nextStep)
    private View nextStepButton;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //点击下一步
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("aaaaaaaa什么" + bbsNameEditText.getEditableText().toString());
                // These seven fields are copied as typed, untrimmed and unchecked, so empty input
                // becomes empty strings; each click overwrites them in the same params object.
                signUpRequestParams.setBbsName(bbsNameEditText.getEditableText().toString());
                signUpRequestParams.setDepartment(departmentEditText.getEditableText().toString());
                signUpRequestParams.setFax(faxEditText.getEditableText().toString());
                signUpRequestParams.setPhone(phoneEditText.getEditableText().toString());
                signUpRequestParams.setPost(postEditText.getEditableText().toString());
                signUpRequestParams.setQq(qqEditText.getEditableText().toString());
                signUpRequestParams.setAddress(edit_signUpNew1Email_address.getEditableText().toString());
                //发起注册请求
                accessNetwork(new SignUpRequest(getActivity(), signUpRequestParams), User.class, new AccessNetworkListener<User>() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在注册，请稍后...");
                    }

                    // The account is the mobile number for a mobile sign-up and the email
                    // otherwise; the first page always sets SignUpWay.MOBILE, so the number is
                    // used.
                    @Override
                    public void onSuccess(User user, boolean isFirst, boolean isLast) {
                        //这里要在user里面保存注册时用的用户名和密码
                        user.setAccount(SignUpNew2Fragment.this.signUpRequestParams.getSignUpWay() == SignUpWay.MOBILE ? SignUpNew2Fragment.this.signUpRequestParams.getMobileNumber() : SignUpNew2Fragment.this.signUpRequestParams.getEmail());
                        user.setPassword(SignUpNew2Fragment.this.signUpRequestParams.getPassword());

                        //这里设置用户已登录
                        user.setAlreadySignIn(true);
                        //这里要将user保存到shared
                        UserManager.getInstance(getActivity().getBaseContext()).setUser(user);
                        //提示注册成功
                        toastS("注册成功");
                        //建立返回值
                        getActivity().setResult(Activity.RESULT_OK);
                        //跳转到勋章页
                        startActivity(new Intent(getActivity(), BadgesActivity.class));
                        // The result is set before finish, so the activity that started sign-up
                        // receives RESULT_OK; BadgesActivity is started first, so it takes over
                        // the screen.
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(Failure failure, boolean isLast) {
                        //显示详情
                        toastS(failure.getMessage());
                        Log.i("aaaaaaaaaaaaaaaaaa", failure.getMessage());

                        // On failure the dialog is closed here, so the user can correct the fields
                        // and press the button again with the same params.
                        closeProgressDialog();
                    }
                });
            }
        });
    }

}
