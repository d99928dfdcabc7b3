/*
 * Collects an assisted sign-up by mobile number and sends it to the server. nextStep validates the
 * mobile number first, then name, title, company, department, post and finally email. It returns
 * at the first field that fails, and each field that passes is written into a HelpSignUpRequest
 * made once in onCreate. Only after every check passes is the request sent; on success a message
 * dialog finishes the host activity with RESULT_OK.
 */
package com.lanroria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lanroria.MyFragment;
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

@InjectParentMember
@InjectContentView(R.layout.fragment_sign_up_help_mobile)
public class SignUpHelpMobileFragment extends MyFragment {
	@InjectView(R.id.button_signUpHelpMobile_nextStep) private View nextStepButton;
    @InjectView(R.id.edit_signUpHelpMobile_name) private EditText nameEditText;
    @InjectView(R.id.radio_signUpHelpMobile_man) private RadioButton manRadioButton;
    @InjectView(R.id.radio_signUpHelpMobile_woman) private RadioButton womanRadioButton;
    @InjectView(R.id.layout_signUpHelpMobile_sex) private View sexLayout;
    @InjectView(R.id.edit_signUpHelpMobile_company) private EditText companyEditText;
    @InjectView(R.id.edit_signUpHelpMobile_department) private EditText departmentEditText;
    @InjectView(R.id.edit_signUpHelpMobile_post) private EditText postEditText;
    @InjectView(R.id.edit_signUpHelpMobile_mobileNumber) private EditText mobileNumberEditText;
    @InjectView(R.id.edit_signUpHelpMobile_email) private EditText emailEditText;
    
	/**
	 * Shared by all taps on next step, so fields set during a failed attempt remain until
	 * overwritten.
	 */
	private HelpSignUpRequest signUpRequest;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MOBILE way selects the mobile variant of the assisted sign-up.
        signUpRequest = new HelpSignUpRequest(getActivity(), SignUpWay.MOBILE);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    /**
     * 下一步
     */
    private void nextStep(){
        //判断手机是否合法
    	String mphone = mobileNumberEditText.getEditableText().toString();//输入的手机号
    	RegexChk regex = new RegexChk();
    	// The number is compared untrimmed against the empty string, so whitespace-only input
    	// passes this test and goes to checkPhone.
    	if (mphone.equals("")){
    		ViewAnimationUtils.shake(mobileNumberEditText);
    		this.toastS("手机号不能为空");
    		return;
    	}else if(!regex.checkPhone(mphone)){
    		ViewAnimationUtils.shake(mobileNumberEditText);
    		this.toastS("手机号格式错误，请重新输入");
    		return;
    	}else{
    		// Stored as typed; the other text fields below are stored trimmed.
    		signUpRequest.setMobileNumber(mobileNumberEditText.getEditableText().toString());
    	}
        
        // Each InputCheckUtils check returns false to stop before the value is stored.
        if(!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), nameEditText)) return;
        signUpRequest.setName(nameEditText.getEditableText().toString().trim());

        // Neither radio button checked shakes the title row and stops the submission.
        if(manRadioButton.isChecked()){
            signUpRequest.setSex(Sex.MAN);
        }else if(womanRadioButton.isChecked()){
            signUpRequest.setSex(Sex.WOMAN);
        }else{
            ViewAnimationUtils.shake(sexLayout);
            toastS("请选择称谓");
            return;
        }

        if(!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), companyEditText)) return;
        signUpRequest.setCompany(companyEditText.getEditableText().toString().trim());

        if(!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), departmentEditText)) return;
        signUpRequest.setDepartment(departmentEditText.getEditableText().toString().trim());

        if(!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), postEditText)) return;
        signUpRequest.setPost(postEditText.getEditableText().toString().trim());

        // The email is checked last here, first for emptiness and then for format.
        if(!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), emailEditText)) return;
        if(!InputCheckUtils.checkEmail(getActivity().getBaseContext(), emailEditText)) return;
        signUpRequest.setEmail(emailEditText.getEditableText().toString().trim());

        String completeUrl = RequestParser.parseCompleteUrl(getActivity(), signUpRequest);
        System.out.println(completeUrl);
        // The progress dialog from onStart is closed on either answer. On success the
        // non-cancelable dialog finishes the activity with RESULT_OK.
        accessNetwork(signUpRequest, SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
            @Override
            public void onStart() {
                showProgressDialog("正在注册，请稍后...");
            }

            @Override
            public void onSuccess(SuccessResponse success, boolean isCacheData, boolean isSameRequestParameters) {
            	closeProgressDialog();
            	new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setCancelable(false)
				.setMessage(success.getMessage())
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}
						}).create().show();
            }

            @Override
            public void onFailure(Failure failure, boolean isCacheData) {
                // The toast shows the failure's message and the form stays open for another try.
                toastS(failure.getMessage());
                closeProgressDialog();
            }
        });
    }
}
