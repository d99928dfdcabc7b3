/*
 * Runs a form that registers someone by mobile number on their behalf. One HelpSignUpRequest is
 * created in onCreate and filled by nextStep(). The fields are checked in a fixed order, and the
 * method stops at the first invalid one, after a shake, a toast or the check helper's own
 * handling. A fully valid form is sent through accessNetwork. On success a non-cancelable dialog
 * shows the server message, and its button sets RESULT_OK and finishes the activity.
 */
package com.lanroria.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.enums.Sex;
import com.lanroria.enums.SignUpWay;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.HelpSignUpRequest;
import com.lanroria.utils.InputCheckUtils;
import com.lanroria.utils.RegexChk;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.view.animation.ViewAnimationUtils;

@InjectContentView(R.layout.activity_sign_up_help_mobile)
@InjectParentMember
public class SignUpHelpMobileActivity extends MyFragmentActivity {
    @InjectView(R.id.edit_signUpHelpMobile_mobileNumber) private EditText mobileNumberEditText;
    @InjectView(R.id.edit_signUpHelpMobile_name) private EditText nameEditText;
    @InjectView(R.id.edit_signUpHelpMobile_company) private EditText companyEditText;
    @InjectView(R.id.edit_signUpHelpMobile_department) private EditText departmentEditText;
    @InjectView(R.id.edit_signUpHelpMobile_post) private EditText postEditText;
    @InjectView(R.id.layout_signUpHelpMobile_sex) private View sexLayout;
    @InjectView(R.id.radio_signUpHelpMobile_man) private RadioButton manRadioButton;
    @InjectView(R.id.radio_signUpHelpMobile_woman) private RadioButton womanRadioButton;
    @InjectView(R.id.edit_signUpHelpMobile_email) private EditText emailEditText;
    @InjectView(R.id.button_signUpHelpMobile_nextStep) private View nextStepButton;
    @InjectView(R.id.img) private ImageView img;
    /**
     * Created once and reused across submit attempts. Each attempt overwrites the values set on
     * the previous one through the setters.
     */
    private HelpSignUpRequest signUpRequest;

    @Override
    protected void onInitData(Bundle savedInstanceState) {}

    @Override
    protected void onInitListener(Bundle savedInstanceState) {
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });

        // Tapping the image leaves for IndexActivity without submitting anything.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUpHelpMobileActivity.this,IndexActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created right after super.onCreate, before any click can reach nextStep(), which depends
        // on it being non-null.
        signUpRequest = new HelpSignUpRequest(this, SignUpWay.MOBILE);
    }

    /**
     * Order of checks: mobile, name, sex, company, department, post, email existence, then email
     * format. A failure returns at once, so later fields are neither checked nor copied into the
     * request.
     */
    private void nextStep() {
        String mobileNumber=mobileNumberEditText.getEditableText().toString();
        RegexChk chk=new RegexChk();
        // The empty check comes before the format check. The number is not trimmed, unlike the
        // other fields, so a number with spaces is judged by checkPhone as typed.
        if(mobileNumber.equals("")){
            ViewAnimationUtils.shake(mobileNumberEditText);
            toastS("手机号不能为空");
            return;
        }else {
            if(!chk.checkPhone(mobileNumber)){
                ViewAnimationUtils.shake(mobileNumberEditText);
                toastS("手机号格式错误，请重新输入");
                return;
            }
        }
        signUpRequest.setMobileNumber(mobileNumberEditText.getEditableText().toString());



        // When checkNotEmpty returns false, the method returns without touching the request or the
        // network.
        if (InputCheckUtils.checkNotEmpty(getBaseContext(), nameEditText)) {
            signUpRequest.setName(nameEditText.getEditableText().toString().trim());
        } else {
            return;
        }

        // When neither radio button is checked, the whole sex group shakes instead of a single
        // button.
        if (manRadioButton.isChecked()) {
            signUpRequest.setSex(Sex.MAN);
        } else if (womanRadioButton.isChecked()) {
            signUpRequest.setSex(Sex.WOMAN);
        } else {

            ViewAnimationUtils.shake(sexLayout);
            toastS("请选择称谓");
            return;
        }

        if (InputCheckUtils.checkNotEmpty(getBaseContext(), companyEditText)) {
            signUpRequest.setCompany(companyEditText.getEditableText().toString().trim());
        } else {
            return;
        }

        if (InputCheckUtils.checkNotEmpty(getBaseContext(), departmentEditText)) {
            signUpRequest.setDepartment(departmentEditText.getEditableText().toString().trim());
        } else {
            return;
        }

        signUpRequest.setDepartment(departmentEditText.getEditableText().toString().trim());

        if (InputCheckUtils.checkNotEmpty(getBaseContext(), postEditText)) {
            signUpRequest.setPost(postEditText.getEditableText().toString().trim());
        } else {
            return;
        }

        // Email passes two separate checks: first that it is not empty, then that checkEmail
        // accepts its format. It is copied into the request only after both pass.
        if (!InputCheckUtils.checkNotEmpty(getBaseContext(), emailEditText)) {
            return;
        }

        if (InputCheckUtils.checkEmail(getBaseContext(), emailEditText)) {
            signUpRequest.setEmail(emailEditText.getEditableText().toString().trim());
        } else {
            return;
        }

        // Builds the full request URL from this context and the filled request, then prints it to
        // standard output.
        String url = RequestParser.parseCompleteUrl(this, signUpRequest);

        System.out.println(url);

        accessNetwork(signUpRequest, SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
            @Override
            public void onStart() {
                showProgressDialog("正在注册，请稍后...");
            }

            @Override
            public void onSuccess(SuccessResponse responseObject, boolean cache, boolean immediately) {
                closeProgressDialog();

                // Non-cancelable, so the dialog can only be closed by its button, which is the
                // path that reports RESULT_OK to the caller.
                new AlertDialog.Builder(SignUpHelpMobileActivity.this)
                        .setTitle("提示")
                        .setCancelable(false)
                        .setMessage(responseObject.getMessage())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }).create().show();
            }

            @Override
            public void onFailure(Failure failure, boolean cache) {
                // On failure the form stays open with its input intact, so the user can correct it
                // and submit again.
                toastS(failure.getMessage());
                closeProgressDialog();
            }
        });
    }
}
