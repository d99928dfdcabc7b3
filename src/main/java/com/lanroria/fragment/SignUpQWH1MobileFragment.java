/*
 * Collects the first page of a mobile sign-up into one SignUpRequest.Params, adding an SMS
 * verification code to the fields the email variant gathers. sendVerifyCode requests a code for
 * the typed number and keeps both the code the server returns and the number it was sent to. The
 * Countdown then updates the get-code button, which it receives through OnGetShowTextView.
 * nextStep checks the fields in order, stopping at the first failure, and compares the typed code
 * and number against the stored pair locally. If everything matches it pushes SignUpQWH2Fragment
 * with the params as JSON; this step makes no network call.
 */
package com.lanroria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.SiteSelectActivity;
import com.lanroria.activity.WebActivity;
import com.lanroria.domain.Site;
import com.lanroria.domain.VerifyCode;
import com.lanroria.enums.Sex;
import com.lanroria.enums.SignUpTarget;
import com.lanroria.enums.SignUpWay;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.QWHConstitutionRequest;
import com.lanroria.net.request.SendVerifyCodeRequest;
import com.lanroria.net.request.SignUpRequest;
import com.lanroria.utils.InputCheckUtils;
import com.lanroria.utils.RegexChk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import me.evdanor.android.app.FragmentBuilder;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.util.AndroidLogger;
import me.evdanor.android.util.Countdown;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.android.view.inputmethod.InputMethodUtils;
import me.evdanor.java.lang.StringUtils;

/**
 * 功能：青委会注册第一阶段
 */
@InjectContentView(R.layout.fragment_sign_up_qwh_1_mobile)
@InjectParentMember
public class SignUpQWH1MobileFragment extends MyFragment implements Countdown.TextViewGetListener{
	private SignUpRequest.Params signUpRequestParams;
	/**
	 * The code from the VerifyCode response, null until a send succeeds. Because equals(null) is
	 * false, nextStep reports a wrong code before then.
	 */
	private String receivedVerifyCode;
	/**
	 * Holds the trimmed number from the request that succeeded. nextStep requires the current
	 * trimmed number to equal it, so editing the number after sending makes the code fail.
	 */
	private String verifyCodeMobileNumber;//验证码发往的手机号
	/**
	 * Created in onCreate with a "%s秒" format and a start of 120, and it drives the text of the
	 * button that OnGetShowTextView returns.
	 */
	private Countdown countdown;
	private static final int REQUEST_CODE_SELECT_DISTRICT = 12123;
	
	@InjectView(R.id.text_signUpQWH1Mobile_district)private TextView districtTextView;
	@InjectView(R.id.edit_signUpQWH1Mobile_mobileNumber)private EditText mobileNumberEditText;
	@InjectView(R.id.button_signUpQWH1Mobile_getVerifyCode) private TextView getVerifyCodeButton;
	@InjectView(R.id.edit_signUpQWH1Mobile_verifyCode)private EditText verifyCodeEditText;
	@InjectView(R.id.edit_signUpQWH1Mobile_password) private EditText passwordEditText;
	@InjectView(R.id.edit_signUpQWH1Mobile_name) private EditText nameEditText;
	@InjectView(R.id.layout_signUpQWH1Mobile_sex) private View sexLayout;
	@InjectView(R.id.radio_signUpQWH1Mobile_man) private RadioButton manRadioButton;
	@InjectView(R.id.radio_signUpQWH1Mobile_woman) private RadioButton womanRadioButton;
	@InjectView(R.id.layout_signUpQWH1Mobile_identity) private View identityLayout;
	@InjectView(R.id.radio_signUpQWH1Mobile_student) private RadioButton studentRadioButton;
	@InjectView(R.id.radio_signUpQWH1Mobile_job) private RadioButton jobRadioButton;
	@InjectView(R.id.check_signUpQWH1Mobile_deal) private CheckBox dealCheckBox;
	@InjectView(R.id.button_signUpQWH1Mobile_nextStep) private View nextStepButton;
	@InjectView(R.id.edit_signUpQWH1Mobile_email) private EditText emailEditText;
	@InjectView(R.id.text_signUpQWH1Mobile_deal) private TextView dealTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment, not per view, so a running countdown survives view
		// recreation.
		countdown = new Countdown(SignUpQWH1MobileFragment.this,"%s秒",120);
		signUpRequestParams = new SignUpRequest.Params();
		signUpRequestParams.setSignUpTarget(SignUpTarget.QWH);
		signUpRequestParams.setSignUpWay(SignUpWay.MOBILE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view,
				savedInstanceState);
		dealCheckBox.setChecked(true);
		// When the view is rebuilt while a countdown is still running, the new button starts
		// disabled, so no new code can be requested before the countdown ends.
		if(countdown.isRunning()){
			getVerifyCodeButton.setEnabled(false);
		}
		
		if(signUpRequestParams.getSite() != null){
			districtTextView.setText(signUpRequestParams.getSite().getName());
		}
		
		dealTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("KEY_TITLE", (String) dealTextView.getText());
				bundle.putString("KEY_URL", RequestParser.parseCompleteUrl(getActivity().getBaseContext(), new QWHConstitutionRequest(getActivity())));
				startActivity(WebActivity.class, bundle);
			}
		});
		
		getVerifyCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobileNumber = mobileNumberEditText.getEditableText().toString();
				RegexChk chk = new RegexChk();
				// Empty text is rejected before the regex runs; on either failure no request is
				// sent.
				if(mobileNumber.equals("")||!chk.checkPhone(mobileNumber)){
					signUpRequestParams.setMobileNumber(mobileNumberEditText.getEditableText().toString());
					ViewAnimationUtils.shake(mobileNumberEditText);
					toastS("手机号不合法，请重新输入");
					return ;
				}else{
					sendVerifyCode();
				}
			}
		});
		
		//地区
		districtTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(SiteSelectActivity.class, REQUEST_CODE_SELECT_DISTRICT);
			}
		});
		
		//下一步
		nextStepButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nextStep();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_DISTRICT){
			String districtJson = data.getStringExtra("RETURN_STRING_JSON_DISTRICT");
			if(StringUtils.isNotEmpty(districtJson)){
				Site site = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create().fromJson(districtJson, Site.class);
				signUpRequestParams.setSite(site);
				districtTextView.setText(site.getName());
			}else{
				AndroidLogger.e("没有返回地区字符串");
			}
		}
	}
	
	/**
	 * 发送验证码
	 */
	private void sendVerifyCode(){
		// The number is trimmed here, and onSuccess stores the value read back from this request,
		// not the field's later contents.
		SendVerifyCodeRequest sendVerifyCodeRequest = new SendVerifyCodeRequest(getActivity(), mobileNumberEditText.getEditableText().toString().trim(), true);
		accessNetwork(sendVerifyCodeRequest, VerifyCode.class, new AccessNetworkListener<VerifyCode>() {
			@Override
			public void onStart() {
				// The start is marked only by a toast and no dialog, so the result paths have
				// nothing to close.
				toastS(R.string.sendingLater);
			}

			@Override
			public void onSuccess(VerifyCode result,
					boolean isReadCacheData, boolean isRedundantRequesting) {
				// The code and its number are stored together and only on success, replacing any
				// earlier pair, so the latest successful send is the one that counts.
				receivedVerifyCode = result.getVerifyCode();
				verifyCodeMobileNumber = sendVerifyCodeRequest.getMobileNumber();
				// Opens the keyboard on the code field and starts the countdown on the get-code
				// button.
				InputMethodUtils.openSoftKeyboard(getActivity(), verifyCodeEditText);
				countdown.start();
				toastS(R.string.toast_verifyCodeSendSuccess);
			}

			@Override
			public void onFailure(Failure failure, boolean isReadCacheData) {
				// A failed send leaves the stored pair and the countdown unchanged, so a code
				// received earlier still matches.
				toastS(failure.getMessage());
			}
		});
	}
	
	/**
	 * 下一步
	 */
	private void nextStep(){
		// The untrimmed text is format-checked here; its trimmed form is compared with the
		// verified number further down.
		String mobileNumber = mobileNumberEditText.getEditableText().toString();
		RegexChk chk = new RegexChk();
		if(mobileNumber.equals("")||!chk.checkPhone(mobileNumber)){
			signUpRequestParams.setMobileNumber(mobileNumberEditText.getEditableText().toString());
			ViewAnimationUtils.shake(mobileNumberEditText);
			toastS("手机号不合法，请重新输入");
			return ;
		}
		
		String password = passwordEditText.getEditableText().toString();
		if(password.equals("")){
			ViewAnimationUtils.shake(passwordEditText);
			toastS("密码不能为空");
			return;
		}
		if(!new RegexChk().checkIdPass(password)){
			ViewAnimationUtils.shake(passwordEditText);
			toastS("密码由6-16位，数字和字母组成");
			return;
		}
		signUpRequestParams.setPassword(password);
		
		if(!InputCheckUtils.checkPassword(getActivity().getBaseContext(), passwordEditText)){
			return ;
		}
		// Replaces the untrimmed password stored above with its trimmed form, once
		// InputCheckUtils.checkPassword has also passed.
		signUpRequestParams.setPassword(passwordEditText.getEditableText().toString().trim());
		if(!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), nameEditText)){
			return ;
		}
		signUpRequestParams.setName(nameEditText.getEditableText().toString().trim());
		
		// Sex comes from two radio buttons; if neither is checked, the group shakes and the step
		// stops.
		if(manRadioButton.isChecked()){
			signUpRequestParams.setSex(Sex.MAN);
		}else if(womanRadioButton.isChecked()){
			signUpRequestParams.setSex(Sex.WOMAN);
		}else{
			ViewAnimationUtils.shake(sexLayout);
			toastS("请选择称谓");
			return ;
		}
		
		// Identity is carried as one of two literal labels, student or in-service member.
		if(studentRadioButton.isChecked()){
			signUpRequestParams.setIdentity("学生");
		}else if(jobRadioButton.isChecked()){
			signUpRequestParams.setIdentity("青委会在职会员");
		}else{
			ViewAnimationUtils.shake(identityLayout);
			toastS("请选择身份");
			return ;
		}
		
		// The site is set only in onActivityResult, so it stays null until a district has been
		// picked.
		if(signUpRequestParams.getSite() == null){
			ViewAnimationUtils.shake(districtTextView);
			toastS("请选择"+districtTextView.getContentDescription());
			return ;
		}
		
		// Email is required in this variant too, checked first for presence and then for format.
		if(!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), emailEditText)){
			return ;
		}
		if(!InputCheckUtils.checkEmail(getActivity().getBaseContext(), emailEditText)){
			return ;
		}
		
		signUpRequestParams.setEmail(emailEditText.getEditableText().toString().trim());
		// The agreement is checked before the code, so an unticked box is reported first.
		if(!dealCheckBox.isChecked()){
			ViewAnimationUtils.shake(dealCheckBox);
			toastS("您必须同意青委会章程方可注册");
			return ;
		}
		
		// A purely local check: the typed code must equal the received one exactly, without
		// trimming, and the trimmed number must equal the one the code went to. For example, if
		// the code went to 13800000000 and the field now reads 13900000000, the second test fails
		// and the user sees a wrong-code message even though the digits of the code match.
		if(!verifyCodeEditText.getText().toString().equals(receivedVerifyCode) || !mobileNumber.trim().equals(verifyCodeMobileNumber)){
			toastS("验证码错误");
			return ;
		}
		// The code is stored trimmed, although the comparison above used the raw text.
		signUpRequestParams.setVerifyCode(verifyCodeEditText.getEditableText().toString().trim());
		
		// The number is stored only here, after every other check has passed. The params are then
		// serialised with a default Gson, and the next fragment is added over this one on the back
		// stack, so Back returns to these inputs.
		if(chk.checkPhone(mobileNumberEditText.getEditableText().toString())){
			signUpRequestParams.setMobileNumber(mobileNumberEditText.getEditableText().toString());
			getFragmentManager().beginTransaction().addToBackStack(null).setCustomAnimations(R.anim.window_enter_enter, R.anim.window_enter_exit, R.anim.window_pop_enter, R.anim.window_pop_exit)
			.add(R.id.frame_fragment_content, new FragmentBuilder(SignUpQWH2Fragment.class).putString("PARAM_REQUIRED_STRING_JSON_SIGN_UP_REQUEST_PARAMS", new Gson().toJson(signUpRequestParams)).build()).commit();
		}else{
			ViewAnimationUtils.shake(mobileNumberEditText);
			toastS("手机号不合法，请重新输入！");
		}
	}

	/**
	 * Called by the Countdown to get the view whose text it updates, which is the get-code button.
	 */
	@Override
	public TextView OnGetShowTextView() {
		return getVerifyCodeButton;
	}
}
