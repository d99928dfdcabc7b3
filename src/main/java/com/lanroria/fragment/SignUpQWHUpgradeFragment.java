/*
 * Collects the data for a membership upgrade request and submits it. Two dialog pickers fill the
 * birth year and month, DictSelectActivity fills major, education and industry, and
 * onActivityResult writes those picks straight into the shared UpgradeQWHRequest. Typed fields are
 * copied into that same request only when the next-step button is pressed. The button then runs
 * the checks in a fixed order and sends the request. On success it swaps in SignUpQWH3Fragment and
 * logs in again so the locally stored user is refreshed.
 */
package com.lanroria.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.DictSelectActivity;
import com.lanroria.domain.User;
import com.lanroria.enums.DictType;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.LoginRequest;
import com.lanroria.net.request.UpgradeQWHRequest;

import me.evdanor.android.app.FragmentBuilder;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.util.AndroidLogger;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.android.view.inputmethod.InputMethodUtils;
import me.evdanor.java.lang.StringUtils;
import me.evdanor.java.util.DateTimeUtils;

@InjectContentView(R.layout.fragment_sign_up_qwh_upgrade)
@InjectParentMember
public class SignUpQWHUpgradeFragment extends MyFragment {
    /**
     * Each code identifies which dictionary picker returned in onActivityResult, so the three
     * values must stay distinct.
     */
    private static final int REQUEST_CODE_SELECT_EDUCATION = 12125;
    private static final int REQUEST_CODE_SELECT_INDUSTRY = 12124;
    private static final int REQUEST_CODE_SELECT_MAJOR = 12126;

    @InjectView(R.id.layout_signUpQWHUpgrade_identity)
    private View identityLayout;	//身份布局
    @InjectView(R.id.radio_signUpQWHUpgrade_student)
    private RadioButton studentRadioButton;		//学生单选按钮
    @InjectView(R.id.radio_signUpQWHUpgrade_job)
    private RadioButton jobRadioButton;		//在职单选按钮
    @InjectView(R.id.text_signUpQWHUpgrade_year)
    private TextView yearTextView;//年
    @InjectView(R.id.text_signUpQWHUpgrade_month)
    private TextView monthTextView;//月
    @InjectView(R.id.edit_signUpQWHUpgrade_school)
    private EditText schoolEditText;	//学校输入框
    @InjectView(R.id.text_signUpQWHUpgrade_major)
    private TextView majorTextView;		//专业文本框
    @InjectView(R.id.text_signUpQWHUpgrade_education)
    private TextView educationTextView;	//学历文本框
    @InjectView(R.id.edit_signUpQWHUpgrade_company)
    private EditText companyEditText;	//单位输入框
    @InjectView(R.id.text_signUpQWHUpgrade_industry)
    private TextView industryTextView;	//所属行业文本框
    @InjectView(R.id.edit_signUpQWHUpgrade_department)
    private EditText departmentEditText;	//部门输入框
    @InjectView(R.id.edit_signUpQWHUpgrade_post)
    private EditText postEditText;		//职位输入框
    @InjectView(R.id.edit_signUpQWHUpgrade_jobTitle)
    private EditText jobTitleEditText;	//职称输入框
    @InjectView(R.id.button_signUpQWHUpgrade_nextStep)
    private View nextStepButton;		//下一步按钮

    /**
     * Single holder for every form value. Picker choices are written into it immediately, while
     * typed fields are only copied in on the next-step click.
     */
    private UpgradeQWHRequest upgradeQWHRequest;
    /**
     * Receives the message from a successful upgrade response.
     */
    String schenggongString = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onViewCreated, which reads the request's
        // getters to prefill the views.
        upgradeQWHRequest = new UpgradeQWHRequest(getActivity());
    }

    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        // Prefills with whatever year the request already holds, so the view and the request start
        // out matching.
        yearTextView.setText(upgradeQWHRequest.getYear());	//显示最近一次选择的年
        yearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                int currentYear = DateTimeUtils.getCurrentYear();	//获取当前年份
                // Index 0 is the current year, and each later index is one year earlier. If the
                // current year is Y, the list runs from Y down to Y-45.
                final String[] years = new String[46];	//定义年份数组存储最近的46年
                for(int w = 0; w < years.length; w++){	//从当前年份开始向前依次递减存储到数据中
                    years[w] = String.valueOf(currentYear-w);
                }
                AlertDialog.Builder builder =  new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择出生年份");	//设置弹窗标题
                builder.setItems(years, new DialogInterface.OnClickListener() {	//为AlertDialog.builder设置列表选择框
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored in the request at once; the next-step handler builds the birthday
                        // from these getters, not from the text view.
                        upgradeQWHRequest.setYear(years[which]);	//存储选择的年
                        yearTextView.setText(years[which]);	//显示选择的年
                    }
                });
                // A null listener means cancel just dismisses the dialog and leaves the previous
                // choice in place.
                builder.setNegativeButton("取消", null);
                builder.create().show();	//显示弹窗
            }
        });
        monthTextView.setText(upgradeQWHRequest.getMonth());//显示最近一次选择的月
        monthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                // Months are unpadded strings, so picking March gives "3" rather than "03" in the
                // assembled birthday.
                final String[] months = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};//定义月份数组
                AlertDialog.Builder builder =  new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择出生月份");//设置弹窗标题
                builder.setItems(months, new DialogInterface.OnClickListener() {//为AlertDialog.builder设置列表选择框
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upgradeQWHRequest.setMonth(months[which]);//存储选择的月
                        monthTextView.setText(months[which]);//显示选择的月
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();	//显示弹窗
            }
        });

        educationTextView.setText(upgradeQWHRequest.getEducation());
        educationTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The key tells DictSelectActivity which dictionary to list. The pick comes back
                // through onActivityResult under REQUEST_CODE_SELECT_EDUCATION.
                bundle.putString("PARAM_REQUIRED_STRING_ENUM_DICT_TYPE", DictType.EDUCATION.name());
                startActivityForResult(DictSelectActivity.class, REQUEST_CODE_SELECT_EDUCATION, bundle);
            }
        });

        majorTextView.setText(upgradeQWHRequest.getMajor());
        majorTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Same pattern as education; the result is matched by REQUEST_CODE_SELECT_MAJOR.
                bundle.putString("PARAM_REQUIRED_STRING_ENUM_DICT_TYPE", DictType.MAJOR.name());
                startActivityForResult(DictSelectActivity.class, REQUEST_CODE_SELECT_MAJOR, bundle);
            }
        });

        industryTextView.setText(upgradeQWHRequest.getIndustry());
        industryTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Same pattern; the result is matched by REQUEST_CODE_SELECT_INDUSTRY.
                bundle.putString("PARAM_REQUIRED_STRING_ENUM_DICT_TYPE", DictType.INDUSTRY.name());
                startActivityForResult(DictSelectActivity.class, REQUEST_CODE_SELECT_INDUSTRY, bundle);
            }
        });

        nextStepButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Typed fields are copied before validating because every check below reads the
                // request, not the views.
                upgradeQWHRequest.setSchool(schoolEditText.getEditableText().toString());
                upgradeQWHRequest.setCompany(companyEditText.getEditableText().toString());
                upgradeQWHRequest.setDepartment(departmentEditText.getEditableText().toString());
                upgradeQWHRequest.setPost(postEditText.getEditableText().toString());
                upgradeQWHRequest.setJobTitle(jobTitleEditText.getEditableText().toString());

                // Identity is checked first. If neither radio is checked, the identity row shakes
                // and nothing further is validated or sent.
                if (studentRadioButton.isChecked()) {
                    upgradeQWHRequest.setIdentity("青委会学生会员");
                } else if (jobRadioButton.isChecked()) {
                    upgradeQWHRequest.setIdentity("青委会在职会员");
                } else {
                    ViewAnimationUtils.shake(identityLayout);//显示抖动动画
                    toastS("请选择身份");
                    return;
                }

                // This check reads the visible text, but the birthday is built from the request
                // getters. The two agree because both are only set together, in the dialogs or in
                // the prefill.
                if (yearTextView.getText().toString().equals("")||monthTextView.getText().toString().equals("")) {//如果出生年月未填写完整,提示
                    toastS("请选择出生日期");
                    return;
                }
                // Joins year and month with a hyphen. For example, year Y and the third month give
                // "Y-3".
                upgradeQWHRequest.setBirthday(upgradeQWHRequest.getYear()+"-"+upgradeQWHRequest.getMonth());//将年月组装成日期样式

                // The checks stop at the first empty field, so only one field is shaken and
                // reported per click. Every field is required whichever identity was chosen.
                if (StringUtils.isEmpty(upgradeQWHRequest.getSchool())) {
                    ViewAnimationUtils.shake(schoolEditText);
                    toastS("请填写院校");
                    return;
                }

                if (StringUtils.isEmpty(upgradeQWHRequest.getMajor())) {
                    ViewAnimationUtils.shake(majorTextView);
                    toastS("请选择专业");
                    return;
                }

                if (StringUtils.isEmpty(upgradeQWHRequest.getEducation())) {
                    ViewAnimationUtils.shake(educationTextView);
                    toastS("请选择学历");
                    return;
                }

                if (StringUtils.isEmpty(upgradeQWHRequest.getIndustry())) {
                    ViewAnimationUtils.shake(industryTextView);
                    toastS("请选择行业");
                    return;
                }

                if (StringUtils.isEmpty(upgradeQWHRequest.getCompany())) {
                    ViewAnimationUtils.shake(companyEditText);
                    toastS("请选择单位");
                    return;
                }

                if (StringUtils.isEmpty(upgradeQWHRequest.getDepartment())) {
                    ViewAnimationUtils.shake(departmentEditText);
                    toastS("请选择部门");
                    return;
                }

                if (StringUtils.isEmpty(upgradeQWHRequest.getPost())) {
                    ViewAnimationUtils.shake(postEditText);
                    toastS("请选择职务");
                    return;
                }

                if (StringUtils.isEmpty(upgradeQWHRequest.getJobTitle())) {
                    ViewAnimationUtils.shake(jobTitleEditText);
                    toastS("请选择职称");
                    return;
                }

                // Builds the full request URL from the request object and the activity.
                String url = RequestParser.parseCompleteUrl(getActivity(), upgradeQWHRequest);
                System.out.println(url);
                // onStart shows the progress dialog. onFailure closes it, while onSuccess leaves
                // it open for autoLogin's callbacks to close through closeProgressDialogup.
                accessNetwork(upgradeQWHRequest, SuccessResponse.class,
                        new  AccessNetworkListener<SuccessResponse>() {

                            @Override
                            public void onSuccess(SuccessResponse t, boolean isAheadExecuted,
                                                              boolean isLastPoint) {
                                // Hides the keyboard before the content frame is replaced.
                                InputMethodUtils.closeSoftKeyboard(getActivity());
                                // The is-student flag is true only when the identity equals the
                                // exact student string set above; any other identity gives false.
                                // The hidden-step flag is always passed as true.
                                getFragmentManager()
                                        .beginTransaction()
                                        .setCustomAnimations(R.anim.window_enter_enter, R.anim.window_enter_exit)
                                        .replace(R.id.frame_fragment_content, new FragmentBuilder(SignUpQWH3Fragment.class).putBoolean("PARAM_REQUIRED_BOOLEAN_IS_STUDENT", "青委会学生会员".equals(upgradeQWHRequest.getIdentity())).putBoolean("PARAM_REQUIRED_BOOLEAN_IS_HIDDEN_STEP", true).build())
                                        .commit();

                                // Keeps the server's success message.
                                schenggongString = t.getMessage();
                                // Re-login starts after the transaction is committed, so the
                                // stored user is refreshed while the next fragment is already
                                // showing.
                                autoLogin();
                            }

                            @Override
                            public void onFailure(Failure failure,
                                                              boolean isAheadExecuted) {
                                // Shows the server's failure message and leaves the form and the
                                // request as they are, so the user can correct them and retry.
                                toastS(failure.getMessage());
                                closeProgressDialog();
                            }

                            @Override
                            public void onStart() {
                                showProgressDialog("正在升级，请稍后...");
                            }
                        }
                );
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled picker leaves both the request and the text view
        // at their previous values.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_EDUCATION:
                    // An empty or missing value is only logged. The request field stays unchanged,
                    // so the next-step check still reports it if it was never set.
                    String education = data.getStringExtra("RETURN_STRING_DICT");
                    if(StringUtils.isNotEmpty(education)){
                        upgradeQWHRequest.setEducation(education);
                        educationTextView.setText(education);
                    }else{
                        AndroidLogger.e("没有返回学历字符串");
                    }
                    break;
                case REQUEST_CODE_SELECT_INDUSTRY:
                    // Same handling as education, applied to the industry field.
                    String industry = data.getStringExtra("RETURN_STRING_DICT");
                    if(StringUtils.isNotEmpty(industry)){
                        upgradeQWHRequest.setIndustry(industry);
                        industryTextView.setText(industry);
                    }else{
                        AndroidLogger.e("没有返回行业字符串");
                    }
                    break;
                case REQUEST_CODE_SELECT_MAJOR:
                    // Same handling as education, applied to the major field.
                    String major = data.getStringExtra("RETURN_STRING_DICT");
                    if(StringUtils.isNotEmpty(major)){
                        upgradeQWHRequest.setMajor(major);
                        majorTextView.setText(major);
                    }else{
                        AndroidLogger.e("没有返回专业字符串");
                    }
                    break;
            }
        }
    }

    /******************自动登录 更新本地保存的用户信息********************/
    private void autoLogin() {
        // Logs in with the account and password of the current user from getUser, so the stored
        // profile reflects the upgraded membership.
        accessNetwork(new LoginRequest(getActivity(), getUser().getAccount(), getUser().getPassword()), User.class,
                new AccessNetworkListener<User>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(User t,
                                                      boolean isAheadExecuted, boolean isLastPoint) {
                        // Copies the credentials from the current user onto the returned User
                        // before storing it, and marks it signed in. The saved user therefore
                        // keeps what the next login needs.
                        t.setAccount(getUser().getAccount());
                        t.setPassword(getUser().getPassword());
                        t.setAlreadySignIn(true);
                        // Replaces the stored user held by UserManager with the refreshed one.
                        UserManager.getInstance(getActivity()).setUser(t);
                        // Closes the dialog opened in the upgrade request's onStart; this login
                        // callback's own onStart does nothing.
                        closeProgressDialogup();
                        // RESULT_OK tells the calling activity that the
                        // upgrade and refresh completed.
                        getActivity().setResult(android.app.Activity.RESULT_OK);
                    }

                    @Override
                    public void onFailure(Failure failure,
                                                      boolean isAheadExecuted) {
                        // On failure the dialog is closed with no message shown, and the activity
                        // result is not set.
                        closeProgressDialogup();
                    }
                });
    }
}
