/*
 * Collects an assisted sign-up by email and sends it to the server. nextStep checks the fields in
 * screen order: email, name, title, company, department, post and mobile number. It stops at the
 * first field that fails, and each field that passes is written into one HelpSignUpRequest built
 * in onCreate. Only after every check passes is the request sent; the user then confirms a server
 * message and the host activity finishes with RESULT_OK.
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
@InjectContentView(R.layout.fragment_sign_up_help_email)
public class SignUpHelpEmailFragment extends MyFragment{
	@InjectView(R.id.button_signUpHelpEmail_nextStep) private View nextStepButton;
	    @InjectView(R.id.edit_signUpHelpEmail_email) private EditText emailEditText;
	    @InjectView(R.id.edit_signUpHelpEmail_name) private EditText nameEditText;
	    @InjectView(R.id.radio_signUpHelpEmail_man) private RadioButton manRadioButton;
	    @InjectView(R.id.radio_signUpHelpEmail_woman) private RadioButton womanRadioButton;
	    @InjectView(R.id.layout_signUpHelpEmail_sex) private View sexLayout;
	    @InjectView(R.id.edit_signUpHelpEmail_company) private EditText companyEditText;
	    @InjectView(R.id.edit_signUpHelpEmail_department) private EditText departmentEditText;
	    @InjectView(R.id.edit_signUpHelpEmail_post) private EditText postEditText;
		@InjectView(R.id.edit_signUpHelpEmail_mobileNumber) private EditText mobileNumberEditText;//手机号码
	    
	    /**
	     * Created once in onCreate, so values set on an earlier attempt stay until a later attempt
	     * overwrites them.
	     */
	    private HelpSignUpRequest signUpRequest;

	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The EMAIL way marks this request as the email variant of the assisted sign-up.
	        signUpRequest = new HelpSignUpRequest(getActivity(), SignUpWay.EMAIL);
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
	        // Each InputCheckUtils check returns false to end the method before anything is stored
	        // for that field.
	        if(!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), emailEditText)) return;
	        if(!InputCheckUtils.checkEmail(getActivity().getBaseContext(), emailEditText)) return;
	        // The email is stored trimmed, after both the empty check and the format check pass.
	        signUpRequest.setEmail(emailEditText.getEditableText().toString().trim());

	        if(!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), nameEditText)) return;
	        signUpRequest.setName(nameEditText.getEditableText().toString().trim());

	        // One of the two radio buttons must be checked; with neither, the title row shakes and
	        // nothing is sent.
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
			// The mobile number is read untrimmed, so input made only of spaces passes the empty
			// test below and is judged by RegexChk.checkPhone.
			String mphone = mobileNumberEditText.getEditableText().toString();//手机号
			RegexChk regex = new RegexChk();
			if (mphone.equals("")){
				ViewAnimationUtils.shake(mobileNumberEditText);
				this.toastS("手机号不能为空");
				return;
			}
			if (!regex.checkPhone(mphone)){
				ViewAnimationUtils.shake(mobileNumberEditText);
				this.toastS("手机号不格式错误，请重新输入");
				return;
			}
			// Stored as typed, without trimming, unlike the other fields.
			signUpRequest.setMobileNumber(mobileNumberEditText.getEditableText().toString());
	        String completeUrl = RequestParser.parseCompleteUrl(getActivity(), signUpRequest);
	        System.out.println(completeUrl);
	        // The progress dialog opened in onStart is closed on either answer. On success the
	        // activity finishes with RESULT_OK once the message dialog is confirmed.
	        accessNetwork(signUpRequest, SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
	            @Override
	            public void onStart() {
	                showProgressDialog("正在注册，请稍后...");
	            }

	            @Override
	            public void onSuccess(SuccessResponse success, boolean isCacheData, boolean isSameRequestParameters) {
	                // The dialog cannot be cancelled, so the activity ends only through its
	                // confirm button.
	                closeProgressDialog();
	                new AlertDialog.Builder(getActivity())
	                        .setTitle("提示")
	                        .setCancelable(false)
	                        .setMessage(success.getMessage()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        getActivity().setResult(Activity.RESULT_OK);
	                        getActivity().finish();
	                    }
	                }).create()
	                        .show();
	            }

	            @Override
	            public void onFailure(Failure failure, boolean isCacheData) {
	                // On failure the form stays open with the values already entered, so the user
	                // can edit them and tap next step again.
	                toastS(failure.getMessage());
	                closeProgressDialog();
	            }
	        });
	    }
}
