/*
 * Collects the first page of a mobile-number sign-up: it requests an SMS verification code, lets
 * the user pick industry, district and media source in separate selection activities, and checks
 * the typed fields before moving on. One SignUpRequest.Params object, created in onCreate, gathers
 * the values: selection results arrive through onActivityResult, and nextStep copies typed values
 * in field by field. The code and the number it was sent to are kept from the send-code response,
 * so nextStep can require that both still match. When all checks pass, the params are serialized
 * to JSON and handed to SignUpNew2Fragment, which is added on top of this one with a back-stack
 * entry.
 */
package com.lanroria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.DictSelectActivity;
import com.lanroria.activity.SiteSelectActivity;
import com.lanroria.domain.Site;
import com.lanroria.domain.VerifyCode;
import com.lanroria.enums.DictType;
import com.lanroria.enums.Sex;
import com.lanroria.enums.SignUpTarget;
import com.lanroria.enums.SignUpWay;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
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
import me.evdanor.android.util.AndroidLogger;
import me.evdanor.android.util.Countdown;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.android.view.inputmethod.InputMethodUtils;
import me.evdanor.java.lang.StringUtils;

@InjectContentView(R.layout.fragment_sign_up_new_1_mobile)
@InjectParentMember
public class SignUpNew1MobileFragment extends MyFragment implements Countdown.TextViewGetListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * which params field and view get the returned value, so the values it handles must stay
     * distinct.
     */
    private static final int REQUEST_CODE_SELECT_TJDW = 12125;
    private static final int REQUEST_CODE_SELECT_INDUSTRY = 12124;
    private static final int REQUEST_CODE_SELECT_DISTRICT = 12123;
    private static final int REQUEST_CODE_SELECT_MT = 13126;
    @InjectView(R.id.edit_signUpNew1Mobile_mobileNumber)
    private EditText mobileNumberEditText;
    /**
     * Code taken from the send-code response; it stays null until a send succeeds, and
     * String.equals(null) is false, so the final comparison in nextStep cannot pass before that.
     */
    private String receivedVerifyCode;
    /**
     * Holds the trimmed number from the successful send; nextStep compares the trimmed current
     * input with it, so editing the number after a code was sent ends in the 验证码错误 toast.
     */
    private String verifyCodeMobileNumber;//验证码发往的手机号
    @InjectView(R.id.button_signUpNew1Mobile_getVerifyCode)
    private TextView getVerifyCodeButton;
    @InjectView(R.id.edit_signUpNew1Mobile_verifyCode)
    private EditText verifyCodeEditText;
    @InjectView(R.id.edit_signUpNew1Mobile_password)
    private EditText passwordEditText;
    @InjectView(R.id.edit_signUpNew1Mobile_name)
    private EditText nameEditText;
    @InjectView(R.id.layout_signUpNew1Mobile_sex)
    private View sexLayout;
    @InjectView(R.id.radio_signUpNew1Mobile_man)
    private RadioButton manRadioButton;
    @InjectView(R.id.radio_signUpNew1Mobile_woman)
    private RadioButton womanRadioButton;
    @InjectView(R.id.text_signUpNew1Mobile_industry)
    private TextView industryTextView;
    @InjectView(R.id.edit_signUpNew1Mobile_company)
    private EditText companyEditText;
    @InjectView(R.id.text_signUpNew1Mobile_district)
    private TextView districtTextView;
    @InjectView(R.id.button_signUpNew1Mobile_nextStep)
    private View nextStepButton;
    @InjectView(R.id.text_signUpNew1MT)
    private TextView text_signUpNew1MT;
    @InjectView(R.id.text_signUpNew1TJDW_company)
    private TextView text_signUpNew1TJDW_company;

    /**
     * Made once per fragment instance, so a countdown that is still running outlives a rebuilt
     * view; onViewCreated checks it to keep the button disabled.
     */
    private Countdown countdown;
    @InjectView(R.id.edit_signUpNew1Mobile_email)
    private EditText emailEditText;
    /**
     * Lives as long as the fragment, not the view, so choices made earlier are still present when
     * the view is rebuilt from the back stack.
     */
    private SignUpRequest.Params signUpRequestParams;//注册请求参数对象

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The countdown gets this fragment as its listener, and OnGetShowTextView below hands it
        // the get-code button; its other arguments are the "%s秒" display pattern and 60.
        super.onCreate(savedInstanceState);

        //这边初始化一下倒计时器
        countdown = new Countdown(SignUpNew1MobileFragment.this, "%s秒", 60);

        //这边初始化一下注册请求参数
        signUpRequestParams = new SignUpRequest.Params();
        // Way and target are fixed for this page; SignUpNew2Fragment reads the way back and,
        // because it is MOBILE, stores the mobile number as the account.
        signUpRequestParams.setSignUpWay(SignUpWay.MOBILE);
        signUpRequestParams.setSignUpTarget(SignUpTarget.APP);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the view is rebuilt while a countdown from an earlier send is still running, the new
        // button starts disabled, so a second code can't be requested early.
        if (countdown.isRunning()) {
            //这边将获取验证码按钮禁用掉
            getVerifyCodeButton.setEnabled(false);
        }

        //填充一下行业框和地区框，上次填写的，如果有的话
        industryTextView.setText(signUpRequestParams.getIndustry());
        // Site is null until a district has been chosen; the industry line above needs no guard,
        // because setText accepts null.
        if (signUpRequestParams.getSite() != null) {
            districtTextView.setText(signUpRequestParams.getSite().getName());
        }

        //点击获取验证码
        getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //注意：检查手机号是否合法，逻辑必须这样：
                String mobileNumber = mobileNumberEditText.getEditableText().toString();
                // The empty check runs before checkPhone, as the note above requires. A failed
                // check stores the raw input in params, but no code is sent.
                RegexChk chk = new RegexChk();
                //1,首先检查手机号是否为空，不为空，再验证是否合法
                if (!mobileNumber.equals("") && chk.checkPhone(mobileNumber)) {
                    //2,通过，发送验证码
                    sendVerifyCode();
                } else {
                    //2,这边将输入的手机号保存到注册请求对象里
                    signUpRequestParams.setMobileNumber(mobileNumberEditText.getEditableText().toString());

                    //3,手机号验证失败，抖一下，并提示
                    ViewAnimationUtils.shake(mobileNumberEditText);
                    toastS("手机号不合法，请重新输入");
                }
            }
        });

        //点击行业按钮
        industryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入字典选择页面
                Bundle bundleForDictSelect = new Bundle();
                // DictSelectActivity gets the dictionary type under this key as the enum name; the
                // media-source listener below uses the same key with DictType.MT.
                bundleForDictSelect.putString("PARAM_REQUIRED_STRING_ENUM_DICT_TYPE", DictType.INDUSTRY.name());
                // The choice comes back in onActivityResult under REQUEST_CODE_SELECT_INDUSTRY, as
                // the RETURN_STRING_DICT extra.
                startActivityForResult(DictSelectActivity.class, REQUEST_CODE_SELECT_INDUSTRY, bundleForDictSelect);
            }
        });
        //点击媒体来源
        text_signUpNew1MT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入字典选择页面
                Bundle bundleForDictSelect = new Bundle();
                bundleForDictSelect.putString("PARAM_REQUIRED_STRING_ENUM_DICT_TYPE", DictType.MT.name());
                startActivityForResult(DictSelectActivity.class, REQUEST_CODE_SELECT_MT, bundleForDictSelect);
            }
        });
        //点击所属地区
        districtTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入地区字典选择页面
                startActivityForResult(SiteSelectActivity.class, REQUEST_CODE_SELECT_DISTRICT);
            }
        });
        //点击下一步
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections are ignored, so the previous choice stays in params and on screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_INDUSTRY:
                    // Only a non-empty string replaces the stored industry; an empty or missing
                    // extra is logged and nothing changes, so nextStep still rejects an industry
                    // that was never set.
                    String returnedStringForSelectIndustry = data.getStringExtra("RETURN_STRING_DICT");
                    if (StringUtils.isNotEmpty(returnedStringForSelectIndustry)) {
                        signUpRequestParams.setIndustry(returnedStringForSelectIndustry);
                        industryTextView.setText(returnedStringForSelectIndustry);
                    } else {
                        AndroidLogger.e("没有返回行业字符串");
                    }
                    break;
                case REQUEST_CODE_SELECT_DISTRICT:
                    String returnedJsonForSelectDistrict = data.getStringExtra("RETURN_STRING_JSON_DISTRICT");
                    if (StringUtils.isNotEmpty(returnedJsonForSelectDistrict)) {
                        // The district comes back as JSON; this Gson instance skips fields not
                        // annotated with @Expose, so only the exposed Site fields are filled.
                        Site returnedDistrictForSelectDistrict = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(returnedJsonForSelectDistrict, Site.class);
                        signUpRequestParams.setSite(returnedDistrictForSelectDistrict);
                        districtTextView.setText(returnedDistrictForSelectDistrict.getName());
                    } else {
                        AndroidLogger.e("没有返回地区字符串");
                    }
                    break;
                case REQUEST_CODE_SELECT_MT:
                    String returnedStringForSelectMT = data.getStringExtra("RETURN_STRING_DICT");
                    if (StringUtils.isNotEmpty(returnedStringForSelectMT)) {
                        // The media-source value goes into psnSource, which nextStep requires to
                        // be non-empty.
                        signUpRequestParams.setPsnSource(returnedStringForSelectMT);
                        text_signUpNew1MT.setText(returnedStringForSelectMT);
                    } else {
                        AndroidLogger.e("没有返回行业字符串");
                    }
                    break;

            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        //发送验证码
        final String mobileNumber = mobileNumberEditText.getEditableText().toString().trim();
        // The number is trimmed here, and the same trimmed value is saved as
        // verifyCodeMobileNumber on success.
        accessNetwork(new SendVerifyCodeRequest(getActivity(), mobileNumber, true), VerifyCode.class, new AccessNetworkListener<VerifyCode>() {
            @Override
            public void onStart() {
                toastS(R.string.sendingLater);
            }

            @Override
            public void onSuccess(VerifyCode verifyCode, boolean isFirst, boolean isLast) {
                //保存接收到的验证码
                receivedVerifyCode = verifyCode.getVerifyCode();
                // The code and the number are stored together, so nextStep can reject a code
                // obtained for a different number; the countdown starts only after this succeeds.
                verifyCodeMobileNumber = mobileNumber;

                //弹出软键盘
                InputMethodUtils.openSoftKeyboard(getActivity(), verifyCodeEditText);

                //启动倒计时器
                countdown.start();

                toastS(R.string.toast_verifyCodeSendSuccess);
            }

            // On failure nothing is stored and no countdown starts, so the button stays enabled
            // for another attempt.
            @Override
            public void onFailure(Failure failure, boolean isLast) {
                //显示详情
                toastS(failure.getMessage());
            }
        });
    }

    /**
     * 下一步
     */
    private void nextStep() {

        //注意：检查手机号是否合法，逻辑必须这样：
        String mobileNumber = mobileNumberEditText.getEditableText().toString();
        // chk is reused at the end of this method for a second phone check before navigation.
        RegexChk chk = new RegexChk();
        //1,首先检查手机号是否为空，不为空，再验证是否合法
        if (!mobileNumber.equals("") && chk.checkPhone(mobileNumber)) {
            //2,验证通过，继续验证其它选项
        } else {
            //2,这边将输入的手机号保存到注册请求对象里
            signUpRequestParams.setMobileNumber(mobileNumberEditText.getEditableText().toString());

            //3,再手机号验证失败，抖一下，并提示
            ViewAnimationUtils.shake(mobileNumberEditText);
            toastS("手机号不合法，请重新输入");
            // Validation stops at the first failing field, with a shake and a toast; params keep
            // whatever earlier checks already saved.
            return;
        }


        //1,验证验证码
        if (!InputCheckUtils.checkVerifyCode(getActivity().getBaseContext(), verifyCodeEditText, receivedVerifyCode))
            return;
        //验证通过，保存验证码
        signUpRequestParams.setVerifyCode(verifyCodeEditText.getEditableText().toString().trim());

        //2,验证密码
        String passWord = passwordEditText.getEditableText().toString();
        // Empty and malformed passwords get separate messages; checkIdPass decides the second
        // case, and its toast tells the user the expected form.
        if (passWord.equals("")) {
            ViewAnimationUtils.shake(passwordEditText);
            toastS("密码不能为空");
            return;
        } else if (!new RegexChk().checkIdPass(passWord)) {
            ViewAnimationUtils.shake(passwordEditText);
            toastS("密码由6-16位，数字和字母组成");
            return;
        }
        //验证通过，保存密码
        signUpRequestParams.setPassword(passWord);

        //3,验证用户姓名
        if (!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), nameEditText))
            return;
        //验证通过，保存用户名
        signUpRequestParams.setName(nameEditText.getEditableText().toString().trim());

        //4,验证用户性别
        if (manRadioButton.isChecked()) {
            // A sex choice is required; with neither radio button checked the sex layout shakes
            // and no later field is checked.
            signUpRequestParams.setSex(Sex.MAN);
        } else if (womanRadioButton.isChecked()) {
            signUpRequestParams.setSex(Sex.WOMAN);
        } else {
            ViewAnimationUtils.shake(sexLayout);
            toastS("请选择称谓");
            return;
        }

        //验证行业
        if (StringUtils.isEmpty(signUpRequestParams.getIndustry())) {
            // Industry, district and media source are read from params, not from their text views,
            // so only a value returned by a selection activity counts; the toast text is built
            // from the view's content description.
            ViewAnimationUtils.shake(industryTextView);
            toastS("请选择" + industryTextView.getContentDescription());
            return;
        }

        //6,验证单位名称
        if (!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), companyEditText))
            return;
        //验证通过，保存单位名称
        signUpRequestParams.setCompany(companyEditText.getEditableText().toString().trim());

        //7,验证地区
        if (signUpRequestParams.getSite() == null) {
            ViewAnimationUtils.shake(districtTextView);
            toastS("请选择" + districtTextView.getContentDescription());
            return;
        }

        //媒体来源
        if (StringUtils.isEmpty(signUpRequestParams.getPsnSource())) {
            ViewAnimationUtils.shake(text_signUpNew1MT);
            toastS("请选择媒体来源");
            return;
        }

        //10，验证邮箱
        if (!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), emailEditText))
            return;
        //验证邮箱合法
        if (!InputCheckUtils.checkEmail(getActivity().getBaseContext(), emailEditText))
            return;
        //验证通过，保存邮箱
        signUpRequestParams.setEmail(emailEditText.getEditableText().toString().trim());


        //通过，跳到下一步
        if (verifyCodeEditText.getText().toString().equals(receivedVerifyCode) && mobileNumber.trim().equals(verifyCodeMobileNumber)) {
            // Reached only when the typed code equals receivedVerifyCode exactly (untrimmed) and
            // the trimmed number equals verifyCodeMobileNumber. For example, a code sent to one
            // number followed by editing the field to another falls to the 验证码错误 branch. The
            // number is checked once more before it is stored.
            if (chk.checkPhone(mobileNumberEditText.getEditableText().toString())) {
                //2,验证通过，执行页面跳转
                signUpRequestParams.setMobileNumber(mobileNumberEditText.getEditableText().toString());

                // The next page is added rather than replacing this one, and a back-stack entry is
                // recorded, so Back returns here with the fields intact; it gets the params as
                // JSON under the key SignUpNew2Fragment declares.
                getFragmentManager()
                        .beginTransaction()
                        .addToBackStack(null)
                        .setCustomAnimations(R.anim.window_enter_enter, R.anim.window_enter_exit, R.anim.window_pop_enter, R.anim.window_pop_exit)
                        .add(
                                R.id.frame_fragment_content,
                                new FragmentBuilder(SignUpNew2Fragment.class)
                                        .putString(SignUpNew2Fragment.PARAM_REQUIRED_STRING_JSON_SIGN_UP_REQUEST_PARAMS, new Gson().toJson(signUpRequestParams))
                                        .build()
                        )
                        .commit();
            } else {
                //3,手机号验证失败，抖一下，并提示
                ViewAnimationUtils.shake(mobileNumberEditText);
                toastS("手机号不合法，请重新输入！");
            }
        } else {
            //进入下一步之前再验证一遍验证码
            toastS("验证码错误");
        }
    }

    /**
     * Countdown.TextViewGetListener callback that gives the countdown the get-code button as its
     * display view.
     */
    @Override
    public TextView OnGetShowTextView() {
        return getVerifyCodeButton;
    }
}
