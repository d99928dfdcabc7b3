/*
 * Collects the first sign-up step for an email account and stores each accepted value in one
 * SignUpRequest.Params object, which onCreate creates and marks as an app sign-up by email.
 * Industry and media source come from DictSelectActivity, and district comes from
 * SiteSelectActivity. onActivityResult writes each returned choice into the same params and its
 * text view. The next-step button runs nextStep, which checks the fields in a fixed order and
 * returns at the first failure. When every check passes, it asks the server through
 * CheckEmailRequest and, on success, pushes SignUpNew2Fragment with the params passed as JSON.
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
import com.lanroria.enums.DictType;
import com.lanroria.enums.Sex;
import com.lanroria.enums.SignUpTarget;
import com.lanroria.enums.SignUpWay;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.CheckEmailRequest;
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
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.java.lang.StringUtils;

@InjectContentView(R.layout.fragment_sign_up_new_1_email)
@InjectParentMember
public class SignUpNew1EmailFragment extends MyFragment {

    @InjectView(R.id.edit_signUpNew1Email_email)
    private EditText emailEditText;

    @InjectView(R.id.edit_signUpNew1Email_password)
    private EditText passwordEditText;

    @InjectView(R.id.edit_signUpNew1Email_name)
    private EditText nameEditText;

    @InjectView(R.id.layout_signUpNew1Email_sex)
    private View sexLayout;

    @InjectView(R.id.radio_signUpNew1Email_man)
    private RadioButton manRadioButton;

    @InjectView(R.id.radio_signUpNew1Email_woman)
    private RadioButton womanRadioButton;

    @InjectView(R.id.edit_signUpNew1Email_company)
    private EditText companyEditText;

    @InjectView(R.id.text_signUpNew1Email_industry)
    private TextView industryTextView;

    @InjectView(R.id.text_signUpNew1MT)
    private TextView text_signUpNew1MT;

    @InjectView(R.id.text_signUpNew1Email_district)
    private TextView districtTextView;

    @InjectView(R.id.edit_signUpNew1Email_mobileNumber)
    private EditText mobileNumberEditText;

    @InjectView(R.id.button_signUpNew1Email_nextStep)
    private View nextStepButton;

    @InjectView(R.id.text_signUpNew1TJDW_company)
    private TextView text_signUpNew1TJDW_company;


    /**
     * Shared state for this step: the selection callbacks and nextStep both write into it, and
     * only it, not the widgets, is serialized for the next fragment.
     */
    private SignUpRequest.Params signUpRequestParams;
    /**
     * These request codes let onActivityResult tell which picker returned, so each must differ
     * from the others.
     */
    private static final int REQUEST_CODE_SELECT_INDUSTRY = 13124;
    private static final int REQUEST_CODE_SELECT_DISTRICT = 13123;
    private static final int REQUEST_CODE_SELECT_MT = 13126;
    private static final int REQUEST_CODE_SELECT_TJDW = 13125;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onViewCreated, so a view rebuilt for the same fragment
        // instance, such as after popping back from step two, keeps the choices made so far.
        signUpRequestParams = new SignUpRequest.Params();
        signUpRequestParams.setSignUpTarget(SignUpTarget.APP);
        signUpRequestParams.setSignUpWay(SignUpWay.EMAIL);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 给 行业 布置初始值
        this.industryTextView.setText(signUpRequestParams.getIndustry());
        if (signUpRequestParams.getSite() != null) {
            districtTextView.setText(signUpRequestParams.getSite().getName());
        }

        // 给 行业 设置可点击事件
        this.industryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The key tells DictSelectActivity which dictionary to list. The INDUSTRY and MT
                // pickers return under the same result key, so only the request code separates
                // their results.
                bundle.putString("PARAM_REQUIRED_STRING_ENUM_DICT_TYPE", DictType.INDUSTRY.name());
                startActivityForResult(DictSelectActivity.class, REQUEST_CODE_SELECT_INDUSTRY, bundle);
            }
        });

        text_signUpNew1MT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_REQUIRED_STRING_ENUM_DICT_TYPE", DictType.MT.name());
                startActivityForResult(DictSelectActivity.class, REQUEST_CODE_SELECT_MT, bundle);
            }
        });

        // 给 地区 设置可点击事件
        this.districtTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(SiteSelectActivity.class, REQUEST_CODE_SELECT_DISTRICT);
            }
        });

        // 给下一步按钮添加点击事件
        this.nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored and earlier selections stay in place; data is only read
        // when the result is OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_DISTRICT:
                    String json = data.getStringExtra("RETURN_STRING_JSON_DISTRICT");
                    if (StringUtils.isNotEmpty(json)) {
                        // With expose-only parsing, just the Site fields marked @Expose are filled
                        // from the returned JSON.
                        Site district = new GsonBuilder()
                                .excludeFieldsWithoutExposeAnnotation()
                                .create()
                                .fromJson(json, Site.class);
                        signUpRequestParams.setSite(district);
                        districtTextView.setText(district.getName());
                    } else {
                        AndroidLogger.e("没有返回地区字符串");
                    }
                    break;
                case REQUEST_CODE_SELECT_INDUSTRY:
                    String industry = data.getStringExtra("RETURN_STRING_DICT");
                    // An empty result is only logged, and any industry chosen earlier is kept.
                    if (StringUtils.isNotEmpty(industry)) {
                        signUpRequestParams.setIndustry(industry);
                        industryTextView.setText(industry);
                    } else {
                        AndroidLogger.e("没有返回行业字符串");
                    }
                    break;
                case REQUEST_CODE_SELECT_MT:
                    String MT = data.getStringExtra("RETURN_STRING_DICT");
                    if (StringUtils.isNotEmpty(MT)) {
                        // The media-source choice is stored as psnSource, which nextStep later
                        // requires to be non-empty.
                        signUpRequestParams.setPsnSource(MT);
                        text_signUpNew1MT.setText(MT);
                    } else {
                        AndroidLogger.e("没有返回行业字符串");
                    }
                    break;
            }
        }
    }

    /**
     * 检测数据并进入下一步
     */
    private void nextStep() {
        //email地址
        if (!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), emailEditText))
            return;

        // Checks run in screen order, and each accepted value is written to the params at once. A
        // later failure can therefore leave earlier fields set, but the next attempt overwrites
        // them.
        if (!InputCheckUtils.checkEmail(getActivity().getBaseContext(), emailEditText))
            return;

        // The email is trimmed before storing, while the password below is stored as typed, so any
        // spaces count toward the password check.
        signUpRequestParams.setEmail(emailEditText.getEditableText().toString().trim());

        //密码
        String psd = passwordEditText.getEditableText().toString();
        if (psd.equals("")) {
            ViewAnimationUtils.shake(passwordEditText);
            this.toastS("密码不能为空");
            return;
        }
        // Only an empty password gets its own message; any other value the RegexChk check rejects
        // gets the 6 to 16 digits-and-letters message.
        if (!new RegexChk().checkIdPass(psd)) {
            ViewAnimationUtils.shake(passwordEditText);
            this.toastS("密码由6-16位，数字和字母组成");
            return;
        }
        signUpRequestParams.setPassword(psd);
        //姓名
        if (!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), nameEditText))
            return;
        signUpRequestParams.setName(nameEditText.getEditableText().toString().trim());
        //性别
        if (manRadioButton.isChecked()) {
            signUpRequestParams.setSex(Sex.MAN);
        } else if (womanRadioButton.isChecked()) {
            signUpRequestParams.setSex(Sex.WOMAN);
        } else {
            ViewAnimationUtils.shake(sexLayout);
            this.toastS("请选择称谓");
            return;
        }
        //行业与所在单位
        if (StringUtils.isEmpty(signUpRequestParams.getIndustry())) {
            ViewAnimationUtils.shake(industryTextView);
            this.toastS("请选择" + industryTextView.getContentDescription());
            return;
        }
        if (!InputCheckUtils.checkNotEmpty(getActivity().getBaseContext(), companyEditText))
            return;
        signUpRequestParams.setCompany(companyEditText.getEditableText().toString().trim());
        //所在地区
        if (signUpRequestParams.getSite() == null) {
            ViewAnimationUtils.shake(districtTextView);
            this.toastS("请选择" + districtTextView.getContentDescription());
            return;
        }

        //来源
        if (StringUtils.isEmpty(signUpRequestParams.getPsnSource())) {
            ViewAnimationUtils.shake(text_signUpNew1MT);
            this.toastS("请选择媒体来源");
            return;
        }
        //检测手机号段
        if (mobileNumberEditText.getText().toString().equals("")) {
            ViewAnimationUtils.shake(mobileNumberEditText);
            this.toastS("请输入手机号");
            return;
        }
        // The mobile number is stored untrimmed, and only after the regex accepts it; the remote
        // email check runs only in this branch.
        if (new RegexChk().checkPhone(mobileNumberEditText.getEditableText().toString())) {
        signUpRequestParams.setMobileNumber(mobileNumberEditText.getEditableText().toString());
        accessNetwork(new CheckEmailRequest(getActivity(), signUpRequestParams.getEmail()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
            @Override
            public void onStart() {
                // The dialog opened here is closed in both onSuccess and onFailure, so neither
                // path leaves it showing.
                showProgressDialog("正在检测邮箱是否已注册...");
            }

            @Override
            public void onSuccess(SuccessResponse response, boolean cached, boolean immediately) {
                closeProgressDialog();
                // Adding with addToBackStack keeps this fragment and its params underneath, so
                // Back returns here with the entries intact. The params go over with a plain Gson,
                // which, unlike the expose-only parse above, writes every non-transient field of
                // the nested Site.
                getFragmentManager()
                        .beginTransaction()
                        .addToBackStack(null)
                        .setCustomAnimations(R.anim.window_enter_enter, R.anim.window_enter_exit, R.anim.window_pop_enter, R.anim.window_pop_exit)
                        .add(R.id.frame_fragment_content, new FragmentBuilder(SignUpNew2Fragment.class)
                                .putString("PARAM_REQUIRED_STRING_JSON_SIGN_UP_REQUEST_PARAMS", new Gson().toJson(signUpRequestParams))
                                .build()).commit();
            }

            @Override
            public void onFailure(Failure failure, boolean cached) {
                closeProgressDialog();
                // The server's failure message is shown and the user stays on this step with every
                // entry kept.
                toastS(failure.getMessage());
            }
        });
        }
        else {
            // Reached when the phone regex rejects the number; nothing is sent and the other
            // entries already stored stay in the params.
            ViewAnimationUtils.shake(mobileNumberEditText);
            this.toastS("手机号不合法，请重新输入！");
        }
    }


}
