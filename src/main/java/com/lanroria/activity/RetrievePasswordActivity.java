/*
 * Lets the user recover a password either by phone, where a verification code must first be
 * fetched and typed in, or by email, where only the address is needed. The mode comes from the
 * signUpWay extra and is read through isMobile, which the click handlers, the layout setup and the
 * request builder all consult. A successful code request stores the returned code in
 * receivedVerifyCode, and the password step compares the typed code with it before the recovery
 * request is sent.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.VerifyCode;
import com.lanroria.enums.SignUpWay;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.RetrievePasswordRequest;
import com.lanroria.net.request.SendVerifyCodeRequest;
import com.lanroria.utils.InputCheckUtils;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtraEnum;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.util.Countdown;
import me.evdanor.android.view.inputmethod.InputMethodUtils;

@InjectContentView(R.layout.activity_retrieve_assword)
@InjectParentMember
public class RetrievePasswordActivity extends MyFragmentActivity {
    /**
     * Intent extra key for the sign-up way; if the extra is absent, signUpWay stays null, isMobile
     * returns false, and the screen runs in email mode.
     */
    public static final String PARAM_REQUIRED_STRING_ENUM_SIGN_WAY = "PARAM_REQUIRED_STRING_ENUM_SIGN_WAY";

    /**
     * 必需的字符串枚举数据参数：注册方式
     */
    @InjectExtraEnum(PARAM_REQUIRED_STRING_ENUM_SIGN_WAY)
    private SignUpWay signUpWay = null;
    @InjectView(R.id.edit_retrievePassword_mobileNumber)
    private EditText mobileNumberEditText;				// 手机号码编辑框
    @InjectView(R.id.edit_retrievePassword_email)
    private EditText emailEditText;				// 邮箱编辑框
	@InjectView(R.id.layout_retrievePassword_verifyCode)
	private View verifyCodeView;					// 验证码
    @InjectView(R.id.edit_retrievePassword_verifyCode)
    private EditText verifyCodeEditText;			// 验证码编辑框

    @InjectView(R.id.button_retrievePassword_getVerifyCode)
    private Button getVerifyCodeButton;				// 获取验证码按钮
    @InjectView(R.id.button_retrievePassword_getPassword)
    private Button getPasswordButton;				// 获取密码按钮

    private Countdown countdown;					// 验证码倒计时器
    /**
     * Set only by a successful code request; it stays null until then and is overwritten by each
     * later successful request.
     */
    private String receivedVerifyCode;				// 收到的验证码

    @Override
    public void onInitData(Bundle savedInstanceState) {
    	// 验证码倒计时器
		countdown = new Countdown(getVerifyCodeButton, "%s秒", 60);
		
		// 如果获取密码的方式不是手机就隐藏输入手机号和验证码的那部分逻辑
        if(!isMobile()){
        	// In phone mode nothing is changed here, so the layout's own visibility settings
        	// decide what is shown.
        	emailEditText.setVisibility(View.VISIBLE);
    		mobileNumberEditText.setVisibility(View.GONE);
    		verifyCodeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitListener(Bundle savedInstanceState) {
    	/**
    	 * 获取验证码
    	 */
        getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-circuit order means the network check runs only after the phone number has
                // passed its check.
                if(InputCheckUtils.checkMobileNumber(getBaseContext(), mobileNumberEditText) && isNetworkAvailable(true)){
                	sendVerifyCode();
				}
            }
        });
        
        /**
    	 * 获取密码
    	 */
        getPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMobile()){
                	if(!InputCheckUtils.checkMobileNumber(getBaseContext(), mobileNumberEditText)){
                		return;
                	}
                	// The typed code is compared with receivedVerifyCode, the value returned by
                	// the last successful sendVerifyCode call.
                	if(!InputCheckUtils.checkVerifyCode(getBaseContext(), verifyCodeEditText, receivedVerifyCode)){
                		return;
                	}
                }else{
                	if(!InputCheckUtils.checkNotEmpty(getBaseContext(), emailEditText)){
                		return;
                	}
                }
                
                if(!isNetworkAvailable(true)){
					return;
				}
                getPassword();
            }
        });
    }
    
    /**
     * 获取当前的注册方式是否是通过手机
     */
    public boolean isMobile(){
    	return signUpWay == SignUpWay.MOBILE;
    }
    
    /**
     * 发送验证码
     */
	private void sendVerifyCode(){
		accessNetwork(new SendVerifyCodeRequest(getBaseContext(), mobileNumberEditText.getEditableText().toString().trim(), false), VerifyCode.class, new AccessNetworkListener<VerifyCode>() {
			@Override
			public void onStart() {
				toastS(R.string.sendingLater);
			}

			@Override
			public void onSuccess(VerifyCode response, boolean loadFromCache, boolean immediatelyNextRequest) {
				receivedVerifyCode = response.getVerifyCode();
				InputMethodUtils.openSoftKeyboard(getBaseContext(), verifyCodeEditText);	// 弹出输入法
				// The countdown is started only here, after a successful send, so a failed request
				// does not start it.
				countdown.start();		// 开始计时，限制验证码的重发请求
				toastS(R.string.toast_verifyCodeSendSuccess);
			}

			@Override
			public void onFailure(Failure failure, boolean loadFromCache) {
				toastS(failure.getMessage());
			}
		});
	}
	
	/**
	 * 获取密码
	 */
	private void getPassword(){
		// The account sent is the trimmed phone number in phone mode and the trimmed email
		// otherwise; the code argument is the typed code in phone mode and null in email mode.
		accessNetwork(new RetrievePasswordRequest(getBaseContext(), signUpWay, isMobile()?mobileNumberEditText.getEditableText().toString().trim():emailEditText.getEditableText().toString().trim(), isMobile()?verifyCodeEditText.getEditableText().toString().trim():null), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
			@Override
			public void onStart() {
				showProgressDialog(R.string.sendingLater);
			}

			@Override
			public void onSuccess(SuccessResponse response, boolean loadFromCache, boolean immediatelyNextRequest) {
				toastS(isMobile()?"您的密码已经通过短信发送到您的手机，请注意查收":"您的密码已经通过邮件发送到您的邮箱，请注意查收");
				closeProgressDialog();
				// RESULT_OK is set only on success, so the caller sees it only once the password
				// has been sent; on failure the dialog is closed and the screen stays open for
				// another try.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(Failure failure, boolean loadFromCache) {
				toastS(failure.getMessage());
				closeProgressDialog();
			}
		});
	}
}
