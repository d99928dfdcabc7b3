/*
 * Collects the second page of a registration form: birth year and month from in-fragment dialogs,
 * major, education and industry from a dictionary picker activity, and free-text school and job
 * fields. Every value is written into one shared SignUpRequest.Params object that arrives as JSON
 * from the previous step. The next-step button copies the text fields into it, validates them in a
 * fixed order, and sends the sign-up request. On success it stores the returned user as signed in
 * and swaps in SignUpQWH3Fragment.
 */
package com.lanroria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.DictSelectActivity;
import com.lanroria.domain.User;
import com.lanroria.enums.DictType;
import com.lanroria.enums.SignUpWay;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.SignUpRequest;

import me.evdanor.android.app.FragmentBuilder;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtraJson;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.util.AndroidLogger;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.android.view.inputmethod.InputMethodUtils;
import me.evdanor.java.lang.StringUtils;
import me.evdanor.java.util.DateTimeUtils;

/**
 * 青委会注册-填写信息
 */
@InjectContentView(R.layout.fragment_sign_up_qwh_2)
@InjectParentMember
public class SignUpQWH2Fragment extends MyFragment{
    /**
     * Distinct request codes let onActivityResult tell which picker returned, so each result
     * updates the right field.
     */
    private static final int REQUEST_CODE_SELECT_INDUSTRY = 12124;
    private static final int REQUEST_CODE_SELECT_EDUCATION = 12125;
    private static final int REQUEST_CODE_SELECT_MAJOR = 12126;
    /**
     * Extra key whose JSON is injected into signUpRequestParams. Values this fragment reads but
     * never sets (sign-up way, mobile number, email, password, identity) must already be present
     * in it.
     */
    public static final String PARAM_REQUIRED_STRING_JSON_SIGN_UP_REQUEST_PARAMS = "PARAM_REQUIRED_STRING_JSON_SIGN_UP_REQUEST_PARAMS";
    @InjectExtraJson(PARAM_REQUIRED_STRING_JSON_SIGN_UP_REQUEST_PARAMS)
    private SignUpRequest.Params signUpRequestParams;
    @InjectView(R.id.text_signUpQWH2_month)
    private TextView monthTextView;
    @InjectView(R.id.text_signUpQWH2_year)
    private TextView yearTextView;
    @InjectView(R.id.edit_signUpQWH2_bbsName)
    private EditText bbsNameEditText;
    @InjectView(R.id.edit_signUpQWH2_school)
    private EditText schoolEditText;
    @InjectView(R.id.text_signUpQWH2_major)
    private TextView majorTextView;
    @InjectView(R.id.text_signUpQWH2_education)
    private TextView educationTextView;
    @InjectView(R.id.text_signUpQWH2_industry)
    private TextView industryTextView;
    @InjectView(R.id.edit_signUpQWH2_company)
    private EditText companyEditText;
    @InjectView(R.id.edit_signUpQWH2_department)
    private EditText departmentEditText;
    @InjectView(R.id.edit_signUpQWH2_post)
    private EditText postEditText;
    @InjectView(R.id.edit_signUpQWH2_jobTitle)
    private EditText jobTitleEditText;
    @InjectView(R.id.button_signUpQWH2_nextStep)
    private View nextStepButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //年
        yearTextView.setText(signUpRequestParams.getYear());
        yearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = DateTimeUtils.getCurrentYear();
                // Offers 46 years, newest first: if the current year is Y, the list runs Y, Y-1, …
                // down to Y-45.
                final String[] years = new String[46];
                for(int w = 0; w < years.length; w++){
                    years[w] = String.valueOf(year-w);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择出生年份");
                builder.setItems(years, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Year and month are kept as strings; the birthday is only assembled from
                        // them on submit.
                        signUpRequestParams.setYear(years[which]);
                        yearTextView.setText(years[which]);
                    }
                });
                builder.setNegativeButton("取消",null);
                builder.create().show();
            }
        });

        //月
        monthTextView.setText(signUpRequestParams.getMonth());
        monthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] months = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择出生月份");
                builder.setItems(months, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        signUpRequestParams.setMonth(months[which]);
                        monthTextView.setText(months[which]);
                    }
                });
                builder.setNegativeButton("取消",null);
                builder.create().show();

            }
        });

        //学历
        educationTextView.setText(signUpRequestParams.getEducation());
        // Education, major and industry are never typed; they change only through onActivityResult
        // after DictSelectActivity returns, and the shared key tells that activity which DictType
        // list to show.
        educationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_REQUIRED_STRING_ENUM_DICT_TYPE", DictType.EDUCATION.name());
                startActivityForResult(DictSelectActivity.class, REQUEST_CODE_SELECT_EDUCATION, bundle);
            }
        });

        //专业
        majorTextView.setText(signUpRequestParams.getMajor());
        majorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_REQUIRED_STRING_ENUM_DICT_TYPE", DictType.MAJOR.name());
                startActivityForResult(DictSelectActivity.class, REQUEST_CODE_SELECT_MAJOR, bundle);
            }
        });

        //行业
        industryTextView.setText(signUpRequestParams.getIndustry());
        industryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_REQUIRED_STRING_ENUM_DICT_TYPE", DictType.INDUSTRY.name());
                startActivityForResult(DictSelectActivity.class, REQUEST_CODE_SELECT_INDUSTRY, bundle);
            }
        });

        //下一步
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text fields are copied into the params before any check, so entered values are
                // kept even when validation stops early.
                signUpRequestParams.setBbsName(bbsNameEditText.getEditableText().toString().trim());
                signUpRequestParams.setSchool(schoolEditText.getEditableText().toString().trim());
                signUpRequestParams.setJobTitle(jobTitleEditText.getEditableText().toString().trim());
                signUpRequestParams.setCompany(companyEditText.getEditableText().toString().trim());
                signUpRequestParams.setDepartment(departmentEditText.getEditableText().toString().trim());
                signUpRequestParams.setPost(postEditText.getEditableText().toString().trim());

                // Checks run in a fixed order and stop at the first failure, so the user sees one
                // error at a time, with the offending view shaken where one applies.
                if(StringUtils.isEmpty(signUpRequestParams.getBbsName())){
                    ViewAnimationUtils.shake(bbsNameEditText);
                    toastS("请填写论坛名");
                    return;
                }

                // The birthday is built as year-month from the unpadded strings, so choosing month
                // 5 yields a value ending in "-5". If the check fails, only a toast is shown, with
                // no shake.
                if(StringUtils.isNotEmpty(signUpRequestParams.getYear(),signUpRequestParams.getMonth())){
                    signUpRequestParams.setBirthday(signUpRequestParams.getYear() + "-" + signUpRequestParams.getMonth());
                }else{
                    toastS("请选择出生年月日");
                    return;
                }

                if(StringUtils.isEmpty(signUpRequestParams.getSchool())){
                    ViewAnimationUtils.shake(schoolEditText);
                    toastS("请填写院校");
                    return;
                }

                if(StringUtils.isEmpty(signUpRequestParams.getMajor())){
                    ViewAnimationUtils.shake(majorTextView);
                    toastS("请选择专业");
                    return;
                }

                if(StringUtils.isEmpty(signUpRequestParams.getEducation())){
                    ViewAnimationUtils.shake(educationTextView);
                    toastS("请选择学历");
                    return;
                }

                if(StringUtils.isEmpty(signUpRequestParams.getIndustry())){
                    ViewAnimationUtils.shake(industryTextView);
                    toastS("请选择行业");
                    return;
                }

                if(StringUtils.isEmpty(signUpRequestParams.getCompany())){
                    ViewAnimationUtils.shake(companyEditText);
                    toastS("请选择单位");
                    return;
                }

                if(StringUtils.isEmpty(signUpRequestParams.getDepartment())){
                    ViewAnimationUtils.shake(departmentEditText);
                    toastS("请选择部门");
                    return;
                }

                if(StringUtils.isEmpty(signUpRequestParams.getPost())){
                    ViewAnimationUtils.shake(postEditText);
                    toastS("请选择职务");
                    return;
                }

                if(StringUtils.isEmpty(signUpRequestParams.getJobTitle())) {
                    ViewAnimationUtils.shake(jobTitleEditText);
                    toastS("请选择职称");
                    return;
                }

                // The request is sent only after every check has passed. The progress dialog
                // opened in onStart is closed in both onSuccess and onFailure.
                accessNetwork(new SignUpRequest(getActivity(), signUpRequestParams), User.class, new AccessNetworkListener<User>() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在注册，请稍后...");
                    }

                    @Override
                    public void onSuccess(User user, boolean fromCache, boolean completed) {
                        System.out.println(user.toString());
                        closeProgressDialog();
                        // The stored account is the mobile number for SignUpWay.MOBILE and the
                        // email for any other way, so later sign-in uses whichever identifier this
                        // registration used.
                        user.setAccount(signUpRequestParams.getSignUpWay() == SignUpWay.MOBILE ? signUpRequestParams.getMobileNumber() : signUpRequestParams.getEmail());
                        user.setPassword(signUpRequestParams.getPassword());
                        user.setAlreadySignIn(true);
                        // The user is persisted with the password and the signed-in flag set here,
                        // so the app treats the new account as logged in from this point.
                        UserManager.getInstance(getActivity().getBaseContext()).setUser(user);
                        InputMethodUtils.closeSoftKeyboard(getActivity());

                        // Two separate transactions: this fragment is removed first, then the
                        // content frame is replaced by the final step. Only the student flag is
                        // passed on, true only when the identity equals "学生". The hide-step flag
                        // is not set on this path.
                        getFragmentManager().beginTransaction().remove(SignUpQWH2Fragment.this).commit();
                        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.window_enter_enter,R.anim.window_enter_exit).replace(R.id.frame_fragment_content,new FragmentBuilder(SignUpQWH3Fragment.class)
                                .putBoolean(SignUpQWH3Fragment.PARAM_REQUIRED_BOOLEAN_IS_STUDENT, "学生".equals(signUpRequestParams.getIdentity()))
                                .build()).commit();
                    }

                    @Override
                    public void onFailure(Failure failure, boolean fromCache) {
                        toastS(failure.getMessage());
                        closeProgressDialog();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored entirely, and the earlier selection
        // remains.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_INDUSTRY:{
                    String returnString = data.getStringExtra("RETURN_STRING_DICT");
                    // An empty returned string is only logged, leaving both the param and the
                    // displayed text unchanged.
                    if (StringUtils.isNotEmpty(returnString)){
                        signUpRequestParams.setIndustry(returnString);
                        industryTextView.setText(returnString);
                    }else{
                        AndroidLogger.e("没有返回行业字符串");
                    }
                    break;
                }

                case REQUEST_CODE_SELECT_EDUCATION:{
                    String returnString = data.getStringExtra("RETURN_STRING_DICT");
                    if (StringUtils.isNotEmpty(returnString)){
                        signUpRequestParams.setEducation(returnString);
                        educationTextView.setText(returnString);
                    }else{
                        AndroidLogger.e("没有返回学历字符串");
                    }
                    break;
                }

                case REQUEST_CODE_SELECT_MAJOR:{
                    String returnString = data.getStringExtra("RETURN_STRING_DICT");
                    if (StringUtils.isNotEmpty(returnString)){
                        signUpRequestParams.setMajor(returnString);
                        majorTextView.setText(returnString);
                    }else{
                        AndroidLogger.e("没有返回专业字符串");
                    }
                    break;
                }

            }
        }
    }
}
